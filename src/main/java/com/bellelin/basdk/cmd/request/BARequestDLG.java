/*
 * Builds command 505 whose only param is the group ID from a BAParamsDLG. A null argument throws
 * when getGroupID is called.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsDLG;

/**
 * 群组-解散群组。 DLG
 */
public class BARequestDLG extends BARequest {

    public BARequestDLG(BAParamsDLG params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsDLG params = (BAParamsDLG) obj;
        // 设置请求的CmdCode
        setCmdCode((short) 505);
        // 参数
        setParam(params.getGroupID());
    }
}
