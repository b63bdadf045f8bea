package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.FriendGroupingsResponse;
import com.bellelin.basdk.protocol.response.GroupInfoResponse;
import com.bellelin.basdk.protocol.response.GroupIdChangeResponse;
import com.bellelin.basdk.protocol.response.GroupInviteReplyResponse;
import com.bellelin.basdk.protocol.response.GroupOpResponse;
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

/**
 * Visitor with one overload per response type. The overload is chosen by the static type of the
 * argument, so each response class calls the method that matches its own type. Adding a response
 * type means adding a method here, which every implementer then has to provide.
 */
public interface PacketVisitor {
    void visit(TokenResponse response);
    void visit(LoginAckResponse response);
    void visit(FriendGroupingResponse response);
    void visit(FriendGroupingsResponse response);
    void visit(GroupIdsResponse response);
    void visit(PairStringResponse response);
    void visit(GroupIdsAltResponse response);
    void visit(InviteResponse response);
    void visit(GroupIdResponse response);
    void visit(GroupAckResponse response);
    void visit(GroupDescAckResponse response);
    void visit(GroupJoinReplyResponse response);
    void visit(UserAckResponse response);
    void visit(GroupOpResponse response);
    void visit(GroupInviteReplyResponse response);
    void visit(GroupIdChangeResponse response);
    void visit(GroupInfoResponse response);
}
