package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.response.IdResponse;
import com.bellelin.basdk.protocol.response.ListUsersResponse;
import com.bellelin.basdk.protocol.response.ContactResponse;
import com.bellelin.basdk.protocol.response.MessageResponse;
import com.bellelin.basdk.protocol.response.PairResponse;
import com.bellelin.basdk.protocol.response.IdNameResponse;
import com.bellelin.basdk.protocol.response.GroupResponse2;
import com.bellelin.basdk.protocol.response.ValueResponse;
import com.bellelin.basdk.protocol.response.PairResponse3;
import com.bellelin.basdk.protocol.response.GroupDetailResponse;
import com.bellelin.basdk.protocol.response.ShieldListResponse;
import com.bellelin.basdk.protocol.response.NoticeResponse;
import com.bellelin.basdk.protocol.response.NameValueResponse;
import com.bellelin.basdk.protocol.response.GroupListResponse;
import com.bellelin.basdk.protocol.response.RelationListResponse;
import com.bellelin.basdk.protocol.response.KeyValueResponse;

/**
 * One handler overload per response type. handleError receives the raw command string of an error.
 */
public interface PacketHandler {
    void handle(KeyValueResponse response);
    void handle(RelationListResponse response);
    void handle(GroupListResponse response);
    void handle(NameValueResponse response);
    void handle(NoticeResponse response);
    void handle(ShieldListResponse response);
    void handle(GroupDetailResponse response);
    void handle(PairResponse3 response);
    void handle(ValueResponse response);
    void handle(GroupResponse2 response);
    void handle(IdNameResponse response);
    void handle(PairResponse response);
    void handle(MessageResponse response);
    void handle(ContactResponse response);
    void handle(ListUsersResponse response);
    void handle(IdResponse response);
    void handleError(String cmdStr);
}
