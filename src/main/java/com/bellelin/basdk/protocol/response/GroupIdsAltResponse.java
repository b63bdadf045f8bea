/*
 * Parses exactly like GroupIdsResponse and adds nothing of its own.
 */
package com.bellelin.basdk.protocol.response;

public class GroupIdsAltResponse extends GroupIdsResponse {
    public GroupIdsAltResponse(DefaultResponse data) {
        super(data);
    }
}
