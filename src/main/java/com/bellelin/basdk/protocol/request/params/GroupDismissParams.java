package com.bellelin.basdk.protocol.request.params;

/**
 * Group to dismiss (GDT 404).
 */
public class GroupDismissParams {
    private String groupId;
    private String groupName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
