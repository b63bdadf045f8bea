/*
 * Reads a message reply's ID and timestamp from params 0 and 1 only when isCorrect() holds;
 * otherwise msgID stays null and msgDate stays 0 unless the setters change them.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseMSG extends ABSResponse {
    private String msgID;
    private long msgDate;

    public BAResponseMSG(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            msgID = res.getParam(0);
            msgDate = res.getParamToLong(1);
        }
    }

    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

}
