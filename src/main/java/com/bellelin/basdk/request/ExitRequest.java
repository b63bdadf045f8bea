package com.bellelin.basdk.request;

/**
 * Command 114 with no payload; the null argument is never read.
 */
public class ExitRequest extends BaseRequest {
    public ExitRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)114);
    }
}
