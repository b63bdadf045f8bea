/*
 * Holds a notice that a member's nickname in a group was changed. It records the group, the
 * member, the new name, and the operator and date of the change.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseGSMNI extends ABSResponse {

    public BAResponseGSMNI(BAResponse request) {
        super(request);
    }

    private String groupId;

    private String groupName;

    private String userId;

    private String nickName;

    private String operDate;

    private String operId;

    private String operNickName;

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            // Reading starts at param 1, not 0. Params 1 to 7 map in order onto the seven fields,
            // and param 0 is not read.
            groupId = res.getParam(1);// 群组id
            groupName = res.getParam(2);// 群组名称
            userId = res.getParam(3);// 用户id
            nickName = res.getParam(4);// 被修改的用户名称
            // The operation date is kept as the raw string and is not converted to a number.
            operDate = res.getParam(5);// 操作日期
            operId = res.getParam(6);// 操作人id
            operNickName = res.getParam(7);// 操作人名称
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOperDate() {
        return operDate;
    }

    public String getOperId() {
        return operId;
    }

    public String getOperNickName() {
        return operNickName;
    }
    
}
