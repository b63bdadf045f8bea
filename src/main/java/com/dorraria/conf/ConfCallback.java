package com.dorraria.conf;

import android.content.Context;

import com.tb.conf.api.struct.CTBUserEx;

/**
 * Conference events passed to the host app; each method returns a boolean to the caller that
 * dispatches the event.
 */
public interface ConfCallback {
    boolean onUserInvite(Context context, long who, String extra, String subject);
    boolean onUserMute(Context context, long who, String extra, boolean isHost);
    boolean onUserUnmute(Context context, long who, String extra, boolean isHost);
    boolean onUserJoined(Context context, CTBUserEx user);
    boolean onUserLeft(Context context, CTBUserEx user);
    boolean onUserUpdated(Context context, CTBUserEx user);
}
