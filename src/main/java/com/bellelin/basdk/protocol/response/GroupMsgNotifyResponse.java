/*
 * Builds a BAGroupMsgNte after the parent's parsing. Positional params 0 to 6 hold the group,
 * sender id, sender name, message id, send time, type and flag, all kept as strings. The subject,
 * data path and the two ack values come from named params.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroupMsgNte;

public class GroupMsgNotifyResponse extends AckBaseResponse {

    public GroupMsgNotifyResponse(DefaultResponse response) {
        super(response);
    }
    private BAGroupMsgNte groupMsg;

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);

        groupMsg = new BAGroupMsgNte();
        groupMsg.setGroupId(response.getParam(0));
        groupMsg.setSenderId(response.getParam(1));
        groupMsg.setSenderName(response.getParam(2));
        groupMsg.setMsgId(response.getParam(3));
        groupMsg.setSendTime(response.getParam(4));
        groupMsg.setMsgType(response.getParam(5));
        groupMsg.setMsgFlag(response.getParam(6));
        groupMsg.setSubject(response.getParam("Subject"));
        groupMsg.setDataPath(response.getParam("DataPath"));
        groupMsg.setAck(response.getParam("Ack"));
        groupMsg.setAckParam(response.getParam("AckParam"));
        // Only an exact "1" in isreaded marks the message read. A missing param gives false
        // without an exception, because the literal is the receiver of equals.
        groupMsg.setRead("1".equals(response.getParam("isreaded")));
    }

    public BAGroupMsgNte getGroupMsg() {
        return groupMsg;
    }
}
