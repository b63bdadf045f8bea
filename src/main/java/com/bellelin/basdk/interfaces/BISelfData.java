/*
 * Callbacks for changes to the user's own note, password and profile fields.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponsePWD;

import java.util.Map;

/**
 * 个人信息修改回调接口
 */

public interface BISelfData {

    void onNoteChangedListener(String skey);

    void onPasswordChangedListener(BAResponsePWD response);

    /**
     * Changed profile fields arrive as a key/value map for the given uid.
     */
    void onUserInfosChangedListener(String uid, Map<String, String> info);
}
