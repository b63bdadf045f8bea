package com.bellelin.basdk.protocol.response;

/**
 * Members removed notice (803 ERA): same layout as MembersAddedNotice.
 */
public class MembersRemovedNotice extends MembersAddedNotice {

    public MembersRemovedNotice(ResponseReader response) {
        super(response);
    }
}
