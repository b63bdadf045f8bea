package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

/**
 * Group modified notice (803 EGM): the changed group and its status (1 = active).
 */
public class GroupModifiedNotice extends AckBaseResponse {

    private BAGroup group;
    private int status;

    public GroupModifiedNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        status = response.getIntHeader("Status");
        group = new BAGroup();
        group.setID(response.getParam(1));
        group.setName(response.getParam(2));
        group.setDesc(response.getParam("Desc"));
        group.setPic(response.getParam("Pic"));
        group.setNote(response.getParam("Note"));
        group.setFlag(response.getIntHeader("Flag"));
        group.setUserCount(response.getIntHeader("usercount"));
    }

    public BAGroup getGroup() {
        return group;
    }

    public int getStatus() {
        return status;
    }
}
