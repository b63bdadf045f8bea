/*
 * Parses exactly like GroupResponse and adds nothing of its own.
 */
package com.bellelin.basdk.protocol.response;

public class AltGroupResponse extends GroupResponse {
    public AltGroupResponse(DefaultResponse data) {
        super(data);
    }
}
