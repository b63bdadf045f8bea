/*
 * Reads a group-members response into a group ID, an admin flag and a list of user IDs taken from
 * the Users prop.
 */
package com.bellelin.basdk.cmd.response;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Name:获取群组成员<br>
 * 
 */
public class BAResponseGSM extends ABSResponse {
    
    private static final String Users = "Users";

    public BAResponseGSM(BAResponse request) {
        super(request);
    }

    private String groupID;

    private boolean isAdmin;

    private ArrayList<String> userList;

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            // Only the exact string "1" in param 1 sets isAdmin; "0", an empty string or null all
            // give false.
            this.isAdmin = "1".equals(res.getParam(1));
            String users = res.getProp(Users);
            userList = new ArrayList<String>();
            // The Users prop is split on a literal pipe, which must be escaped because split takes
            // a regex. For example, "a|b|c" yields three entries, and "a||" yields only "a"
            // because split drops trailing empty pieces.
            userList.addAll(Arrays.asList(users.split("\\|")));
        }

    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the isAdmin
     */
    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * @return the userList
     */
    public ArrayList<String> getUserList() {
        return userList;
    }
}
