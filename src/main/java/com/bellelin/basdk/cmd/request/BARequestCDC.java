/*
 * Builds command 612 whose single param is the ID from a BAParamsCDC. A null argument throws when
 * getId is called.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsCDC;

/**
 * 取消语音视频会议 CDC
 */
public class BARequestCDC extends BARequest {

    public BARequestCDC(BAParamsCDC params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 612);
        BAParamsCDC gdt = (BAParamsCDC) param;
        setParam(gdt.getId());
    }
}
