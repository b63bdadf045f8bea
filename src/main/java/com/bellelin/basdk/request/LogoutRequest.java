package com.bellelin.basdk.request;

/**
 * Command 11 (OUT, log out) with no payload; the null argument is never read.
 */
public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)11);
    }
}
