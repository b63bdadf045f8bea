/*
 * Builds a frame with only command code 113. The constructor passes null, and createCmd never
 * reads it.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 客户端退出 CCL
 */
public class BARequestCCL extends BARequest {

    public static final String TAG = "BARequestCCL";

    public BARequestCCL() {
        super(null);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 113);
    }
}
