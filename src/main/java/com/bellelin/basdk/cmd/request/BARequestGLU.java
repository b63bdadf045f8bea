/*
 * Builds command 416 with the group ID from a BAParamsGLU as its single param. Passing null, or
 * any other type, fails inside createCmd during construction.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGLU;

/**
 * 获取群组用户列表信息 GLU //获取群组的成员列表
 */
public class BARequestGLU extends BARequest {

    public static final String TAG = "BARequestGLU";

    public BARequestGLU(BAParamsGLU params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGLU params = (BAParamsGLU) param;
        // 设置请求的CmdCode
        setCmdCode((short) 416);
        // 设置请求的参数列表
        setParam(params.getGroupID());
    }
}
