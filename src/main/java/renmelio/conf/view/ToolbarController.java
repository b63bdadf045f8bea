package renmelio.conf.view;

import android.view.ViewGroup;

import renmelio.conf.callback.UserEventCallback;

/**
 * Toolbar control; the short-userId queries take a flag and return ints rather than objects.
 */
public interface ToolbarController {
    void setUserEvent(UserEventCallback callback);
    int countItems();
    void setToolbarTitle(String title);
    void setPosition(int position, int total);
    void setMode(int mode);
    void setView(int visibility);
    void setVisibility(boolean visible);
    void updateUsers();
    int getToolbarHeight(ViewGroup container);
    int getUserState(short userId, int flag);
    int getVolumeLevel(short userId, int flag);
    int getUserRole(short userId, int flag);
    int getUserMode(short userId, int flag);
    int getUserOption(short userId, int flag);
    int updateUserView(short userId, int flag, int value);
    int attachUserView(short userId, int flag, ViewGroup container);
}
