/*
 * Fills a BAGroup from the first four positional parameters of a successful reply, in this order:
 * group id, name, ID and announcement. getGroup returns null after a failed reply.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAGroup;

public class GroupCreateResponse extends BaseResponse {
    private BAGroup group;

    public GroupCreateResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            group = new BAGroup();
            // Integer.valueOf throws NumberFormatException if parameter 0 is not a decimal
            // integer.
            group.setGroupId(Integer.valueOf(reader.getParam(0)));
            group.setName(reader.getParam(1));
            group.setID(reader.getParam(2));
            group.setAnnouncement(reader.getParam(3));
        }
    }

    public BAGroup getGroup() {
        return group;
    }
}
