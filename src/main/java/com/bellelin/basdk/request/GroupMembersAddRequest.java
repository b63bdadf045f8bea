/*
 * Fills command 417 while the BaseRequest constructor runs. Id and name are added as params, then
 * StreamUtil.putUserParams is handed this same request to write the members onto it.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.GroupMembersInfo;
import com.bellelin.basdk.util.StreamUtil;

/**
 * Command 417 built from a GroupMembersInfo; the member list follows the two params.
 */
public class GroupMembersAddRequest extends BaseRequest {
    public GroupMembersAddRequest(GroupMembersInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object info) {
        GroupMembersInfo groupInfo = (GroupMembersInfo)info;
        this.setCommandCode((short)417);
        this.addParam(groupInfo.getId());
        this.addParam(groupInfo.getName());
        StreamUtil.putUserParams(this, groupInfo.getMembers());
    }
}
