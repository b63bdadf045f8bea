/*
 * Single callback for a user's status update.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.data.BAUserStatus;

/**
 * 用户状态变化时回调接口
 */
public interface BIUserStatusChanged {

    void onUserStatusChanged(BAUserStatus user);
}
