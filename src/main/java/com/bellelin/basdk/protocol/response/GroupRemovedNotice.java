package com.bellelin.basdk.protocol.response;

/**
 * Removed-from-group notice (803 NRA): same layout as GroupDismissedNotice.
 */
public class GroupRemovedNotice extends GroupDismissedNotice {

    public GroupRemovedNotice(ResponseReader response) {
        super(response);
    }
}
