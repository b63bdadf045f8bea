/*
 * Maps a successful group-detail reply onto one BAGroup. Seven fields come from positional
 * parameters 0 to 6 and the rest from named parameters. getGroup returns null until a successful
 * reply has been parsed.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

public class GroupDetailResponse extends BaseResponse {
    private BAGroup group;

    public GroupDetailResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            group = new BAGroup();
            //群组
            group.setID(reader.getParam(0));
            //群名称
            group.setName(reader.getParam(1));
            //群组号
            group.setGroupId(Integer.valueOf(reader.getParam(2)));
            //群成员最大数量
            group.setMaxMembers(Integer.valueOf(reader.getParam(3)));
            // Parameter 4 is the index. As with parameters 2 and 3 above, Integer.valueOf throws
            // NumberFormatException if the text is not a decimal integer.
            group.setIndex(Integer.valueOf(reader.getParam(4)));
            //群公告
            group.setAnnouncement(reader.getParam(5));
            //成员数量
            group.setMemberCount(reader.getIntParam(6));
            // From here on, fields are read by key rather than by position. Each key goes to the
            // setter exactly as written here.
            group.setOwner(reader.getParam("Desc"));
            //群头像
            group.setPic(reader.getParam("pic"));
            //群描述
            group.setDescription(reader.getParam("note"));
            group.setOwnerName(reader.getParam("Tag"));
            group.setType(reader.getIntParam("Flag"));
            group.setGroupName(reader.getParam("OwID"));
            group.setSsid(reader.getParam("OwSSID"));
            group.setAvatar(reader.getParam("OwName"));
            group.setLevel(reader.getIntParam("ViAce"));
        }
    }

    public BAGroup getGroup() {
        return group;
    }

}
