package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.request.BARequestGSR;
import com.bellelin.basdk.cmd.response.BAResponseGMSG;
import com.bellelin.basdk.cmd.response.BAResponseGRM;
import com.bellelin.basdk.cmd.response.BAResponseGSR;

/**
 * 讨论组消息监听接口
 */
public interface BIGMsgListener {
    /**
     * 收到消息的回调
     *
     * @param response
     */
    void onReceived(BAResponseGRM response);
    /**
     * 消息发送成功回调
     */
    void onGMsgSendOK(BAResponseGMSG response);
    /**
     * 消息发送失败回调
     *
     * @param gId
     */
    void onGMsgSendFailed(String gId);
    /**
     * 收到消息回执成功的回调
     *
     * @param gMessage
     */
    void onReceiveAcked(BAResponseGSR gMessage);
    /**
     * 收到回执失败的回调
     * 消息回执出错,请重新发送,一般是网络连接异常
     *
     * @param request
     */
    void onReceiveAckFailed(BARequestGSR request);

    /**
     * 已读回执应答
     *
     * @param gid
     * @param uid
     */
    void onGMsgRead(String gid, String uid);
}
