/*
 * Builds command 201 from a BAParamsGOM, with the parent organization ID and then the flag as
 * params. The session ID is set under the prop key ssid, as in command 202.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGOM;

/**
 * 请求单个组织子组织 GOM
 */
public class BARequestGOM extends BARequest {

    public static final String TAG = "BARequestGOM";
    private static final String ssid = "ssid";

    public BARequestGOM(BAParamsGOM params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGOM params = (BAParamsGOM) param;
        // 设置请求的CmdCode
        setCmdCode((short) 201);
        // 设置请求的参数列表
        // 上级组织ID
        setParam(params.getParentID());
        // 请求的组织标识
        setParam(params.getFlag());
        // 会话ID
        setProp(ssid, params.getSsid());
    }
}
