/*
 * Stores parameter 0 of a successful reply as the token. getToken returns null after a failed
 * reply.
 */
package com.bellelin.basdk.protocol.response;

public class TokenResponse extends BaseResponse {
    private String token;

    public TokenResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            token = reader.getParam(0);
        }
    }

    public String getToken() {

        return token;
    }
}
