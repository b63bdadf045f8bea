/*
 * Builds command 624 from a BAParamsFUP, with the file name, guid, MD5 value, size and session ID
 * as props. Unlike the pointer and byte count in command 625, the size is passed to setProp
 * exactly as its getter returns it, with no string concatenation.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFUP;

/**
 * 文件上传请求 FUP
 */
public class BARequestFUP extends BARequest {

    public static final String TAG = "BARequestFUP";

    private static final String fname = "fname";
    private static final String fguid = "fguid";
    private static final String fmd5 = "fmd5";
    private static final String fsize = "fsize";
    private static final String ssid = "_ssid_";

    public BARequestFUP(BAParamsFUP params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFUP params = (BAParamsFUP) param;
        // 设置请求的CmdCode
        setCmdCode((short) 624);
        // 设置请求的属性
        setProp(fname, params.getFname());
        setProp(fguid, params.getFguid());
        setProp(fmd5, params.getFmd5());
        setProp(fsize, params.getFsize());
        setProp(ssid, params.getSsid());

    }
}
