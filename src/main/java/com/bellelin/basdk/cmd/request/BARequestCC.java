/*
 * Builds command 610 from a BAParamsCC. Sender ID, sender name and source go in as params, the
 * content type under Content-Type, and the content as the frame body.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsCC;

/**
 * 扩展指令
 */
public class BARequestCC extends BARequest {

    private static final String contentLength = "Content-Length";
    private static final String contentType = "Content-Type";

    public BARequestCC(BAParamsCC params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode((short) 610);
        BAParamsCC cc = (BAParamsCC) obj;
        setParam(cc.getSenderID());
        setParam(cc.getSenderName());
        setParam(cc.getSource());
        setProp(contentType, cc.getContentType());
        setContent(cc.getContent());
    }
}
