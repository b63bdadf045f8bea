/*
 * Command 626 sends a KeyValueInfo's key as the fguid header and its value as the _ssid_ header,
 * and sets no params or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.KeyValueInfo;

public class FileDetailRequest extends BaseRequest {
    public FileDetailRequest(KeyValueInfo fileInfo) {
        super(fileInfo);
    }

    @Override
    public void writeBody(Object data) {
        KeyValueInfo fileInfo = (KeyValueInfo)data;
        this.setCommandCode((short)626);
        this.setHeader("fguid", fileInfo.getKey());
        this.setHeader("_ssid_", fileInfo.getValue());
    }
}
