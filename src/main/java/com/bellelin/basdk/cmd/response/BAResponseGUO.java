/*
 * Holds a group owner reply. When isCorrect() is true, param 0 becomes the group ID and param 1
 * the owner ID; otherwise both getters return null.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 
 * 服务端命令：获取群所有者<br>
 * 
 */
public class BAResponseGUO extends ABSResponse {
    
    private String groupID;
    private String ownerID;

    public BAResponseGUO(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            // Both values are stored as the raw param strings.
            this.groupID = res.getParam(0);
            this.ownerID = res.getParam(1);
        }
    }
    
    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }
    
    /**
     * @return the ownerID
     */
    public String getOwnerID() {
        return ownerID;
    }


}
