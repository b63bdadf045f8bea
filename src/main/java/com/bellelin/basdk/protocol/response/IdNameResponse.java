package com.bellelin.basdk.protocol.response;

/**
 * Owner change reply (407): group id and new owner id.
 */
public class IdNameResponse extends BaseResponse {

    private String id;
    private String name;

    public IdNameResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            id = response.getParam(0);
            name = response.getParam(1);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
