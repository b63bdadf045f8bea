package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.UserInfo;

/**
 * Command 628 (FOK, end of a download): headers fguid, sfguid, ferror ("0" = none) and ssid.
 */
public class FileCompleteReport extends BaseRequest {
    public FileCompleteReport(UserInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        UserInfo info = (UserInfo) data;
        this.setCommandCode((short) 628);
        this.setHeader("fguid", info.getId());
        this.setHeader("sfguid", info.getName());
        this.setHeader("ferror", info.getAvatar());
        this.setHeader("ssid", info.getStatus());
    }
}
