/*
 * Reads sender, receiver, type and extra from positional params 1 to 4, and the group id,
 * description and ack from named params. Its positions start one later than in GroupInfoResponse,
 * which reads the same fields from 0.
 */
package com.bellelin.basdk.protocol.response;

public class GroupDescAckResponse extends BaseResponse {

    private String sender;
    private String receiver;
    private String type;
    private String extra;
    private String groupId;
    private String desc;
    private String ack;

    public GroupDescAckResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        sender = response.getParam(1);
        receiver = response.getParam(2);
        type = response.getParam(3);
        extra = response.getParam(4);
        groupId = response.getParam("GroupID");
        desc = response.getParam("Desc");
        ack = response.getParam("ack");
    }

    public String getAck() {
        return ack;
    }
}
