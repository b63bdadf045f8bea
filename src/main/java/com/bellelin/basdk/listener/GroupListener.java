package com.bellelin.basdk.listener;

import com.bellelin.basdk.data.BAGroup;

import java.util.List;

/**
 * Group lifecycle events. The done flag in onMembersSet marks the last batch of members.
 */
public interface GroupListener {
    void onGroupCreated(BAGroup group);
    void onGroupChanged(String groupId, String gidNew, String namelist);
    void onMembersAdded(String gid, List<String> namelist);
    void onMembersChanged(String gid, List<String> addMembers, List<String> removeMembers);
    void onMembersSet(String gid, List<String> users, boolean done);
    void onGroupUpdated(BAGroup group);
    void onGroupDeleted(String gid);
}
