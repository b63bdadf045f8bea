/*
 * On success, splits the first parameter into a list of groups and reads the "GroupID" header; on
 * failure both stay null.
 */
package com.bellelin.basdk.protocol.response;

import java.util.Arrays;
import java.util.List;

public class GroupIdsResponse extends BaseResponse {


    private String groupId;
    private List<String> groups;

    public GroupIdsResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        if (isSuccess()) {
            // For example "a;b" gives [a, b]; Arrays.asList returns a fixed-size list, so callers
            // cannot add to or remove from it.
            groups = Arrays.asList(data.getParam(0).split(";"));
            groupId = data.getHeader("GroupID");
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getGroups() {
        return groups;
    }
}
