/*
 * Builds command 202 with the organization ID as its param. The session ID is set as a prop under
 * the key ssid, not under the _ssid_ key used by the file frames.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGOI;

/**
 * 请求组织信息 GOI
 */
public class BARequestGOI extends BARequest {

    public static final String TAG = "BARequestGOI";
    private static final String ssid = "ssid";

    public BARequestGOI(BAParamsGOI params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGOI goi = (BAParamsGOI) param;
        // 设置请求的CmdCode
        setCmdCode((short) 202);
        // 请求组织id
        setParam(goi.getOrgID());
        // 会话id
        setProp(ssid, goi.getSsid());
    }

}
