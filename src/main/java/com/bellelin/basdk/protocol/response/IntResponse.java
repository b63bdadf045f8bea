/*
 * Reads the first parameter as an int, whether or not the response succeeded.
 */
package com.bellelin.basdk.protocol.response;

public class IntResponse extends BaseResponse {
    private int value;

    public IntResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        value = data.getIntParam(0);
    }

    public int getValue() {
        return value;
    }
}
