package com.bellelin.basdk.protocol.response;

public class PairResponse3 extends BaseResponse {
    private String first;
    private String second;

    public PairResponse3(ResponseReader reader) {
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
