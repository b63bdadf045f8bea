package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

/**
 * Group created notice (803 EGC): the new group.
 */
public class GroupCreatedNotice extends AckBaseResponse {

    protected BAGroup group;

    public GroupCreatedNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        group = new BAGroup();
        group.setID(response.getParam(1));
        group.setName(response.getParam(2));
        group.setCreateDate(response.getParam(3));
        group.setOwnerID(response.getParam(4));
        group.setSsid(response.getParam(5));
        group.setOwnerName(response.getParam(6));
        group.setUserCount(response.getIntParam(8));
        group.setMemberCount(response.getIntParam(9));
        group.setType(response.getIntHeader("Type"));
        group.setDesc(response.getParam("Desc"));
        group.setPic(response.getParam("Pic"));
        group.setNote(response.getParam("Note"));
        group.setFlag(response.getIntHeader("Flag"));
    }

    public BAGroup getGroup() {
        return group;
    }
}
