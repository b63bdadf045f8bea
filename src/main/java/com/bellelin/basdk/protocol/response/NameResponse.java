package com.bellelin.basdk.protocol.response;

/**
 * Group message read reply (448): group id and the message id (getName).
 */
public class NameResponse extends BaseResponse {

    private String name;

    public NameResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            name = response.getParam(1);
        }
    }

    public String getName() {
        return name;
    }
}
