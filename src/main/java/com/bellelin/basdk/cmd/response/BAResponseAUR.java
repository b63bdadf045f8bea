/*
 * Reply to a group join request: on a correct status, parameter 0 holds member IDs joined by
 * semicolons and the GroupID property holds the group; both fields stay null on a failed reply.
 */
package com.bellelin.basdk.cmd.response;

/** 申请加入群(主动申请入群) */
public class BAResponseAUR extends ABSResponse {

    private static final String GroupID = "GroupID";
    /** 群ID */
    private String groupID;
    /** 成员ID列表 */
    private String[] userIDs;

    public BAResponseAUR(BAResponse response) {
        super(response);
    }

    /**
     * 获取群ID
     *
     * @return 群ID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * 受邀成员ID列表
     *
     * @return 成员ID列表
     */
    public String[] getUserIDs() {
        return userIDs;
    }

    @Override
    protected void transResponse(BAResponse response) {
        if (isCorrect()) {
            // For example "u1;u2;" splits into ["u1", "u2"], since String.split drops trailing
            // empty strings.
            this.userIDs = response.getParam(0).split(";");
            this.groupID = response.getProp(GroupID);
        }
    }
}
