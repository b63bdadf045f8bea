/*
 * Holds a group nickname change. When isCorrect() is true, params 0, 1 and 2 become the group ID,
 * user ID and nickname in that order; otherwise all three getters return null.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseGSMN extends ABSResponse {
    
    private String groupID;
    
    private String UserID;
    
    private String nickName;

    public BAResponseGSMN(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            this.UserID = res.getParam(1);
            this.nickName = res.getParam(2);
        }
    }

    public String getGroupID() {
        return groupID;
    }
    
    public String getNickName() {
        return nickName;
    }
    
    public String getUserID() {
        return UserID;
    }
}
