/*
 * Builds command 405 with a single param, the group ID from a BAParamsGGI. A null argument throws
 * when getGroupID is called.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGGI;

/**
 * 获取群组信息 GGI
 */
public class BARequestGGI extends BARequest {

    public static final String TAG = "BARequestGGI";

    public BARequestGGI(BAParamsGGI params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGGI params = (BAParamsGGI) param;
        setCmdCode((short) 405);
        // 设置请求的参数列表
        setParam(params.getGroupID());
    }
}
