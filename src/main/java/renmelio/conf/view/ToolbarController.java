package renmelio.conf.view;

import android.view.ViewGroup;

import renmelio.conf.callback.UserEventCallback;

/**
 * Toolbar control; the short-userId queries take a flag and return ints rather than objects.
 */
public interface ToolbarController {
    void setEventCallback(UserEventCallback callback);
    int getCount();
    void setTitle(String title);
    void setPosition(int position, int total);
    void setMode(int mode);
    void setLayout(int visibility);
    void setFullscreen(boolean visible);
    void refresh();
    int getHeightOf(ViewGroup container);
    int getUserFlag(short userId, int flag);
    int getRole(short userId, int flag);
    int getStatus(short userId, int flag);
    int getAudioState(short userId, int flag);
    int getVideoState(short userId, int flag);
    int getUserFlagAt(short userId, int flag, int value);
    int getUserViewFlag(short userId, int flag, ViewGroup container);
}
