package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.BaseMessage;

/**
 * Command 604 sending sender id, then sender name.
 */
public class FileUploadRequest extends BaseRequest {
    public FileUploadRequest(BaseMessage info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        // Requires a BaseMessage argument.
        BaseMessage info = (BaseMessage)data;
        this.setCommandCode((short)604);
        this.setSenderName(info.getSenderId());
        this.setSenderName(info.getSenderName());
    }
}
