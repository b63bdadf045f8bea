/*
 * Fills a BAAVCmd from the response after the parent's parsing. It uses the same layout as
 * AVCmdResponse for params 0 to 6, Subject, Content-Type and the body text, but it reads no
 * ExtData and builds no token.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAAVCmd;

public class AVNotifyResponse extends AckBaseResponse {

    private BAAVCmd avCmd;

    public AVNotifyResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);

        avCmd = new BAAVCmd();
        avCmd.setSessionId(response.getParam(0));
        avCmd.setCallerId(response.getParam(1));
        avCmd.setCalleeId(response.getParam(2));
        avCmd.setRoomId(response.getParam(3));
        avCmd.setPeerName(response.getParam(4));
        avCmd.setTitle(response.getParam(5));
        avCmd.setTimestamp(response.getLongParam(6));
        avCmd.setExtra(response.getParam("Subject"));
        avCmd.setMediaUrl(response.getParam("Content-Type"));
        avCmd.setReason(response.getBodyText());
    }

    public BAAVCmd getAvCmd() {
        return avCmd;
    }
}
