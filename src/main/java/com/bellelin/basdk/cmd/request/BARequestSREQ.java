/*
 * Builds command 0x25f from a BAParamsSREQ. Command name, GUID, receiver SSID and receiver ID are
 * four positional params in that order; subject and Content-Type are keyed properties, and the
 * body is set as content.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSREQ;

public class BARequestSREQ extends BARequest {

    private final static String subject = "Subject";
    private final static String ContentType = "Content-Type";

    public BARequestSREQ(BAParamsSREQ params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        BAParamsSREQ param = (BAParamsSREQ) params;
        setCmdCode((short) 0x25f);
        setParam(param.getCmdName());
        setParam(param.getGuid());
        setParam(param.getReceiveSSID());
        setParam(param.getReceiveID());
        setProp(subject, param.getSubject());
        setProp(ContentType, param.getContentType());
        setContent(param.getContent());
    }
}
