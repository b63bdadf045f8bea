package com.bellelin.basdk.request;

/**
 * Command 11 with no payload; the null argument is never read.
 */
public class KeepAliveRequest extends BaseRequest {
    public KeepAliveRequest() {
        super((Object)null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)11);
    }
}
