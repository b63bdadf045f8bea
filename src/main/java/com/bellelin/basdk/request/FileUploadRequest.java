package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ContactInfo;

/**
 * Command 624 (FUP, ask the file server to take a file): headers fname, fguid, fmd5, fsize and
 * ssid.
 */
public class FileUploadRequest extends BaseRequest {
    public FileUploadRequest(ContactInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        ContactInfo info = (ContactInfo) data;
        this.setCommandCode((short) 624);
        this.setHeader("fname", info.getId());
        this.setHeader("fguid", info.getName());
        this.setHeader("fmd5", info.getMobile());
        this.setHeader("fsize", info.getSex());
        this.setHeader("ssid", info.getEmail());
    }
}
