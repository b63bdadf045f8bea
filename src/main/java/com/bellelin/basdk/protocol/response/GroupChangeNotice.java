package com.bellelin.basdk.protocol.response;

/**
 * Group notice-changed notice (803 NNC); only acknowledged.
 */
public class GroupChangeNotice extends AckBaseResponse {

    public GroupChangeNotice(ResponseReader response) {
        super(response);
    }
}
