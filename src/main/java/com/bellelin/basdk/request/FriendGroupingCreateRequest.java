/*
 * Command 503 sends a GroupInfo's group id as its one param and sets no headers or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.GroupInfo;

public class FriendGroupingCreateRequest extends BaseRequest {
    public FriendGroupingCreateRequest(GroupInfo groupInfo) {
        super(groupInfo);
    }

    @Override
    public void writeBody(Object info) {
        GroupInfo groupInfo = (GroupInfo)info;
        this.setCommandCode((short)503);
        this.addParam(groupInfo.getGroupId());
    }
}
