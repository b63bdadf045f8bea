/*
 * Callbacks for one-to-one messaging: send replies and acknowledgements, incoming messages and
 * their receipts, read receipts, single-person and group audio/video call notices,
 * verification-code requests, and collect (favourite) operations. Send and receipt failures are
 * reported with either the message id or the original request, so an implementation can retry
 * without a response object. Success callbacks generally carry a response entity or plain values,
 * while most failure callbacks carry little or nothing.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.request.BARequestSMR;
import com.bellelin.basdk.cmd.response.BAResponseMSG;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_MEETING;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SREQ;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SRET;
import com.bellelin.basdk.cmd.response.BAResponseNTE_OPM;
import com.bellelin.basdk.cmd.response.BAResponseRCM;
import com.bellelin.basdk.cmd.response.BAResponseSMR;
import com.bellelin.basdk.data.BACollect;

import java.util.ArrayList;

/**
 * 消息监听接口
 */
public interface BIMsgListener {

    /**
     * 消息发送应答的回调
     */
    void onSendOK(BAResponseMSG response);

    /**
     * 收到消息的回调
     *
     * @param response
     */
    void onReceived(BAResponseRCM response);

    /**
     * 消息发送成功回调
     */
    void onSendAcked(BAResponseNTE_OPM response);

    /**
     * 消息发送失败回调
     *
     * @param msgId
     */
    void onSendFailed(String msgId);

    /**
     * 收到消息回执成功的回调
     *
     * @param message
     */
    void onReceiveAcked(BAResponseSMR message);

    /**
     * 收到回执失败的回调
     * 消息回执出错,请重新发送,一般是网络连接异常
     *
     * @param request
     */
    void onReceiveAckFailed(BARequestSMR request);

    /**
     * 已读回执应答
     *
     * @param messageId
     */
    void onMsgRead(String messageId);

    /**
     * 语音/视频（单人）发起通话请求通知
     *
     * @param response 应答
     */
    void onAVCallReceived(BAResponseNTE_AV_SREQ response);

    /**
     * 语音/视频（单人）发起通话回复
     *
     * @param response 应答
     */
    void onAVCallReplied(BAResponseNTE_AV_SRET response);

    /**
     * 语音/视频（群组）发起通话通知
     *
     * @param response 应答
     */
    void onAVMeetingReceived(BAResponseNTE_AV_MEETING response);

    /**
     * 收藏成功之后的回调
     */
    void onCollectOK(String msgId, long collectTime);

    /**
     * 收藏失败之后的回调
     */
    void onCollectFailed();

    /**
     * 获取验证码成功之后的回调
     */
    void onGetMessageCodeOK(String type, String value, String validCode);

    /**
     * 获取验证码失败之后的回调
     */
    void onGetMessageCodeFailed();

    /**
     * 获取收藏回调
     */
    void onGetCollectOK(ArrayList<BACollect> collects);

    /**
     * Failure to fetch collects takes no arguments, so the caller cannot tell why it failed from
     * this callback alone.
     */
    void onGetCollectFailed();

    /**
     * Receives the numeric id of the collect entry that was deleted; this interface declares no
     * matching failure callback for deletion.
     */
    void onDeleteCollectOK(int collectID);
}
