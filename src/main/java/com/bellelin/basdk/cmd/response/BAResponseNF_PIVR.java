/*
 * Reads the same layout as BAResponseNF_NIVR, namely params 1 to 4 followed by the GroupID,
 * InvitedGroupID, ReplyStatus, Reason and ack properties, regardless of isCorrect(). Params 2 and
 * 3 are stored as the user's ID and name.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_PIVR extends ABSResponse {

    private String gId;
    private String userId;
    private String userName;
    private String operDate;
    private String groupId;
    private String invitedGroupId;
    private int replyStatus;
    private String reason;
    private String ack;

    public BAResponseNF_PIVR(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        gId = res.getParam(1);
        userId = res.getParam(2);
        userName = res.getParam(3);
        operDate = res.getParam(4);
        groupId = res.getProp("GroupID");
        invitedGroupId = res.getProp("InvitedGroupID");
        // A non-numeric ReplyStatus makes Integer.valueOf throw NumberFormatException, which
        // escapes transResponse; "2" stores 2.
        replyStatus = Integer.valueOf(res.getProp("ReplyStatus"));
        reason = res.getProp("Reason");
        ack = res.getProp("ack");

    }

    public String getgId() {
        return gId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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
