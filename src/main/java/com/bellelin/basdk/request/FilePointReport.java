package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.MessageInfo;

/**
 * Command 627 (FST, start a download at an offset): headers fguid, fpoint and ssid.
 */
public class FilePointReport extends BaseRequest {
    public FilePointReport(MessageInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        MessageInfo info = (MessageInfo) data;
        this.setCommandCode((short) 627);
        this.setHeader("fguid", info.getId());
        this.setHeader("fpoint", info.getTime() + "");
        this.setHeader("ssid", info.getContent());
    }
}
