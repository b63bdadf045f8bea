package com.bellelin.basdk.protocol.response;

/**
 * The name comes from param 2, not param 1.
 */
public class GroupMsgReadResponse extends AckBaseResponse {


    private String id;
    private String name;

    public GroupMsgReadResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        id = data.getParam(0);
        name = data.getParam(2);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
