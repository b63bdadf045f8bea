/*
 * Builds command 510 from a BAParamsDF, with the user ID and user name as params and the group ID
 * under GroupID. The constructor accepts any Object, so the cast in createCmd is the only type
 * check.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsDF;

/**
 * DF 群组-成员操作-删除成员
 */
public class BARequestDF extends BARequest {

    public BARequestDF(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsDF params = (BAParamsDF) obj;
        // 设置请求的CmdCode
        setCmdCode((short) 510);
        // 参数
        setParam(params.getUserID());
        setParam(params.getUserName());
        setProp("GroupID", params.getGroupId());
    }
}
