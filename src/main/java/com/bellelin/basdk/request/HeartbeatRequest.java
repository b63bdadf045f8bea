package com.bellelin.basdk.request;

/**
 * Command 113 (CCL, the idle keep-alive) with no payload; the null argument is never read.
 */
public class HeartbeatRequest extends BaseRequest {
    public HeartbeatRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)113);
    }
}
