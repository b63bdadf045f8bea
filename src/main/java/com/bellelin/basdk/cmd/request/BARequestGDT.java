/*
 * Builds command 404 whose params are the group ID followed by the group name from a BAParamsGDT.
 * The code is set before the argument is cast.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGDT;

/**
 * 群组请求 GDT
 */
public class BARequestGDT extends BARequest {

    public static final String TAG = "BARequestGDT";

    public BARequestGDT(BAParamsGDT params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        // 设置请求的CmdCode
        setCmdCode((short) 404);
        // 设置请求的参数列表
        BAParamsGDT gdt = (BAParamsGDT) param;
        setParam(gdt.getGroupID());
        setParam(gdt.getGroupName());
    }
}
