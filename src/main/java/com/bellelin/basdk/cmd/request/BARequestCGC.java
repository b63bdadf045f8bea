/*
 * Builds a frame with only command code 611. The null argument passed to createCmd is never read.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 客户端获取cookie CGC
 */
public class BARequestCGC extends BARequest {

    public BARequestCGC() {
        super(null);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 611);
    }
}
