/*
 * Reads positional parameters 0 to 2 as session id, user id and token, plus the named ack
 * parameter. It does not check isSuccess, so a failed reply is read too.
 */
package com.bellelin.basdk.protocol.response;

public class LoginAckResponse extends BaseResponse {
    private String sessionId;
    private String userId;
    private String token;
    private String ack;

    public LoginAckResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        sessionId = reader.getParam(0);
        userId = reader.getParam(1);
        token = reader.getParam(2);
        ack = reader.getParam("ack");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAck() {
        return ack;
    }
}
