/*
 * Builds command 501, adding the user IDs as a param and the group ID under the GroupID prop. A
 * null params object throws when getUserIDs is called.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsAUR;

/**
 * 群组成员管理 - 批量添加成员
 */
public class BARequestAUR extends BARequest {

    private static final String GroupID = "GroupID";

    public BARequestAUR(BAParamsAUR params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsAUR param = (BAParamsAUR) obj;
        setCmdCode((short) 501);
        setParam(param.getUserIDs());
        setProp(GroupID, param.getGroupID());
    }
}
