package com.bellelin.basdk.request;

/**
 * Command 600 with no payload; the null argument is never read.
 */
public class QueryMailRequest extends BaseRequest {
    public QueryMailRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)600);
    }
}
