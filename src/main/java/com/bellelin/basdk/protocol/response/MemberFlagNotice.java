package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Managers changed notice (803 NRO): group id, the users of header Users and whether they were set (param 3 "1").
 */
public class MemberFlagNotice extends AckBaseResponse {

    private String groupId;
    private List<String> userIds;
    private boolean flag;

    public MemberFlagNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        groupId = response.getParam(1);
        userIds = new ArrayList<String>(Arrays.asList(response.getParam("Users").split("\\|")));
        flag = "1".equals(response.getParam(3));
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public boolean isFlag() {
        return flag;
    }
}
