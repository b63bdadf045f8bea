/*
 * Builds command 0x260 from a BAParamsSRET. Six positional params carry the command name, GUID,
 * receiver SSID, receiver ID, receiver platform and the nReturn value. Content-Type, Subject and
 * Reason go as properties, and the body goes as content. The first four params follow the same
 * order as in BARequestSREQ.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSRET;

public class BARequestSRET extends BARequest {

    private final static String subject = "Subject";
    private final static String reason = "Reason";
    private final static String contentType = "Content-Type";

    public BARequestSRET(BAParamsSRET params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        BAParamsSRET param = (BAParamsSRET) params;
        setCmdCode((short) 0x260);
        setParam(param.getCmdName());
        setParam(param.getGuid());
        setParam(param.getReceiveSSID());
        setParam(param.getReceiveID());
        setParam(param.getReceivePlatForm());
        setParam(param.getnReturn());
        setProp(contentType, param.getContentType());
        setProp(subject, param.getSubject());
        setProp(reason, param.getReason());
        setContent(param.getContent());
    }
}
