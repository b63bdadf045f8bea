/*
 * Stores the "ack" header of a response; the subclasses shown call super.parseBody first, so
 * getAck holds it next to their own fields.
 */
package com.bellelin.basdk.protocol.response;

public class AckBaseResponse extends BaseResponse {

    private String ack;

    public AckBaseResponse(ResponseReader data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        ack = data.getHeader("ack");
    }

    public String getAck() {
        return ack;
    }
}
