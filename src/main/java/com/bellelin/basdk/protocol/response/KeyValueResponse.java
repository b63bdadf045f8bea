/*
 * Reads positional parameters 0 and 1 of a successful reply as a key and a value. Both getters
 * return null after a failed reply.
 */
package com.bellelin.basdk.protocol.response;

public class KeyValueResponse extends BaseResponse {
    private String key;
    private String value;

    public KeyValueResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            key = reader.getParam(0);
            value = reader.getParam(1);
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
