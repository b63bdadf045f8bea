/*
 * Builds command 412 with no params. The group ID from a BAParamsGGMF is carried in a prop.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGGMF;

/**
 * 群组请求 GGMF
 */
public class BARequestGGMF extends BARequest {

    /**
     * The constant named IDs holds the key Data, so the group ID is sent under the prop name Data.
     */
    private static final String IDs = "Data";

    public BARequestGGMF(BAParamsGGMF params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGGMF params = (BAParamsGGMF) param;
        // 设置请求的CmdCode
        setCmdCode((short) 412);
        // // 设置请求的参数列表
        setProp(IDs, params.getGroupID());
    }
}
