package renmelio.conf.callback;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * User join, update and event notifications; the short-id variants are deprecated in favour of
 * CTBUserEx ones.
 */
public interface UserEventCallback {
    void onUserAdded(CTBUserEx user, int userState);
    @Deprecated
    void onUserLeft(short userId);
    void onUserUpdate(CTBUserEx user, int userState);
    @Deprecated
    void onUserRenamed(short userId, String newName);
    void onUserEvent(CTBUserEx user, int eventCode);
    void onCodeEvent(int eventCode);
    boolean canAct(short param, int targetUser);
    boolean isAllowedFor(short param, int targetUser);
}
