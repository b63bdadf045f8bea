/*
 * Reads the ack header and the first parameter as value, whether or not the response succeeded;
 * StringValueResponse reads parameter 1 instead.
 */
package com.bellelin.basdk.protocol.response;

public class SingleStringResponse extends AckBaseResponse {
    private String value;

    public SingleStringResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        value = data.getParam(0);
    }

    public String getValue() {
        return value;
    }
}
