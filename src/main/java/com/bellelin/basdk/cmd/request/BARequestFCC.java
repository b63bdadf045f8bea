/*
 * Builds command 629 made only of named props: the file guid, the error value and the session ID,
 * the last under the key _ssid_. No params or content are set, so a null params object throws at
 * the first getter.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFCC;

/**
 * 文件校验完成 FCC
 */
public class BARequestFCC extends BARequest {

    public static final String TAG = "BARequestFCC";

    private static final String fguid = "fguid";
    private static final String ferror = "ferror";
    private static final String ssid = "_ssid_";

    public BARequestFCC(BAParamsFCC params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFCC params = (BAParamsFCC) param;
        // 设置请求的CmdCode
        setCmdCode((short) 629);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        setProp(ferror, params.getFerror());
        setProp(ssid, params.getSsid());
    }
}
