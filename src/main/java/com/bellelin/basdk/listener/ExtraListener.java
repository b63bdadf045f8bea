/*
 * Callbacks for account changes: a user's info as a string map, password change replies, and note
 * changes.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.ConditionalStringResponse;

import java.util.Map;

public interface ExtraListener {
    void onUserInfoChanged(String userId, Map<String, String> info);
    void onPwdChanged(ConditionalStringResponse response);
    void onNoteChanged(String note);
}
