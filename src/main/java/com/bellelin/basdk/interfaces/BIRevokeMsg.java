package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.response.BAResponseFUN;
import com.bellelin.basdk.cmd.response.BAResponseNTE_FUN;

/**
 * 撤回监听接口
 */
public interface BIRevokeMsg {
    /**
     * 收到撤回
     * @param response
     */
    void onRevokeMsg(BAResponseNTE_FUN response);

    /**
     * 撤回应答
     * @param response
     */
    void onRevokeMsgOk(BAResponseFUN response);
}
