/*
 * Builds command 2 from a BAParamsDTB. The operation name, ssid, platform and client version go in
 * as params, in that order. The operation type and data then go under the OpType and OpData prop
 * keys.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsDTB;

/**
 * 请求的设置文件 DTB
 */
@Deprecated
public class BARequestDTB extends BARequest {

    public static final String TAG = "BARequestDTB";

    public static final String PROP_OpType = "OpType";
    public static final String PROP_OpData = "OpData";

    public BARequestDTB(BAParamsDTB params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsDTB params = (BAParamsDTB) param;
        // 设置请求的CmdCode
        setCmdCode((short) 2);
        // 设置请求的参数列表
        setParam(params.getOptName());
        setParam(params.getSsid());
        setParam(params.getPlantForm());
        setParam(params.getClientVer());
        // 设置请求的扩展参数列表
        setProp(PROP_OpType, params.getOpType());
        setProp(PROP_OpData, params.getOpData());
    }
}
