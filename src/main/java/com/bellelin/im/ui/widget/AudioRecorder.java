package com.bellelin.im.ui.widget;

import android.media.MediaRecorder;

import com.bellelin.im.util.AppDirectories;

import java.io.File;

/**
 * Records the microphone into an AMR file of the app's recorder folder.
 */
public class AudioRecorder {
    private MediaRecorder recorder;
    private String path;

    /** Starts a new recording; returns false when the microphone can't be opened. */
    public boolean start() {
        path = AppDirectories.recorderFolder + System.currentTimeMillis() + ".amr";
        new File(path).getParentFile().mkdirs();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    /** Stops the recording and returns its file. */
    public String stop() {
        try {
            if (recorder != null) recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        return path;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
