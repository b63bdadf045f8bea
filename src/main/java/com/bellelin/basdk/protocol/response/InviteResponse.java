/*
 * Reads an invitation from parameters 0 to 3 and the InvitedGroupID, Reason, ReplyStatus and ack
 * headers, whether or not the response succeeded.
 */
package com.bellelin.basdk.protocol.response;

public class InviteResponse extends BaseResponse {

    private String id;
    private String fromId;
    private String ssid;
    private String name;
    private String invitedGroupId;
    private String reason;
    private int replyStatus;
    private String ack;

    public InviteResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        id = data.getParam(0);
        fromId = data.getParam(1);
        ssid = data.getParam(2);
        name = data.getParam(3);
        invitedGroupId = data.getHeader("InvitedGroupID");
        reason = data.getHeader("Reason");
        // Integer.valueOf throws NumberFormatException when the ReplyStatus value is null or not a
        // whole number, and nothing here catches it.
        replyStatus = Integer.valueOf(data.getHeader("ReplyStatus"));
        ack = data.getHeader("ack");
    }

    public String getFromId() {
        return fromId;
    }

    public String getInvitedGroupId() {
        return invitedGroupId;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getAck() {
        return ack;
    }
}
