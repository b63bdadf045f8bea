/*
 * Builds command 628 from a BAParamsFOK using only props, set in this order: fguid, sfguid, ferror
 * and the session ID under _ssid_. Nothing is added as a param or as content.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFOK;

/**
 * 文件发送确认请求 FOK
 */
public class BARequestFOK extends BARequest {

    public static final String TAG = "BARequestFOK";

    private static final String fguid = "fguid";
    private static final String sfguid = "sfguid";
    private static final String ferror = "ferror";
    private static final String ssid = "_ssid_";

    public BARequestFOK(BAParamsFOK params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFOK params = (BAParamsFOK) param;
        // 设置请求的CmdCode
        setCmdCode((short) 628);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        setProp(sfguid, params.getSfguid());
        setProp(ferror, params.getFerror());
        setProp(ssid, params.getSsid());
    }
}
