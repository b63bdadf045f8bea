/*
 * Reads user id, user name and token from positional params 0 to 2 without checking isSuccess(),
 * so these fields are filled from whatever params any reply carries.
 */
package com.bellelin.basdk.protocol.response;

public class SmsCodeResponse extends BaseResponse {

    private String userId;
    private String userName;
    private String token;

    public SmsCodeResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        userId = response.getParam(0);
        userName = response.getParam(1);
        token = response.getParam(2);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

}
