/*
 * Reads the first two parameters as id and name, plus the "ack" header.
 */
package com.bellelin.basdk.protocol.response;

public class AckResponse extends AckBaseResponse {

    private String id;
    private String name;
    private String ack;

    public AckResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        id = data.getParam(0);
        name = data.getParam(1);
        // This class keeps its own ack field, which the getAck override below returns; it is read
        // from the same header as the parent's field.
        ack = data.getHeader("ack");
    }

    @Override
    public String getAck() {
        return ack;
    }

    public String getId() {
        return id;
    }

}
