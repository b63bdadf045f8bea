package com.bellelin.basdk.listener;

import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.request.ForwardMessageRequest;
import com.bellelin.basdk.protocol.response.AVCmdResponse;
import com.bellelin.basdk.protocol.response.AVNotifyResponse;
import com.bellelin.basdk.protocol.response.AVRejectResponse;
import com.bellelin.basdk.protocol.response.AckResponse;
import com.bellelin.basdk.protocol.response.LastModifyResponse;
import com.bellelin.basdk.protocol.response.MsgResponse;
import com.bellelin.basdk.protocol.response.TimedGroupResponse;

import java.util.ArrayList;

/**
 * Collection events, together with message, audio/video, acknowledgement and last-modified
 * notifications.
 */
public interface CollectListener {
    void onCollectRemoved(String ids);
    void onMessageForwarded(ForwardMessageRequest request);
    void onCollectTimeChanged(String type, long timeSE);
    void onCollectUpdated(String id, String reply, String msg);
    void onCollectsLoaded(ArrayList<BACollect> collects);
    void onCollectsCleared();
    void onCollectsRefreshed();
    void onCollectSynced();
    void onCollectCountChanged(int count);
    void onCollectChanged(String id);
    void onMsg(MsgResponse response);
    void onAvCmd(AVCmdResponse response);
    void onAvReject(AVRejectResponse response);
    void onAck(AckResponse response);
    void onTimedGroup(TimedGroupResponse response);
    void onAvNotify(AVNotifyResponse response);
    void onLastModify(LastModifyResponse response);
}
