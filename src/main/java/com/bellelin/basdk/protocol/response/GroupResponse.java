/*
 * Fills a BAGroup from parameters and headers after the ack header is read; the field is protected
 * so subclasses can reach the group.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

public class GroupResponse extends AckBaseResponse {

    protected BAGroup group;

    public GroupResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        group = new BAGroup();
        group.setID(data.getParam(1));
        group.setName(data.getParam(2));
        group.setAnnouncement(data.getParam(3));
        group.setGroupName(data.getParam(4));
        group.setSsid(data.getParam(5));
        group.setAvatar(data.getParam(6));
        // Parameters 0 and 7 are not read; 8 and 9 are parsed as ints for the member limit and the
        // member count.
        group.setMaxMembers(data.getIntParam(8));
        group.setMemberCount(data.getIntParam(9));
        // Header names and setters differ here: Type fills the group id, Desc the title, Note the
        // description and Flag the type.
        group.setGroupId(data.getIntHeader("Type"));
        group.setTitle(data.getHeader("Desc"));
        group.setPic(data.getHeader("Pic"));
        group.setDescription(data.getHeader("Note"));
        group.setType(data.getIntHeader("Flag"));
    }

    public BAGroup getGroup() {
        return group;
    }
}
