/*
 * Builds command 449 from a BAParamsGACK. Its params are, in order, the group ID, the ack value
 * and the ack parameter. No props or content are set.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGACK;

/**
 * 消息已读ACK回执 GACK
 */
public class BARequestGACK extends BARequest {

    public static final String TAG = "BARequestGACK";

    public BARequestGACK(BAParamsGACK params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGACK params = (BAParamsGACK) param;
        // 设置请求的CmdCode
        setCmdCode((short) 449);
        // 参数
        setParam(params.getGroupID());//群组ID
        setParam(params.getAck());//已读回执
        setParam(params.getAckParam());
    }
}
