/*
 * Stores parameter 0 of a successful reply as the value. getValue returns null until such a reply
 * has been parsed.
 */
package com.bellelin.basdk.protocol.response;

public class ValueResponse extends BaseResponse {
    private String value;

    public ValueResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            value = reader.getParam(0);
        }
    }

    public String getValue() {
        return value;
    }
}
