/*
 * Plays the video at the path in the "PLAY_SWITCH_MOVIE" extra, full screen and in a loop, and
 * closes the screen when any touch is released. onCreate finds the views, then initVideo starts
 * playback and sets two listeners. The completion listener shows a notice view and restarts the
 * same path. The error listener shows a dialog that can't be cancelled, and its button finishes
 * the activity.
 */
package com.bellelin.im.ui.view;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellelin.im.R;

public class BAPlayVideoActivity extends BABaseActivity
{
    private VideoView videoView;
    private TextView toastView;
    /**
     * Kept in a field so the completion listener can load the same source again on each restart.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_play_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    private void initViews()
    {
        videoView = (VideoView) findViewById(R.id.vv_play_video);
        toastView = (TextView) findViewById(R.id.tv_video_toast);
        initVideo();
    }

    private void initVideo()
    {
        videoPath = getIntent().getStringExtra("PLAY_SWITCH_MOVIE");
        MediaController controller = new MediaController(this);
        // The controller is attached but hidden, so no playback controls appear. Touches end the
        // screen through dispatchTouchEvent instead.
        controller.setVisibility(View.INVISIBLE);
        videoView.setMediaController(controller);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                // Runs each time playback ends. The notice becomes visible on the first completion
                // and stays visible, and the path is set again so the video repeats.
                toastView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
            {
                showErrorDialog();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and loop again.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Any gesture that lifts a finger ends the activity. The event is still passed to super
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    //文件下载失败提示框
    private void showErrorDialog()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.im_file_not_download_or_not_exist)
                .setCancelable(false)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton(null, null).show();
    }
}
