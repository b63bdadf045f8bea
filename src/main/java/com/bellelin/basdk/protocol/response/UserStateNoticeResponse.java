/*
 * Reads the ack header, parameter 0 as an int type, parameter 1 as text and parameter 4 as an int
 * code; parameters 2 and 3 are not read.
 */
package com.bellelin.basdk.protocol.response;

public class UserStateNoticeResponse extends AckBaseResponse {


    private int type;
    private String text;
    private int code;

    public UserStateNoticeResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        type = data.getIntParam(0);
        text = data.getParam(1);
        code = data.getIntParam(4);
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
