/*
 * Switches sound between the earpiece and the loudspeaker through AudioManager. setToReceiver
 * turns the speakerphone off, changes the mode, saves the current volume of stream 3 and raises
 * that stream to its maximum. seVolumeToNormal writes the saved volume back, and setToSpeaker
 * turns the speakerphone on without touching the volume.
 */
package com.bellelin.im.util;

import android.content.Context;
import android.media.AudioManager;

public class BASpeakerMode {
    private Context	context;
    private int	oldReceiverVolume	= -1;

    public BASpeakerMode(Context context) {
        this.context = context;
    }

    public void setToReceiver() {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(3);
        int maxVolume = audioManager.getStreamMaxVolume(3);
        // A second setToReceiver before seVolumeToNormal would save the maximum set by the first
        // call.
        this.oldReceiverVolume = audioManager.getStreamVolume(3);
        audioManager.setStreamVolume(3, maxVolume, 8);
    }

    public void seVolumeToNormal() {
        // Nothing is restored until setToReceiver has run and saved a volume.
        if (this.oldReceiverVolume >= 0) {
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            audioManager.setStreamVolume(3, this.oldReceiverVolume, 8);
        }

    }

    public void setToSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
