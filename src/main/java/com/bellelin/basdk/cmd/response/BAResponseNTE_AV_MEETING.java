/*
 * After the base class parses the notification, builds a fresh BAAVCmd. Params 0 to 6 fill the
 * name, GUID, sender fields, platform and a long timestamp; the properties supply subject, extra
 * data and content type; the reply content supplies the body; and Receive-Users supplies a
 * flattened receiver list.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAAVCmd;

public class BAResponseNTE_AV_MEETING extends BAResponseBaseNte {

    private static final String Subject = "Subject";

    private static final String Receive_Users = "Receive-Users";
    private static final String ExtData = "ExtData";
    private static final String ContentType = "Content-Type";
    private BAAVCmd cmd;

    public BAResponseNTE_AV_MEETING(BAResponse response) {
        super(response);
    }

    @Override
    protected void transResponse(BAResponse res) {
        super.transResponse(res);
        cmd = new BAAVCmd();

        cmd.setCmdName(res.getParam(0));
        cmd.setGuid(res.getParam(1));
        cmd.setSendSSID(res.getParam(2));
        cmd.setSendID(res.getParam(3));
        cmd.setSendName(res.getParam(4));
        cmd.setPlatForm(res.getParam(5));
        cmd.setDate(res.getParamToLong(6));
        cmd.setSubject(res.getProp(Subject));
        cmd.setExtData(res.getProp(ExtData));
        cmd.setContentType(res.getProp(ContentType));
        cmd.setBody(res.getContent());

        String userIDs = null;
        try {
            // Entries are separated by "|", with the user ID before the first ";", so "u1;A|u2;B"
            // becomes "u1,u2," with a trailing comma. If an exception occurs, the IDs joined so
            // far are stored, or null if it occurs before the reset.
            String[] arrUsers = res.getProp(Receive_Users).split("\\|");
            userIDs = "";
            for (String user : arrUsers) {
                int loc = user.indexOf(";");
                userIDs= userIDs+ user.substring(0, loc) + ",";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmd.setReceiverID(userIDs);
    }

    public BAAVCmd getCmd() {
        return cmd;
    }

}
