package com.bellelin.basdk.protocol.response;

public class GroupQuitResponse extends BaseResponse {
    private String groupId;
    private String groupName;

    public GroupQuitResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        // On failure both fields stay null. Only groupId has a getter.
        if (isSuccess()) {
            groupId = reader.getParam(0);
            groupName = reader.getParam(1);
        }
    }

    public String getGroupId() {
        return groupId;
    }
}
