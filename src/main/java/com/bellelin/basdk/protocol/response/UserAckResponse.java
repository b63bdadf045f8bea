/*
 * Reads user id, group id and status from positional params 1 to 3, skipping position 0, and takes
 * the ack from the named ack param.
 */
package com.bellelin.basdk.protocol.response;

public class UserAckResponse extends BaseResponse {

    private String userId;
    private String groupId;
    private String status;
    private String ack;

    public UserAckResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        userId = response.getParam(1);
        groupId = response.getParam(2);
        status = response.getParam(3);
        ack = response.getParam("ack");
    }

    public String getUserId() {
        return userId;
    }


    public String getAck() {
        return ack;
    }

}
