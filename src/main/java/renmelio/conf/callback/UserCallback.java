package renmelio.conf.callback;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Validates names and decides user role, mute and messaging actions; boolean results report
 * success or permission.
 */
public interface UserCallback {
    boolean isValidName(String name);
    boolean onSetRole(long userId, String name, boolean asHost);
    boolean onSetMute(long userId, String name, boolean mute);
    boolean isHostUser(CTBUserEx user);
    boolean canPromote(CTBUserEx user);
    boolean canMute(CTBUserEx user);
    boolean onSendMessage(long userId, String name, String message);
}
