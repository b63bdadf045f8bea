package com.bellelin.basdk.protocol.response;

/**
 * Remove-members reply (418): the group id.
 */
public class IdResponse extends BaseResponse {

    private String id;

    public IdResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            id = response.getParam(0);
        }
    }

    public String getId() {
        return id;
    }
}
