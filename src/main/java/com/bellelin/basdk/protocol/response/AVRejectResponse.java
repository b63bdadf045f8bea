/*
 * Fills a BAAVCmd from the response after the parent's parsing. It shares params 0 to 6 with the
 * other BAAVCmd responses and adds a status from param 7 and a remark from the Reason param.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAAVCmd;

public class AVRejectResponse extends AckBaseResponse {

    private BAAVCmd avCmd;

    public AVRejectResponse(DefaultResponse response) {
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
        // Param 7 must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException on null or on non-numeric text.
        avCmd.setStatus(Integer.valueOf(response.getParam(7)).intValue());
        avCmd.setExtra(response.getParam("Subject"));
        avCmd.setRemark(response.getParam("Reason"));
        avCmd.setMediaUrl(response.getParam("Content-Type"));
        avCmd.setReason(response.getBodyText());
    }

    public BAAVCmd getAvCmd() {
        return avCmd;
    }
}
