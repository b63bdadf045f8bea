/*
 * Builds command 503 with the group name from a BAParamsCGR as its only param. No props or content
 * are added to the frame.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsCGR;

/**
 * 创建群组信息(包括公众号) CGR
 */
public class BARequestCGR extends BARequest {

    public BARequestCGR(BAParamsCGR params) {
        super(params);
    }


    @Override
    public void createCmd(Object param) {
        BAParamsCGR cgr = (BAParamsCGR) param;
        // 设置请求的CmdCode
        setCmdCode((short) 503);
        // // 设置请求的参数列表
        setParam(cgr.getGroupName());
    }

}
