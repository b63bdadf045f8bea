/*
 * Captures a group info update. When isCorrect() is true, param 0 becomes the group ID and param 1
 * the new group name; otherwise both stay null.
 */
package com.bellelin.basdk.cmd.response;

/**
 * Name:群组信息更新
 * 
 */
public class BAResponseGRU extends ABSResponse {

    public static final String TAG = BAResponseGRU.class.getSimpleName();
    /**
     * 更新的群组ID
     */
    private String groupID;
    /**
     * 更新的群组名称
     */
    private String groupName;

    public BAResponseGRU(BAResponse request) {
        super(request);
    }

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            this.groupName = res.getParam(1);
        }
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        // Returns null unless transResponse saw a correct response.
        return groupName;
    }

}
