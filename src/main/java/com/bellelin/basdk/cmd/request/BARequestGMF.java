/*
 * Builds command 403 with the group ID and then the new name from a BAParamsGMF as params. The
 * code is set before the argument is cast.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGMF;

/**
 * 修改群组命名 GMF
 */
public class BARequestGMF extends BARequest {

    public static final String TAG = "BARequestGMF";

    public BARequestGMF(BAParamsGMF params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 403);
        // 设置请求的参数列表
        BAParamsGMF params = (BAParamsGMF) param;
        setParam(params.getGroupID());
        setParam(params.getNewName());
    }
}
