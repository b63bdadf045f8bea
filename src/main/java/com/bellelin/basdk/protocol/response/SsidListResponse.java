/*
 * Parses exactly like SsidUserResponse and adds nothing of its own.
 */
package com.bellelin.basdk.protocol.response;

public class SsidListResponse extends SsidUserResponse {
    public SsidListResponse(DefaultResponse data) {
        super(data);
    }
}
