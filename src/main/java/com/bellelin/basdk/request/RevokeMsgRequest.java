package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.FileInfo;

/**
 * Command 640 (revoke a message): headers datapath, fguid (attachment ids), groupid, msgid and
 * senddate.
 */
public class RevokeMsgRequest extends BaseRequest {
    public RevokeMsgRequest(FileInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        FileInfo info = (FileInfo) data;
        this.setCommandCode((short) 640);
        this.setHeader("datapath", info.getPath());
        this.setHeader("fguid", info.getParentId());
        this.setHeader("groupid", info.getName());
        this.setHeader("msgid", info.getId());
        this.setHeader("senddate", info.getSize());
    }
}
