package com.bellelin.basdk.protocol.response;

/**
 * Group notice reply (413): group id and notice id.
 */
public class GroupNoticeSetResponse extends BaseResponse {

    public GroupNoticeSetResponse(ResponseReader response) {
        super(response);
    }
}
