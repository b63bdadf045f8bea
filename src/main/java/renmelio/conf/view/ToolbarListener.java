package renmelio.conf.view;

import renmelio.conf.callback.AudioCallback;

/**
 * Audio module: mutes or unmutes the own microphone and routes audio events to a callback.
 */
public interface ToolbarListener {
    void audioInputDeviceMute(boolean mute);
    void setAudioCallback(AudioCallback callback);
}
