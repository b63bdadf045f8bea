/*
 * Command 600 sets no params, headers or body, and the null constructor argument is never read.
 */
package com.bellelin.basdk.request;

public class OfflineMsgRequest extends BaseRequest {
    public OfflineMsgRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)600);
    }
}
