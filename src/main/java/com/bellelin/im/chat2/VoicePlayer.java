/*
 * Plays one voice message at a time as a process-wide singleton and animates the bubble icon that
 * started it. play toggles: the same path stops playback, while a new path moves the animation
 * onto the new view and prepares the MediaPlayer, which starts in its prepared callback and resets
 * the view on completion. Playback is switched to call mode through AudioRouter, either right
 * after start when vibrate is enabled or from proximity readings when the sensor was registered.
 * register must run first because its context builds the AudioRouter; unregister and release undo
 * it.
 */
package com.bellelin.im.chat2;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.util.AudioRouter;

import java.io.IOException;

public class VoicePlayer implements SensorEventListener
{

    private static VoicePlayer instance = new VoicePlayer();

    /**
     * Path of the clip now playing, or null when idle; play compares against it to decide between
     * stopping and starting.
     */
    private String voicePath;

    private Context context;

    private MediaPlayerWrapper player;

    private ImageView animationView;

    private AnimationDrawable playingAnimation;

    /**
     * 0 selects the left-bubble drawables, any other value the right ones.
     */
    private int bubbleSide;

    private SensorManager sensorManager = null;
    
    private Sensor proximitySensor = null;

    private AudioRouter audioRouter;

    /**
     * Handler() binds to the looper of the constructing thread, so this class must first be used
     * on a thread that has a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Starts at -1 so the first sensor event is handled.
     */
    private float lastDistance = -1;

    /**
     * Each post of this runnable is preceded by removeCallbacks, so at most one resume is pending.
     */
    private Runnable resumeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (player != null)
            {
                player.start();
            }
        }
    };

    public static VoicePlayer getInstance()
    {
        return instance;
    }

    private VoicePlayer()
    {

    }

    public void register(Context context)
    {
        this.context = context;
        // The proximity listener is registered only when vibrate is disabled; otherwise onPrepared
        // switches to call mode by itself.
        if (!BAManager.getInstance().isVibrateEnabled())
        {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor,SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void play(ImageView imageView, final String path, int bubbleSide)
    {
        try
        {
            stopPlayer();
            // Calling play again with the playing path acts as a stop toggle.
            if (path.equals(voicePath))
            {
                // 如果和当前相同，则直接更新状态，并停止播放
                stopAnimation();
            }
            else
            {
                // 先停止当前播放
                stopAnimation();
                // 播放新的
                this.voicePath = path;
                this.animationView = imageView;
                this.bubbleSide = bubbleSide;
                startAnimation();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void startAnimation()
    {
        if (bubbleSide == 0)
        {
            animationView
                    .setBackgroundResource(R.drawable.im_chat_record_play_anim_left);
        }
        else
        {
            animationView
                    .setBackgroundResource(R.drawable.im_chat_record_play_anim_right);
        }
        // The cast assumes both animation backgrounds are AnimationDrawables; the animation starts
        // before the clip is prepared.
        playingAnimation = (AnimationDrawable) animationView.getBackground();
        if (playingAnimation != null)
        {
            playingAnimation.start();
        }
        preparePlayer();
    }

    private void stopAnimation()
    {
        if (playingAnimation != null)
        {
            playingAnimation.stop();
        }
        if (animationView != null)
        {
            if (bubbleSide == 0)
            {
                animationView
                        .setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_left);
            }
            else
            {
                animationView
                        .setBackgroundResource(R.drawable.im_chat_to_voice_playing_f3_right);
            }
        }

        // Clearing voicePath lets the next play of the same path start it again instead of
        // toggling off.
        voicePath = null;
        animationView = null;
        playingAnimation = null;
    }

    public void release()
    {
        try
        {
            stopPlayer();
            stopAnimation();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        context = null;
        animationView = null;
        playingAnimation = null;
    }

    private void preparePlayer()
    {
        // The player is kept across clips: stopPlayer releases it only while it is playing, and
        // reset below returns a kept player to the idle state that setDataSource needs.
        if (player == null)
        {
            player = new MediaPlayerWrapper();
        }

        if (audioRouter == null)
        {
            audioRouter = new AudioRouter(context);
        }

        try
        {
            player.reset();
            player.setDataSource(voicePath);
            player.prepare();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Playback starts only in this callback; with vibrate enabled it pauses at once, switches
        // to call mode and resumes after 1000 ms through resumeRunnable.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.start();
                if (BAManager.getInstance().isVibrateEnabled())
                {
                    mp.pause();
                    audioRouter.enterCallMode();
                    handler.removeCallbacks(resumeRunnable);
                    handler.postDelayed(resumeRunnable, 1000);
                }
            }
        });

        // On completion the player is reset rather than released, the bubble returns to its still
        // image, and the audio route is put back.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.reset();
                stopAnimation();

                if (audioRouter != null)
                {
                    audioRouter.restoreVolume();
                    audioRouter.exitCallMode();
                }
            }
        });
    }

    private void stopPlayer()
    {
        if (player != null)
        {
            try
            {
                if (audioRouter != null)
                {
                    audioRouter.restoreVolume();
                }
                // Cancelling here stops a pending resume from restarting a clip that is being
                // replaced or stopped.
                handler.removeCallbacks(resumeRunnable);
                if (player.isPlaying())
                {
                    player.stop();
                    player.release();
                    player = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each override only calls MediaPlayer's own method.
     */
    private class MediaPlayerWrapper extends MediaPlayer
    {
        public MediaPlayerWrapper()
        {
            super();
        }

        @Override
        public void reset()
        {
            super.reset();
        }

        @Override
        public void start()
        {
            super.start();
        }

        @Override
        public void pause()
        {
            super.pause();
        }

        @Override
        public void stop()
        {
            super.stop();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Repeated readings of the same distance are ignored, so each near or far change is
        // handled once.
        if (lastDistance == event.values[0])
        {
            return;
        }
        lastDistance = event.values[0];
        if (audioRouter == null)
        {
            audioRouter = new AudioRouter(context);
        }
        // 距离传感器：远离时退出通话模式，靠近时暂停并稍后继续播放
        if (lastDistance >= proximitySensor.getMaximumRange())
        {
            audioRouter.exitCallMode();
        }
        else
        {
            // Only an active clip is paused; for example a reading below the sensor's maximum
            // range while playing pauses it, enters call mode and resumes it 1500 ms later.
            if (player != null && player.isPlaying())
            {
                player.pause();
                audioRouter.enterCallMode();
                handler.removeCallbacks(resumeRunnable);
                handler.postDelayed(resumeRunnable, 1500);
            }
        }
    }

    public void unregister()
    {
        // sensorManager stays null when register skipped the sensor, so this is then a no-op.
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }
    }

}
