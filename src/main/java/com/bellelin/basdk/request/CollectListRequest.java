/*
 * Command 611 has no payload; the constructor passes null, which writeBody never reads.
 */
package com.bellelin.basdk.request;

public class CollectListRequest extends BaseRequest {
    public CollectListRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)611);
    }
}
