/*
 * Command 114 has no payload; the constructor passes null, which writeBody never reads.
 */
package com.bellelin.basdk.request;

public class HeartbeatReplyRequest extends BaseRequest {
    public HeartbeatReplyRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)114);
    }
}
