/*
 * Reads sender, receiver, type and extra from positional params 0 to 3, and the group id,
 * description and ack from named params. GroupDescAckResponse reads the same fields starting at
 * position 1.
 */
package com.bellelin.basdk.protocol.response;

public class GroupInfoResponse extends BaseResponse {

    private String sender;
    private String receiver;
    private String type;
    private String extra;
    private String groupId;
    private String desc;
    private String ack;

    public GroupInfoResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        sender = response.getParam(0);
        receiver = response.getParam(1);
        type = response.getParam(2);
        extra = response.getParam(3);
        groupId = response.getParam("GroupID");
        desc = response.getParam("Desc");
        ack = response.getParam("ack");
    }

    public String getAck() {
        return ack;
    }
}
