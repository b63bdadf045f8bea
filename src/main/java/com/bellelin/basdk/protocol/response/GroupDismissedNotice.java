package com.bellelin.basdk.protocol.response;

/**
 * Group dismissed notice (803 EGF): the group id.
 */
public class GroupDismissedNotice extends AckBaseResponse {

    private String groupId;

    public GroupDismissedNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        groupId = response.getParam(1);
    }

    public String getGroupId() {
        return groupId;
    }
}
