/*
 * Events a conference session reports back to the app: the results of creating, joining and
 * leaving a meeting, with an error code and message, and participants joining, leaving or
 * changing.
 */
package com.dorraria.conf;

import android.content.Context;

import com.tb.conf.api.struct.CTBUserEx;

public interface ConfCallback {
    boolean onMeetingCreated(Context context, long errCode, String errMsg, String meetingJson);
    boolean onMeetingJoined(Context context, long errCode, String errMsg, boolean isRejoin);
    boolean onMeetingLeft(Context context, long errCode, String errMsg, boolean isRejoin);
    boolean onUserJoin(Context context, CTBUserEx user);
    boolean onUserLeft(Context context, CTBUserEx user);
    boolean onUserUpdate(Context context, CTBUserEx user);
}
