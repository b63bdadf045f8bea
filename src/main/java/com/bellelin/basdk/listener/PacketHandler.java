/*
 * Callbacks for group management replies, one method per operation: renaming, member lists, group
 * lists, adding and deleting members, notices, shields, group details, leaving, deleting,
 * creating, owner, manager and nickname changes. Each method is bound to one response class by its
 * signature, so an implementation must take the type declared here, even where that type's name
 * seems to suggest another operation. The response classes differ per method, so a single handler
 * cannot share one parameter type across them.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.IdResponse;
import com.bellelin.basdk.protocol.response.ListUsersResponse;
import com.bellelin.basdk.protocol.response.ContactResponse;
import com.bellelin.basdk.protocol.response.MessageResponse;
import com.bellelin.basdk.protocol.response.GroupNoticeSetResponse;
import com.bellelin.basdk.protocol.response.IdNameResponse;
import com.bellelin.basdk.protocol.response.GroupCreateResponse;
import com.bellelin.basdk.protocol.response.ValueResponse;
import com.bellelin.basdk.protocol.response.GroupQuitResponse;
import com.bellelin.basdk.protocol.response.GroupDetailResponse;
import com.bellelin.basdk.protocol.response.ShieldListResponse;
import com.bellelin.basdk.protocol.response.NoticeResponse;
import com.bellelin.basdk.protocol.response.NameValueResponse;
import com.bellelin.basdk.protocol.response.GroupListResponse;
import com.bellelin.basdk.protocol.response.RelationListResponse;
import com.bellelin.basdk.protocol.response.KeyValueResponse;

/**
 * One handler overload per response type. onUpdateGroupInfos receives the id of a group whose data changed.
 */
public interface PacketHandler {
    void onRenameGroup(KeyValueResponse response);
    void onGetGroupMembers(RelationListResponse response);
    void onGroupsFetched(GroupListResponse response);
    void onAddMembers(NameValueResponse response);
    void onNoticeResponse(NoticeResponse response);
    void onGetShields(ShieldListResponse response);
    void onFetchGroupInfo(GroupDetailResponse response);
    void onExitGroup(GroupQuitResponse response);
    void onDeleteGroup(ValueResponse response);
    void onCreateGroupOk(GroupCreateResponse response);
    void onChangeOwner(IdNameResponse response);
    void onGroupNoticeSet(GroupNoticeSetResponse response);
    /**
     * Takes a MessageResponse, not a nickname-specific type.
     */
    void onSetMemberNickName(MessageResponse response);
    /**
     * Takes a ContactResponse for the group nickname reply.
     */
    void onSetGroupNickName(ContactResponse response);
    void onSetGroupManager(ListUsersResponse response);
    void onDeleteMembers(IdResponse response);
    void onUpdateGroupInfos(String groupId);
}
