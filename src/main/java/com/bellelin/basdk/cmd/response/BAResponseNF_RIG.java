/*
 * Stores param 1 as a group ID, ignoring param 0 and isCorrect(), for retrieval through
 * getGroupId.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNF_RIG extends ABSResponse {

    private String groupId;

    public BAResponseNF_RIG(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        groupId = res.getParam(1);
    }


    public String getGroupId() {
        return groupId;
    }
}
