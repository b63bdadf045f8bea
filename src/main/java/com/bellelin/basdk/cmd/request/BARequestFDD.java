/*
 * Builds command 625, which carries one chunk of file bytes. The guid, pointer, byte count and
 * session ID go in as props, and the data itself is set as content.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsFDD;

/**
 * 文件上传-发送字节 FDD
 */
public class BARequestFDD extends BARequest {

    public static final String TAG = "BARequestFDD";

    private static final String fguid = "fguid";
    private static final String fpointer = "fpointer";
    private static final String fbytes = "fbytes";
    private static final String ssid = "_ssid_";

    public BARequestFDD(BAParamsFDD params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsFDD params = (BAParamsFDD) param;
        // 设置请求的CmdCode
        setCmdCode((short) 625);
        // 设置请求的属性
        setProp(fguid, params.getFguid());
        // Concatenating with an empty string turns the pointer and the byte count into text, so a
        // pointer of 4096 is sent as the string 4096.
        setProp(fpointer, params.getFpointer() + "");
        setProp(fbytes, params.getFbytes() + "");
        setProp(ssid, params.getSsid());
        setContent(params.getData());
    }
}
