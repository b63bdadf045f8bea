package com.bellelin.basdk.protocol.response;

/**
 * Organization departments reply (202); nothing in it is read.
 */
public class OrganizeResponse extends BaseResponse {

    public OrganizeResponse(ResponseReader response) {
        super(response);
    }
}
