/*
 * Keeps the first parameter as value only when the response succeeded; otherwise getValue returns
 * null.
 */
package com.bellelin.basdk.protocol.response;

public class ConditionalStringResponse extends BaseResponse {
    private String value;

    public ConditionalStringResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        if (isSuccess()) {
            value = data.getParam(0);
        }
    }

    public String getValue() {
        return value;
    }
}
