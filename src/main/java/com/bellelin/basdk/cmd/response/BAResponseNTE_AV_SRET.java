/*
 * After the base class runs, fills a new BAAVCmd with the same params 0 to 6 layout as the request
 * form, plus a return code from param 7 and a Reason property.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAAVCmd;

public class BAResponseNTE_AV_SRET extends BAResponseBaseNte {

    private static final String subject = "Subject";
    private static final String Reason = "Reason";
    private static final String contentType = "Content-Type";
    
    private BAAVCmd  cmd;
    
    public BAResponseNTE_AV_SRET(BAResponse response) {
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
        // Param 7 must be a decimal integer string: "0" gives 0, and anything non-numeric throws
        // NumberFormatException out of transResponse.
        cmd.setnReturn(Integer.valueOf(res.getParam(7)));
        cmd.setSubject(res.getProp(subject));
        cmd.setReason(res.getProp(Reason));
        cmd.setContentType(res.getProp(contentType));
        cmd.setBody(res.getContent());
    }
    
    public BAAVCmd  getCmd()
    {
        return  cmd;
    }

}
