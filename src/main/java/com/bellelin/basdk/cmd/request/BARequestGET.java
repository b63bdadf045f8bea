/*
 * Builds command 402 with the group ID and then the group name from a BAParamsGET as params. It
 * has the same layout as command 404, differing only in the code.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGET;

/**
 * 群组请求 GET
 */
public class BARequestGET extends BARequest {

    public static final String TAG = "BARequestGET";

    public BARequestGET(BAParamsGET params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 402);
        // // 设置请求的参数列表
        BAParamsGET gat = (BAParamsGET) param;
        setParam(gat.getGroupID());
        setParam(gat.getGroupName());
    }
}
