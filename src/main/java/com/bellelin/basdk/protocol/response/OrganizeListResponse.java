package com.bellelin.basdk.protocol.response;

/**
 * Organization users reply (201); nothing in it is read.
 */
public class OrganizeListResponse extends BaseResponse {

    public OrganizeListResponse(ResponseReader response) {
        super(response);
    }
}
