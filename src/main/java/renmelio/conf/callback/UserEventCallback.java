package renmelio.conf.callback;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Video module events: a user's video opened, closed or renamed, users joining and leaving, the
 * own camera enabled or disabled, and tips to show by code; the short-id user events are
 * deprecated in favour of the meeting's own user events.
 */
public interface UserEventCallback {
    void onUserVideoNameChanged(CTBUserEx user, int channelId);
    @Deprecated
    void onUserLeft(short userId);
    void onUserVideoClosed(CTBUserEx user, int channelId);
    @Deprecated
    void onUserJoined(short userId, String displayName);
    void onUserVideoOpened(CTBUserEx user, int channelId);
    void onShowTip(int code);
    boolean onLocalCameraDisabled(short userId, int channelId);
    boolean onLocalCameraEnabled(short userId, int channelId);
}
