package com.bellelin.basdk.request;

/**
 * Command 611 with no payload; the null argument is never read.
 */
public class CloseRequest extends BaseRequest {
    public CloseRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)611);
    }
}
