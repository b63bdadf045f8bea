package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Members added notice (803 EUA): group id and the users of headers ssid / ssidN_userinfos ("id;name|...").
 */
public class MembersAddedNotice extends AckBaseResponse {

    private String groupId;
    private List<String> userIds;
    private List<String> userNames;

    public MembersAddedNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        groupId = response.getParam(1);
        userIds = new ArrayList<String>();
        userNames = new ArrayList<String>();
        String[] ssids = response.getParam("ssid").split(",");
        for (int j = 0; j < ssids.length; j++) {
            String[] users = response.getParam("ssid" + (j + 1) + "_userinfos").split("\\|");
            for (String user : users) {
                String[] infos = user.split(";");
                userIds.add(infos[0]);
                if (infos.length > 1) {
                    userNames.add(infos[1]);
                }
            }
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<String> getUserNames() {
        return userNames;
    }
}
