package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.protocol.request.params.GroupQueryParams;
import com.bellelin.basdk.request.BaseRequest;

/**
 * Command 412 (GGMF): fetch the message settings (shield list) of the groups in header IDs ("a|b").
 */
public class GroupQueryRequest extends BaseRequest {

    public GroupQueryRequest(GroupQueryParams params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        GroupQueryParams params = (GroupQueryParams) data;
        this.setCommandCode((short) 412);
        this.setHeader("IDs", params.getId());
    }
}
