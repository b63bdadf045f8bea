/*
 * Per-request send outcome callbacks; BACmdManager implements them to mark tracked requests sent
 * or failed.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.request.BARequest;

/**
 * 消息事件监听接口
 */
public interface BIEventListener {

    void onCmdSendFailed(BARequest failed);

    void onCmdSendOK(BARequest ok);
}
