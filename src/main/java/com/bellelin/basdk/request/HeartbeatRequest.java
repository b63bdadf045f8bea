package com.bellelin.basdk.request;

/**
 * Command 400 with no payload; the null argument is never read.
 */
public class HeartbeatRequest extends BaseRequest {
    public HeartbeatRequest() {
        super((Object)null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)400);
    }
}
