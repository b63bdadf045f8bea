/*
 * Callbacks for message traffic and collections: read receipts, forwarding, saving and fetching
 * collected items, message codes, send outcomes, incoming messages, audio and video call or
 * meeting notices, acks and last-modify replies. Most callbacks receive the parsed response
 * object, and failures come through separate no-argument methods.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.request.NormalMsgReadRequest;
import com.bellelin.basdk.protocol.response.AVCmdResponse;
import com.bellelin.basdk.protocol.response.AVNotifyResponse;
import com.bellelin.basdk.protocol.response.AVRejectResponse;
import com.bellelin.basdk.protocol.response.AckResponse;
import com.bellelin.basdk.protocol.response.LastModifyResponse;
import com.bellelin.basdk.protocol.response.MsgResponse;
import com.bellelin.basdk.protocol.response.TimedGroupResponse;

import java.util.ArrayList;

public interface CollectListener {
    void onMsgRead(String msgId);
    void onForwardMessage(NormalMsgReadRequest request);
    void onCollectOk(String collectID, long createdate);
    void onGetMessageCodeOk(String sAccount, String sClientSecret, String sMessageCode);
    void onGetCollectOk(ArrayList<BACollect> list);
    void onCollectFailed();
    void onGetCollectFailed();
    void onGetMessageCodeFailed();
    /**
     * Unlike collect and get-collect, delete reports through one callback with an integer code
     * instead of separate ok and failed methods.
     */
    void onDeleteCollectOk(int errCode);
    void onMessageSendFailed(String msgId);
    void onMessageReceived(MsgResponse response);
    void onAVMeetingReceived(AVCmdResponse response);
    void onAVCallReplied(AVRejectResponse response);
    void onMessageAcked(AckResponse response);
    void onMessageSendOk(TimedGroupResponse response);
    void onAVCallReceived(AVNotifyResponse response);
    void onLastModify(LastModifyResponse response);
}
