/*
 * On success, keeps the first two parameters as first and second; on failure both stay null.
 */
package com.bellelin.basdk.protocol.response;

public class PairStringResponse extends BaseResponse {

    private String first;
    private String second;

    public PairStringResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        if (isSuccess()) {
            first = data.getParam(0);
            second =  data.getParam(1);
        }
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
