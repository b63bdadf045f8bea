package com.bellelin.basdk.protocol.response;

/**
 * Owner changed notice (803 EGT): group id, new owner id and its ssid.
 */
public class OwnerChangedNotice extends AckBaseResponse {

    private String groupId;
    private String ownerId;
    private String ssid;

    public OwnerChangedNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        groupId = response.getParam(1);
        ownerId = response.getParam(3);
        ssid = response.getParam(4);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSsid() {
        return ssid;
    }
}
