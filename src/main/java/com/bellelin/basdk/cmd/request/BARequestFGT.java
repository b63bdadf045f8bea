/*
 * Builds command 626 with two props: the file guid, and the session ID under the key _ssid_. The
 * frame gets no params or content, and a null params object throws at getFguid.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFGT;

/**
 * 文件上传-下载请求 FGT
 */
public class BARequestFGT extends BARequest {

    public static final String TAG = "BARequestFGT";

    private static final String fguid = "fguid";
    private static final String ssid = "_ssid_";

    public BARequestFGT(BAParamsFGT params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFGT params = (BAParamsFGT) param;
        // 设置请求的CmdCode
        setCmdCode((short) 626);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        setProp(ssid, params.getSsid());
    }

}
