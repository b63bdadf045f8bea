package renmelio.conf.view;

import renmelio.conf.callback.AudioCallback;

/**
 * Lets the conference view enable the toolbar and route audio toggles to a callback.
 */
public interface ToolbarListener {
    void enableToolbar(boolean enable);
    void setAudioCallback(AudioCallback callback);
}
