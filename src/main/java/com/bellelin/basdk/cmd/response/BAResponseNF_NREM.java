/*
 * Copies params 1 to 3 as user ID, user name and operation date, plus the ack property, into
 * read-only fields without consulting isCorrect(); param 0 is not used.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_NREM extends ABSResponse {

    private String userId;
    private String userName;
    private String operDate;
    private String ack;

    public BAResponseNF_NREM(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        userId = res.getParam(1);
        userName = res.getParam(2);
        operDate = res.getParam(3);
        ack = res.getProp("ack");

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

    public String getAck() {
        return ack;
    }

}
