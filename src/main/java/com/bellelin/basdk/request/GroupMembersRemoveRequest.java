/*
 * Fills command 418 from a GroupMembers. Group id and name are added as params, then
 * StreamUtil.putUserParams writes the member list onto this request, the same pattern command 417
 * uses.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.GroupMembers;
import com.bellelin.basdk.util.StreamUtil;

public class GroupMembersRemoveRequest extends BaseRequest {
    public GroupMembersRemoveRequest(GroupMembers groupMembers) {
        super(groupMembers);
    }

    @Override
    public void writeBody(Object groupMembers) {
        GroupMembers members = (GroupMembers)groupMembers;
        this.setCommandCode((short)418);
        this.addParam(members.getGroupId());
        this.addParam(members.getGroupName());
        StreamUtil.putUserParams(this, members.getMembers());
    }
}
