/*
 * Copies params 1 to 4 and the GroupID, Desc and ack properties into getter-only fields, whatever
 * isCorrect() says; param 0 is skipped.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_NIVU extends ABSResponse {

    private String gID;
    private String userID;
    private String userName;
    private String opraDate;

    private String groupID;
    private String desc;
    private String ack;

    public BAResponseNF_NIVU(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        // Positions are shifted by one against replies read from index 0, so gID is the second
        // positional value.
        gID = res.getParam(1);
        userID = res.getParam(2);
        userName = res.getParam(3);
        opraDate = res.getParam(4);
        groupID = res.getProp("GroupID");
        desc = res.getProp("Desc");
        ack = res.getProp("ack");
    }

    public String getgID() {
        return gID;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getOpraDate() {
        return opraDate;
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
