/*
 * Reads a reply to a group join request with the same layout as the invite reply. Positional
 * params 1 to 4 give the addressee, sender, inviter and invitee, and the group ids, status, reason
 * and ack come from named params.
 */
package com.bellelin.basdk.protocol.response;

public class GroupJoinReplyResponse extends BaseResponse {

    private String toUser;
    private String fromUser;
    private String inviter;
    private String invitee;
    private String groupId;
    private String invitedGroupId;
    private int replyStatus;
    private String reason;
    private String ack;

    public GroupJoinReplyResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        toUser = response.getParam(1);
        fromUser = response.getParam(2);
        inviter = response.getParam(3);
        invitee = response.getParam(4);
        groupId = response.getParam("GroupID");
        invitedGroupId = response.getParam("InvitedGroupID");
        // A missing or non-numeric ReplyStatus makes Integer.valueOf throw NumberFormatException,
        // which stops the parse at this line.
        replyStatus = Integer.valueOf(response.getParam("ReplyStatus"));
        reason = response.getParam("Reason");
        ack = response.getParam("ack");
    }

    public String getToUser() {
        return toUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getAck() {
        return ack;
    }
}
