package com.bellelin.basdk.protocol.response;

/**
 * Group notice reply (413): group id and notice id.
 */
public class PairResponse extends BaseResponse {

    public PairResponse(ResponseReader response) {
        super(response);
    }
}
