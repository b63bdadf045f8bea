package com.bellelin.im.ui.view;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellelin.im.R;
import com.bellelin.im.util.AppDirectories;

import java.io.File;

/**
 * Records a short video clip (camera and microphone through MediaRecorder) into the video folder; stop returns
 * its path as "SHOOT_PATH".
 */
public class BAShootActivity extends BABaseActivity {
    private MediaRecorder recorder;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_shoot);
        initTitleBar(findViewById(R.id.view_shoot_title));
        titleView.setText(R.string.im_text_tiny_video);
        final Button record = (Button) findViewById(R.id.btn_shoot_record);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    start();
                    record.setText(R.string.im_text_stop);
                } else {
                    stop();
                }
            }
        });
    }

    private void start() {
        new File(AppDirectories.recorderVideoFolder).mkdirs();
        path = AppDirectories.recorderVideoFolder + System.currentTimeMillis() + ".mp4";
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            finish();
        }
    }

    private void stop() {
        boolean stopped;
        try {
            recorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopped = false;
        }
        recorder.release();
        recorder = null;
        // A failed stop leaves no usable video: the file is deleted and no result is set.
        if (stopped) {
            Intent result = new Intent();
            result.putExtra("SHOOT_PATH", path);
            setResult(RESULT_OK, result);
        } else {
            new File(path).delete();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
