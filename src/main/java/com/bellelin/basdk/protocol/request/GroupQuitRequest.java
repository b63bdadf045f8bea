/*
 * Builds a group-quit request: writeBody sets command code 402 and adds the group id, then the
 * group name, from its GroupQuitParams argument.
 */
package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.protocol.request.params.GroupQuitParams;
import com.bellelin.basdk.request.BaseRequest;

/**
 * Command 402 (GET): leave a group.
 */
public class GroupQuitRequest extends BaseRequest {

    public GroupQuitRequest(GroupQuitParams params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        // Any other argument type fails here with ClassCastException.
        GroupQuitParams params = (GroupQuitParams) data;
        this.setCommandCode((short) 402);
        this.addParam(params.getGroupId());
        this.addParam(params.getGroupName());
    }
}
