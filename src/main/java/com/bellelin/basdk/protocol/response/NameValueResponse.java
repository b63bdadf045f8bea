/*
 * Reads positional parameters 0 and 1 of a successful reply into name and value. Only name has a
 * getter, and it is null after a failure.
 */
package com.bellelin.basdk.protocol.response;

/**
 * 名字值数据响应
 */
public class NameValueResponse extends BaseResponse {
    private String name;
    private String value;

    public NameValueResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            name = reader.getParam(0);
            value = reader.getParam(1);
        }
    }

    public String getName() {
        return name;
    }
}
