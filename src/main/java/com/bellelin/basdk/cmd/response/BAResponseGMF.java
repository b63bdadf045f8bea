/*
 * Holds the result of the server command that renames a group. When isCorrect() is true,
 * transResponse copies param 0 into groupID and param 1 into newName; otherwise both getters
 * return null.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 
 * 服务端命令：修改群名称<br>
 */
public class BAResponseGMF extends ABSResponse {
    public static final String TAG = BAResponseGMF.class.getSimpleName();
    /**
     * 群组ID
     */
    private String groupID;
    /**
     * 服务端返回的新的群名称
     */
    private String newName;

    public BAResponseGMF(BAResponse request) {
        super(request);
    }

    /* (non-Javadoc)
     * @see com.bellelin.basdk.cmd.response.ABSResponse#transResponse(com.bellelin.basdk.cmd.response.BAResponse)
     */
    @Override
    protected void transResponse(BAResponse res) {
        // No conversion is done, so the two params are stored exactly as received.
        if (this.isCorrect()) {
            this.groupID = res.getParam(0);
            this.newName = res.getParam(1);
        }
    }

    /**
     * @return the groupID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return the newName
     */
    public String getNewName() {
        return newName;
    }

}
