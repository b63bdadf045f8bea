/*
 * Builds a partial BAGroup from parameters 1 and 2 and the Desc, Pic, Note and Flag headers after
 * the ack header, and keeps the "Status" header as an int.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

public class GroupStatusResponse extends AckBaseResponse {


    private BAGroup group;
    private int status;

    public GroupStatusResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        group = new BAGroup();
        group.setID(data.getParam(1));
        group.setName(data.getParam(2));
        group.setTitle(data.getHeader("Desc"));
        group.setPic(data.getHeader("Pic"));
        group.setDescription(data.getHeader("Note"));
        group.setType(data.getIntHeader("Flag"));
        // Status is held on the response itself, not on the group.
        status = data.getIntHeader("Status");

    }

    public BAGroup getGroup() {
        return group;
    }

    public int getStatus() {
        return status;
    }
}
