package com.bellelin.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bellelin.im.R;

import java.io.File;

/**
 * "Hold to talk": records while pressed, hands the file on when released; sliding off the button
 * (or {@link #setIsCanceled}) throws the recording away.
 */
public class BARecordButton extends android.support.v7.widget.AppCompatButton {
    public interface RecordListener {
        void onRecordComplete(String path);

        void onRecordStart();
    }

    /** Set by the listener when recording must wait for the microphone permission. */
    public boolean awaitingPermission;

    private AudioRecorder audioRecorder;
    private RecordListener recordListener;
    private boolean recording;
    private boolean isCanceled;

    public BARecordButton(Context context) {
        super(context);
    }

    public BARecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BARecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioRecord(AudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCanceled = false;
                awaitingPermission = false;
                if (recordListener != null) recordListener.onRecordStart();
                if (!awaitingPermission && audioRecorder != null) {
                    recording = audioRecorder.start();
                    setText(R.string.im_text_release_to_send);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isCanceled = event.getY() < 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_CANCEL) isCanceled = true;
                stopRecording();
                break;
            default:
                break;
        }
        return true;
    }

    /** Ends the recording; the file goes to the listener unless the recording was cancelled. */
    public void stopRecording() {
        setText(R.string.im_text_hold_to_talk);
        if (!recording) return;
        recording = false;
        String path = audioRecorder.stop();
        if (isCanceled) {
            new File(path).delete();
        } else if (recordListener != null) {
            recordListener.onRecordComplete(path);
        }
    }
}
