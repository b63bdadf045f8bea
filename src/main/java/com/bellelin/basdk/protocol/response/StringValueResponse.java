/*
 * Reads the ack header and the second parameter (index 1) as value; AltValueResponse inherits this
 * unchanged.
 */
package com.bellelin.basdk.protocol.response;

public class StringValueResponse extends AckBaseResponse {
    private String value;

    public StringValueResponse(DefaultResponse data) {
        super(data);
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        value = data.getParam(1);
    }
}
