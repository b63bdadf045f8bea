package com.bellelin.basdk.protocol.response;

public class GroupQuitResponse extends BaseResponse {
    private String first;
    private String second;

    public GroupQuitResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        // On failure both fields stay null. Only first has a getter.
        if (isSuccess()) {
            first = reader.getParam(0);
            second = reader.getParam(1);
        }
    }

    public String getFirst() {
        return first;
    }
}
