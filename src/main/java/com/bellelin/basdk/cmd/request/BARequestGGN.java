/*
 * Builds command 414 whose single param is the group ID from a BAParamsGGN. The frame has no props
 * and no content, so it differs from command 416 only in its code.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGGN;

/**
 * 获取群全量成员信息(包括群头像与最后修改时间)(公众号暂不做变化) GGN
 */
public class BARequestGGN extends BARequest {

    public static final String TAG = "BARequestGGN";

    public BARequestGGN(BAParamsGGN params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGGN params = (BAParamsGGN) param;
        // 设置请求的CmdCode
        setCmdCode((short) 414);
        // 设置请求的参数列表
        setParam(params.getGroupID());
    }
}
