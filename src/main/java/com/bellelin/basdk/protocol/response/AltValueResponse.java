/*
 * Parses exactly like StringValueResponse: the ack header, and the second parameter as value.
 */
package com.bellelin.basdk.protocol.response;

public class AltValueResponse extends StringValueResponse {
    public AltValueResponse(DefaultResponse data) {
        super(data);
    }
}
