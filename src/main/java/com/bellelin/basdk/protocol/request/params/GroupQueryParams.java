package com.bellelin.basdk.protocol.request.params;

/**
 * Group to fetch the notice of (GGN 414).
 */
public class GroupQueryParams {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
