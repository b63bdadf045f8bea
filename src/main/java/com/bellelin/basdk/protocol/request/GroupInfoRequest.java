/*
 * Builds a group-info request whose only parameter is the group id, taken from the GroupInfoParams
 * that writeBody casts its argument to, under command code 405.
 */
package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.protocol.request.params.GroupInfoParams;
import com.bellelin.basdk.request.BaseRequest;

/**
 * Command 405 (GGI): fetch a group's details.
 */
public class GroupInfoRequest extends BaseRequest {

    public GroupInfoRequest(GroupInfoParams params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        GroupInfoParams params = (GroupInfoParams) data;
        this.setCommandCode((short) 405);
        this.addParam(params.getGroupId());
    }
}
