/*
 * Fills a BAAVCmd from the response after the parent's parseBody has run. Positional params 0 to 6
 * become the session, caller, callee, room, peer name, title and a long timestamp, and the named
 * params and the body text fill the remaining fields. The Receive-Users param is turned into a
 * comma-joined id list that is stored as the token.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAAVCmd;

public class AVCmdResponse extends AckBaseResponse {

    private BAAVCmd avCmd;

    public AVCmdResponse(DefaultResponse response) {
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
        avCmd.setContent(response.getParam("ExtData"));
        avCmd.setMediaUrl(response.getParam("Content-Type"));
        avCmd.setReason(response.getBodyText());

        String users = null;
        try {
            String recvUsers = response.getParam("Receive-Users");
            // Entries are split on "|" and only the text before each entry's first ";" is kept,
            // with a comma after each one. For example, "a;x|b;y" becomes "a,b,".
            String[] datas = recvUsers.split("\\|");
            int len = datas.length;
            users = "";
            for (int i = 0; i < len; i++) {
                String data = datas[i];
                int token = data.indexOf(";");
                users += data.substring(0, token) + ",";
            }
        } catch (Exception e) {
            // If the param is missing or an entry has no ";", the trace is printed and the token
            // gets null or the ids gathered before the failure.
            e.printStackTrace();
        }
        avCmd.setToken(users);
    }

    public BAAVCmd getAvCmd() {
        return avCmd;
    }
}
