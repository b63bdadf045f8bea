package com.bellelin.basdk.protocol.response;

/**
 * Notice 812: group id, reader id, message id; the reader is not kept.
 */
public class GroupMsgReadResponse extends AckBaseResponse {


    private String groupId;
    private String msgId;

    public GroupMsgReadResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        groupId = data.getParam(0);
        msgId = data.getParam(2);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsgId() {
        return msgId;
    }
}
