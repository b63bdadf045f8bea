package com.bellelin.basdk.request;

/**
 * Command 264 with no fields; the argument is never read.
 */
public class ResetRequest extends BaseRequest {
    public ResetRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)264);
    }
}
