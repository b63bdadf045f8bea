/*
 * Copies params 1 to 4 and the GroupID, Desc and ack properties into getter-only fields without
 * checking isCorrect(). The layout matches BAResponseNF_NIVU apart from field names.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_PIVU extends ABSResponse {

    private String gID;
    private String userId;
    private String userName;
    private String operDate;

    private String groupID;
    private String desc;
    private String ack;

    public BAResponseNF_PIVU(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        // Param 0 is skipped, so gID comes from the second positional value.
        gID = res.getParam(1);
        userId = res.getParam(2);
        userName = res.getParam(3);
        operDate = res.getParam(4);
        groupID = res.getProp("GroupID");
        desc = res.getProp("Desc");
        ack = res.getProp("ack");
    }

    public String getgID() {
        return gID;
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

    public String getGroupID() {
        return groupID;
    }

    public String getDesc() {
        return desc;
    }

    public String getAck() {
        return ack;
    }

}
