/*
 * Wraps a SoundPool holding one notification sound loaded from the app's assets. play sounds it
 * once, playRound loops it, and stopAll stops it and releases the pool.
 */
package com.bellelin.basdk.utilites;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class BASoundHelper {
    private int soundID;
    private SoundPool mSound = null;

    public BASoundHelper(Context mContext) {
        try {
            // The pool allows up to 10 simultaneous streams on the system audio stream, with a
            // quality value of 0.
            mSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            AssetFileDescriptor afd = mContext.getAssets().openFd("audio/NewMsg.mp3");
            if (afd != null) {
                // SoundPool.load is asynchronous, so a play call made before loading finishes may
                // produce no sound.
                soundID = mSound.load(afd, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the other constructor, but it loads audio/NewVideo.mp3 instead of
     * audio/NewMsg.mp3.
     */
    public BASoundHelper(Context mContext, int type) {
        try {
            mSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
            AssetFileDescriptor afd = mContext.getAssets().openFd("audio/NewVideo.mp3");

            if (afd != null) {
                soundID = mSound.load(afd, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {

        try {
            // 参数：1、声音ID 2、左声道音量，取值范围为0~1之间 3、右声道音量，取值范围为0~1之间 4、优先级,0为最低优先级
            // 5、循环次，0为不循环循环,-1为永远循环
            // 6、回放速度，值域为0.5-2.0之间 ，1为正常速度
            mSound.play(soundID, 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playRound() {
        try {
            // A loop count of -1 repeats the sound until stopAll is called.
            mSound.play(soundID, 1, 1, 0, -1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAll() {
        try {
            mSound.stop(soundID);
            // After release the pool cannot play again, so this helper is spent once stopAll has
            // run.
            mSound.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
