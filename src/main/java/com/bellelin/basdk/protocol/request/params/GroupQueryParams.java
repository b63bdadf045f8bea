package com.bellelin.basdk.protocol.request.params;

/**
 * Groups to fetch the message settings of (GGMF 412), ids joined by "|".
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
