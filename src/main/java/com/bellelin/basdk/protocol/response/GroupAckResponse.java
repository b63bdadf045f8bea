/*
 * Takes the group id from positional param 1, not 0, and the ack from the named ack param. This
 * parseBody does not call the parent's parseBody.
 */
package com.bellelin.basdk.protocol.response;

public class GroupAckResponse extends BaseResponse {

    private String groupId;
    private String ack;

    public GroupAckResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        groupId = response.getParam(1);
        ack = response.getParam("ack");
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAck() {
        return ack;
    }
}
