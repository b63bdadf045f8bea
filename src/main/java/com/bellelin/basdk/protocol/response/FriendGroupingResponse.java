/*
 * On success, builds a BAFriendGrouping from the first three parameters, taken as name, id and
 * group name in that order. On failure getGrouping returns null.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.BAFriendGrouping;

public class FriendGroupingResponse extends BaseResponse {

    private BAFriendGrouping grouping;

    public FriendGroupingResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        if (isSuccess()){
            grouping = new BAFriendGrouping();
            grouping.setName(data.getParam(0));
            grouping.setID(data.getParam(1));
            grouping.setGroupName(data.getParam(2));
        }
    }

    public BAFriendGrouping getGrouping() {
        return grouping;
    }
}
