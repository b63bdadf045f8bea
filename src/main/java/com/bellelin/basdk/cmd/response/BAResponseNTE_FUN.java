/*
 * After the base class parses the notification, builds a BARevokeMsg. Params 0 to 2 go to
 * setSassID, the sender ID and the open date, and the FGUID, MsgID, GroupID and Platform
 * properties fill the remaining fields.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BARevokeMsg;

public class BAResponseNTE_FUN extends BAResponseBaseNte {
    public static final String TAG = "BAResponseNTE_FUN";

    /**
     * These are property key names; they are static but not final, so reassigning one would change
     * lookups for every instance.
     */
    private static String msgId = "MsgID";
    private static String groupId = "GroupID";
    private static String fGuId = "FGUID";
    private static String platform = "Platform";

    private BARevokeMsg revokeMsg;

    public BAResponseNTE_FUN(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        super.transResponse(res);
        revokeMsg = new BARevokeMsg();
        revokeMsg.setSassID(res.getParam(0));
        revokeMsg.setSenderID(res.getParam(1));
        revokeMsg.setOpenDate(res.getParam(2));
        revokeMsg.setfGuid(res.getProp(fGuId));
        revokeMsg.setMsgId(res.getProp(msgId));
        revokeMsg.setGroupId(res.getProp(groupId));
        revokeMsg.setOpPlatform(res.getProp(platform));
    }

    public BARevokeMsg getRevokeMsg() {
        return revokeMsg;
    }
}
