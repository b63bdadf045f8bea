/*
 * Holds a group status reply. Only the group ID from param 0 is kept, and only when isCorrect() is
 * true.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 
 * Name:获取群状态<br>
 * 
 */
public class BAResponseGST extends ABSResponse {
    
    private String groupID;

    public BAResponseGST(BAResponse request) {
        super(request);
    }
    
    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            // Left null for an incorrect response.
            this.groupID = res.getParam(0);
        }
    }

}
