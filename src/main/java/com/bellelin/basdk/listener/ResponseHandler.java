/*
 * Callbacks for group messages: the send reply, a name reply, incoming messages, send failures by
 * message id, and read receipts by group and message id.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.GroupMsgResponse;
import com.bellelin.basdk.protocol.response.NameResponse;
import com.bellelin.basdk.protocol.response.NamedTimeResponse;

public interface ResponseHandler {
    void onGroupMessageSent(NamedTimeResponse response);
    void onNameResponse(NameResponse response);
    void onGroupMessageReceived(GroupMsgResponse response);
    void onGroupMessageSendFailed(String msgId);
    void onGroupMsgRead(String groupId, String msgId);
}
