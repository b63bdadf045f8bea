/*
 * Reads a group id change only when isSuccess() holds; otherwise every field, including the member
 * list, stays null. Positional param 0 holds member ids separated by commas, so "u1,u2" gives [u1,
 * u2].
 */
package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupIdChangeResponse extends BaseResponse {

    private String oldGroupId;
    private String newGroupId;
    private List<String> memberIds;

    public GroupIdChangeResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            oldGroupId = response.getParam("OldGroupID");
            newGroupId = response.getParam("NewGroupID");
            String memberIdStr = response.getParam(0);
            memberIds = new ArrayList<String>();
            // String.split drops trailing empty strings, so "u1,u2," also gives two ids, while an
            // empty param gives a list with one empty id.
            String[] arrays = memberIdStr.split(",");
            memberIds.addAll(Arrays.asList(arrays));
        }
    }

    public String getNewGroupId() {
        return newGroupId;
    }

    public String getOldGroupId() {
        return oldGroupId;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }
}
