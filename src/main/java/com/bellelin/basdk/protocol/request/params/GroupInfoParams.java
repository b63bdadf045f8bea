package com.bellelin.basdk.protocol.request.params;

/**
 * Group to fetch the details of (GGI 405).
 */
public class GroupInfoParams {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
