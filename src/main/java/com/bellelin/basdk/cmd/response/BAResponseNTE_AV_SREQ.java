/*
 * After the base class parses the request notification, fills a new BAAVCmd. Params 0 to 6 give
 * the name, GUID, sender fields, platform and a long timestamp, while Subject, Content-Type and
 * the reply content supply the rest.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAAVCmd;

public class BAResponseNTE_AV_SREQ extends BAResponseBaseNte {

    private static final String subject = "Subject";
    private static final String contentType = "Content-Type";
    
    private BAAVCmd cmd;
    
    public BAResponseNTE_AV_SREQ(BAResponse response) {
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
        cmd.setSubject(res.getProp(subject));
        cmd.setContentType(res.getProp(contentType));
        cmd.setBody(res.getContent());
    }
    
    public  BAAVCmd  getCmd()
    {
        return cmd;
    }
}
