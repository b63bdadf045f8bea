/*
 * Builds command 603, written in decimal, from a BAParamsSMR. The message ID, flag and send date
 * are positional params, and the sender, subject and message type are keyed properties.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSMR;

/**
 * 设置消息已读
 */
public class BARequestSMR extends BARequest {
    public static final String TAG = BARequestSMR.class.getSimpleName();

    private final static String senderID = "SenderID";
    private final static String subject = "Subject";
    private final static String msgType = "MsgType";

    /**
     * Set by createCmd to the object it was given, so getParams returns null before that call.
     */
    private BAParamsSMR params;

    public BARequestSMR(BAParamsSMR params) {
        super(params);
    }

    public BAParamsSMR getParams() {
        return params;
    }

    @Override
    public void createCmd(Object params) {
        BAParamsSMR param = (BAParamsSMR) params;
        // The method parameter named params hides this field, so the this qualifier is needed to
        // assign it.
        this.params = param;
        setCmdCode((short) 603);
        setParam(param.getMsgID());
        setParam(param.getFlag());
        setParam(param.getSendDate());
        setProp(senderID, param.getSender());
        setProp(subject, param.getSubject());
        setProp(msgType, param.getMsgType());
    }
}
