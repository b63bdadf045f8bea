package renmelio.conf.callback;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Meeting notifications to the UI: meeting info, meeting created, joined and left (with a result
 * code, 0 on success), and users joining, updating and leaving.
 */
public interface UserCallback {
    boolean onMeetingInfo(String json);
    boolean onMeetingLeft(long errorCode, String errorMessage, boolean rejoin);
    boolean onMeetingJoined(long errorCode, String errorMessage, boolean rejoin);
    boolean onUserJoin(CTBUserEx user);
    boolean onUserUpdate(CTBUserEx user);
    boolean onUserLeft(CTBUserEx user);
    boolean onMeetingCreated(long errorCode, String errorMessage, String meetingJson);
}
