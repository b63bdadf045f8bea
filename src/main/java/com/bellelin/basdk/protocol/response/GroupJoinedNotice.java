package com.bellelin.basdk.protocol.response;

/**
 * Joined-group notice (803 NUA): same layout as GroupCreatedNotice.
 */
public class GroupJoinedNotice extends GroupCreatedNotice {

    public GroupJoinedNotice(ResponseReader response) {
        super(response);
    }
}
