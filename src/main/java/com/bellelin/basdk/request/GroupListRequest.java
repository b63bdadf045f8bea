package com.bellelin.basdk.request;

/**
 * Command 400 (GLT, the group list query) with no payload; the null argument is never read.
 */
public class GroupListRequest extends BaseRequest {
    public GroupListRequest() {
        super(null);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)400);
    }
}
