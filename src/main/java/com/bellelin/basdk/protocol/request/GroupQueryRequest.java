package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.protocol.request.params.GroupQueryParams;
import com.bellelin.basdk.request.BaseRequest;

/**
 * Command 414 (GGN): fetch a group's notice.
 */
public class GroupQueryRequest extends BaseRequest {

    public GroupQueryRequest(GroupQueryParams params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        GroupQueryParams params = (GroupQueryParams) data;
        this.setCommandCode((short) 414);
        this.setSenderName(params.getId());
    }
}
