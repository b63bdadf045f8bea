/*
 * Builds a frame that carries only command code 400. The constructor passes null, and createCmd
 * never reads it.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 取得群组列表请求帧 GLT
 */
public class BARequestGLT extends BARequest {

    public static final String TAG = "BARequestGLT";

    public BARequestGLT() {
        super(null);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 400);
    }
}
