package com.bellelin.basdk.protocol.response;

/**
 * Group nickname reply (456): group id, user id (getMobile) and the nickname (getEmail).
 */
public class ContactResponse extends BaseResponse {

    private String id;
    private String mobile;
    private String email;

    public ContactResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            id = response.getParam(0);
            mobile = response.getParam(1);
            email = response.getParam(2);
        }
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
