/*
 * Reads params 1 to 4 by position and the GroupID, InvitedGroupID, ReplyStatus, Reason and ack
 * properties by name, without checking isCorrect(); param 0 is not read.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_NIVR extends ABSResponse {

    private String gId;
    private String invitedUerId;
    private String invitedUserName;
    private String operDate;
    private String groupId;
    private String invitedGroupId;
    private int replyStatus;
    private String reason;
    private String ack;

    public BAResponseNF_NIVR(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        gId = res.getParam(1);
        invitedUerId = res.getParam(2);
        invitedUserName = res.getParam(3);
        operDate = res.getParam(4);
        groupId = res.getProp("GroupID");
        invitedGroupId = res.getProp("InvitedGroupID");
        // ReplyStatus must be a decimal integer string such as "1". Otherwise Integer.valueOf
        // throws NumberFormatException out of transResponse; a valid result is unboxed into the
        // int field.
        replyStatus = Integer.valueOf(res.getProp("ReplyStatus"));
        reason = res.getProp("Reason");
        ack = res.getProp("ack");
    }

    public String getgId() {
        return gId;
    }

    public String getInvitedUerId() {
        return invitedUerId;
    }

    public String getInvitedUserName() {
        return invitedUserName;
    }

    public String getOperDate() {
        return operDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getInvitedGroupId() {
        return invitedGroupId;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getReason() {
        return reason;
    }

    public String getAck() {
        return ack;
    }

}
