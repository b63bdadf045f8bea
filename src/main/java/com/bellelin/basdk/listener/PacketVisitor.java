/*
 * Callbacks for friend management: creating, renaming and deleting friend groupings, adding,
 * moving and removing friends in groupings, deleting friends, the end of the friend list sync, and
 * the invite flow with its replies and notices. Each method is bound to one parsed response class
 * by its signature, and several of those class names point to groups or logins rather than
 * friends, so the method name is the guide. A handler must accept exactly the declared type.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.FriendGroupingsResponse;
import com.bellelin.basdk.protocol.response.GroupInfoResponse;
import com.bellelin.basdk.protocol.response.GroupIdChangeResponse;
import com.bellelin.basdk.protocol.response.GroupInviteReplyResponse;
import com.bellelin.basdk.protocol.response.InviteNoticeResponse;
import com.bellelin.basdk.protocol.response.UserAckResponse;
import com.bellelin.basdk.protocol.response.GroupJoinReplyResponse;
import com.bellelin.basdk.protocol.response.GroupDescAckResponse;
import com.bellelin.basdk.protocol.response.GroupAckResponse;
import com.bellelin.basdk.protocol.response.GroupIdResponse;
import com.bellelin.basdk.protocol.response.InviteResponse;
import com.bellelin.basdk.protocol.response.GroupIdsAltResponse;
import com.bellelin.basdk.protocol.response.PairStringResponse;
import com.bellelin.basdk.protocol.response.GroupIdsResponse;
import com.bellelin.basdk.protocol.response.FriendGroupingResponse;
import com.bellelin.basdk.protocol.response.LoginAckResponse;
import com.bellelin.basdk.protocol.response.TokenResponse;

public interface PacketVisitor {
    /**
     * Takes a TokenResponse, while the delete by id below takes a GroupIdResponse.
     */
    void onDeleteFriendGrouping(TokenResponse response);
    /**
     * Takes a LoginAckResponse as the delete-friend reply.
     */
    void onDeleteFriend(LoginAckResponse response);
    void onFriendGroupingCreated(FriendGroupingResponse response);
    void onAllFriendsDone(FriendGroupingsResponse response);
    void onAddFriendToGrouping(GroupIdsResponse response);
    void onRenameFriendGrouping(PairStringResponse response);
    void onDeleteFriendFromGrouping(GroupIdsAltResponse response);
    void onInviteReply(InviteResponse response);
    void onDeleteFriendGroupingById(GroupIdResponse response);
    void onInviteFriendNremAck(GroupAckResponse response);
    void onInviteFriendMD(GroupDescAckResponse response);
    void onInviteFriendPIVR(GroupJoinReplyResponse response);
    void onInviteFriendNREM(UserAckResponse response);
    void onInviteFriendNotice(InviteNoticeResponse response);
    void onInviteFriendNIVR(GroupInviteReplyResponse response);
    void onMoveFriendToGrouping(GroupIdChangeResponse response);
    void onInviteFriend(GroupInfoResponse response);
}
