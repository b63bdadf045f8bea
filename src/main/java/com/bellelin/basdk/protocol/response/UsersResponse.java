/*
 * Reads the ack header, parameter 1 as name, parameter 3 as a flag, and the '|'-separated Users
 * header as a list.
 */
package com.bellelin.basdk.protocol.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UsersResponse extends AckBaseResponse {

    private String name;
    private List<String> users;
    private boolean flag;

    public UsersResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data){
        super.parseBody(data);
        users = new ArrayList<>();
        name = data.getParam(1);
        String userStr = data.getHeader("Users");
        // Only the exact string "1" sets the flag; "0" or anything else gives false.
        flag = data.getParam(3).equals("1");
        // For example "a|b" gives [a, b]; copying into the ArrayList keeps users resizable, unlike
        // the fixed-size list from Arrays.asList.
        users.addAll(Arrays.asList(userStr.split("\\|")));
    }

    public String getName() {
        return name;
    }

    public List<String> getUsers() {
        return users;
    }

    public boolean isFlag() {
        return flag;
    }
}
