/*
 * Builds an acknowledgement frame with command code 604 from a BAParamsACK, adding the ack value
 * and then its ack parameter as params.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsACK;

/**
 * 回复消息确认 ACK
 */
public class BARequestACK extends BARequest {

    public static final String TAG = "BARequestACK";

    public BARequestACK(BAParamsACK params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsACK param = (BAParamsACK) obj;
        // 设置请求的CmdCode
        setCmdCode((short) 604);
        setParam(param.getAck());
        setParam(param.getAckParam());
    }
}
