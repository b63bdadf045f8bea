/*
 * Builds a group-dismiss request: writeBody sets command code 404 and adds the group id, then the
 * group name, from its GroupDismissParams argument.
 */
package com.bellelin.basdk.protocol.request;

import com.bellelin.basdk.protocol.request.params.GroupDismissParams;
import com.bellelin.basdk.request.BaseRequest;

/**
 * Command 404 (GDT): dismiss a group.
 */
public class GroupDismissRequest extends BaseRequest {

    public GroupDismissRequest(GroupDismissParams params) {
        super(params);
    }

    @Override
    public void writeBody(Object data) {
        // The cast throws ClassCastException if the argument is not a GroupDismissParams.
        GroupDismissParams params = (GroupDismissParams) data;
        this.setCommandCode((short) 404);
        this.addParam(params.getGroupId());
        this.addParam(params.getGroupName());
    }
}
