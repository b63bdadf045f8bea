/*
 * Adds the "ack" header to MapResponse's parsing; the header is read whether or not the response
 * succeeded, while the map and id are filled only on success.
 */
package com.bellelin.basdk.protocol.response;

public class AckCdResponse extends MapResponse {
    private String ack;

    public AckCdResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        ack = data.getHeader("ack");
    }

    public String getAck() {
        return ack;
    }
}
