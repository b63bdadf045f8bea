package com.bellelin.basdk.protocol.response;

/**
 * Group nickname notice (803 NNN): group id, user id (getName) and the new nickname (getDate).
 */
public class MessageResponse extends AckBaseResponse {

    private String id;
    private String name;
    private String date;

    public MessageResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        id = response.getParam(1);
        name = response.getParam(3);
        date = response.getParam(4);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
