package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Set/unset group managers reply (409): group id, set flag ("1" = set) and the users of header Users ("a|b").
 */
public class ListUsersResponse extends BaseResponse {

    private String id;
    private boolean flag;
    private ArrayList<String> users;

    public ListUsersResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            id = response.getParam(0);
            flag = "1".equals(response.getParam(1));
            users = new ArrayList<String>(Arrays.asList(response.getParam("Users").split("\\|")));
        }
    }

    public String getId() {
        return id;
    }

    public boolean getFlag() {
        return flag;
    }

    public ArrayList<String> getUsers() {
        return users;
    }
}
