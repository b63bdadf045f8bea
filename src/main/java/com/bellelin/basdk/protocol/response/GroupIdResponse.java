/*
 * Takes only the group id, from positional param 1. This parseBody does not call the parent's
 * parseBody.
 */
package com.bellelin.basdk.protocol.response;

public class GroupIdResponse extends BaseResponse {

    private String groupId;

    public GroupIdResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        groupId = response.getParam(1);
    }

    public String getGroupId() {
        return groupId;
    }

}
