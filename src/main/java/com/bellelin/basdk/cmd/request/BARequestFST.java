/*
 * Builds command 627 from a BAParamsFST, with the file guid, sfguid, pointer and session ID set as
 * props.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFST;

/**
 * 文件下载前指令 FST
 */
public class BARequestFST extends BARequest {

    public static final String TAG = "BARequestFST";

    private static final String fguid = "fguid";
    private static final String sfguid = "sfguid";
    private static final String fpoint = "fpoint";
    private static final String ssid = "_ssid_";

    public BARequestFST(BAParamsFST params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFST params = (BAParamsFST) param;
        // 设置请求的CmdCode
        setCmdCode((short) 627);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        setProp(sfguid, params.getSfguid());
        // The pointer goes under the key fpoint, not fpointer as in command 625. Concatenation
        // turns it into text, so 1024 is sent as 1024.
        setProp(fpoint, params.getFpointer() + "");
        setProp(ssid, params.getSsid());

    }
}
