/*
 * Reads a move-users reply only when isCorrect() holds: old and new group IDs come from named
 * properties, and param 0 is split into a list of user IDs. Otherwise all three stay null, and the
 * setters can replace any of them afterwards.
 */
package com.bellelin.basdk.cmd.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAResponseMVU extends ABSResponse {

    private static final String OldGroupID = "OldGroupID";
    private static final String NewGroupID = "NewGroupID";

    private String newGroupID;
    private String oldGroupID;
    private List<String> userIDs;

    public BAResponseMVU(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            oldGroupID = res.getProp(OldGroupID);
            newGroupID = res.getProp(NewGroupID);
            String ids = res.getParam(0);
            // The IDs are copied into an ArrayList because Arrays.asList is fixed-size. "u1,u2,u3"
            // gives three IDs, and split drops trailing empty strings, so "u1,u2," gives two.
            userIDs = new ArrayList<String>();
            userIDs.addAll(Arrays.asList(ids.split(",")));
        }
    }

    public String getNewGroupID() {
        return newGroupID;
    }

    public void setNewGroupID(String newGroupID) {
        this.newGroupID = newGroupID;
    }

    public String getOldGroupID() {
        return oldGroupID;
    }

    public void setOldGroupID(String oldGroupID) {
        this.oldGroupID = oldGroupID;
    }

    public List<String> getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(List<String> userIDs) {
        this.userIDs = userIDs;
    }


}
