/*
 * Keeps only param 1 as the user ID, plus the ack property, read without checking isCorrect(); all
 * other params are ignored.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_REM extends ABSResponse {

    private String userId;
    private String ack;

    public BAResponseNF_REM(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        userId = res.getParam(1);
        ack = res.getProp("ack");
    }

    public String getUserId() {
        return userId;
    }

    public String getAck() {
        return ack;
    }

}
