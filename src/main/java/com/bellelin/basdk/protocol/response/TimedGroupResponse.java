/*
 * Reads a group id from param 0 and a long timestamp from param 1 only when isSuccess() holds.
 * Otherwise getGroupId returns null and getTime returns 0.
 */
package com.bellelin.basdk.protocol.response;

public class TimedGroupResponse extends BaseResponse {

    private String groupId;
    private long timestamp;

    public TimedGroupResponse(DefaultResponse response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            groupId = response.getParam(0);
            timestamp = response.getLongParam(1);
        }
    }

    public long getTime() {
        return timestamp;
    }

    public String getGroupId() {
        return groupId;
    }

}
