/*
 * Group events are reported by group id with lists of user ids. Only onJoinGroup and
 * onGroupInfoUpdated carry a full BAGroup.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.data.BAGroup;

import java.util.List;

/**
 * Group lifecycle events. isSetMgr in onGroupChangeManagers tells set from unset.
 */
public interface GroupListener {
    void onJoinGroup(BAGroup group);
    void onGroupChangeOwner(String groupId, String userId, String userName);
    void onGroupRemoveMembers(String groupId, List<String> userIds);
    /**
     * User ids and user names arrive as two separate lists.
     */
    void onGroupAddMembers(String groupId, List<String> userIds, List<String> userNames);
    void onGroupChangeManagers(String groupId, List<String> userIds, boolean isSetMgr);
    void onGroupInfoUpdated(BAGroup group);
    void onExitedGroup(String groupId);
}
