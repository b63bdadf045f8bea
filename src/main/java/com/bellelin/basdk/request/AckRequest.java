package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.BaseMessage;

/**
 * Command 604 (ACK, the receipt for a server notice) sending sender id, then sender name.
 */
public class AckRequest extends BaseRequest {
    public AckRequest(BaseMessage info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        // Requires a BaseMessage argument.
        BaseMessage info = (BaseMessage)data;
        this.setCommandCode((short)604);
        this.addParam(info.getSenderId());
        this.addParam(info.getSenderName());
    }
}
