/*
 * Builds a BARevokeMsg after the parent's parsing. The sender id, sender name and receiver id come
 * from positional params 0 to 2. The revoked message's id, group, FGUID and platform come from the
 * named params held in the four static keys.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BARevokeMsg;

public class RevokeMsgResponse extends AckBaseResponse {

    /**
     * Header names used by parseBody; they are shared by every instance.
     */
    private static String MSG_ID_KEY = "MsgID";
    private static String GROUP_ID_KEY = "GroupID";
    private static String FGUID_KEY = "FGUID";
    private static String PLATFORM_KEY = "Platform";

    private BARevokeMsg revokeMsg;


    public RevokeMsgResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);

        revokeMsg = new BARevokeMsg();
        revokeMsg.setSenderId(response.getParam(0));
        revokeMsg.setSenderName(response.getParam(1));
        revokeMsg.setReceiverId(response.getParam(2));
        revokeMsg.setFguid(response.getParam(FGUID_KEY));
        revokeMsg.setMsgId(response.getParam(MSG_ID_KEY));
        revokeMsg.setGroupId(response.getParam(GROUP_ID_KEY));
        revokeMsg.setPlatform(response.getParam(PLATFORM_KEY));

    }

    public BARevokeMsg getRevokeMsg() {
        return revokeMsg;
    }
}
