package com.bellelin.basdk.protocol.response;

/**
 * Friend invitation notice (819 NIVU): invitation id, inviter id and name, date, target grouping (GroupID) and reason (Desc).
 */
public class InviteNoticeResponse extends AckBaseResponse {

    private String message;
    private String fromId;
    private String fromName;
    private String time;
    private String groupId;
    private String reason;

    public InviteNoticeResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        message = response.getParam(1);
        fromId = response.getParam(2);
        fromName = response.getParam(3);
        time = response.getParam(4);
        groupId = response.getParam("GroupID");
        reason = response.getParam("Desc");
    }

    public String getMessage() {
        return message;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getTime() {
        return time;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getReason() {
        return reason;
    }
}
