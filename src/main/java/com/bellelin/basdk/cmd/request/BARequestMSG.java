/*
 * Builds command 0x0259 from a BAParamsMSG. The receiver ID and name are positional params, and
 * eight metadata values are keyed properties: subject, message ID, flag, type, reply source ID,
 * extension data, attachments and content type. The message body is set as content. createCmd also
 * keeps the params object so that callers can read it back through getParamsMSG.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsMSG;

/**
 * 通过该CMD来实现单人消息、群消息、系统通告和监听录音等
 */
public class BARequestMSG extends BARequest {
    public static final String TAG = BARequestMSG.class.getSimpleName();
    private final static String Subject = "Subject";
    private final static String MsgID = "MsgID";
    private final static String MsgFlag = "MsgFlag";
    private final static String MsgType = "MsgType";
    private final static String ExtData = "ExtData";
    private final static String SourceMsgID = "SourceMsgID"; // 回复时消息id
    private final static String Attachments = "Attachments";
    private final static String ContentType = "Content-Type";

    /**
     * Null until createCmd runs; after that it refers to the same object that was passed in.
     */
    private BAParamsMSG paramsMSG;

    public BAParamsMSG getParamsMSG() {
        return paramsMSG;
    }

    public BARequestMSG(BAParamsMSG params) {
        super(params);
    }

    @Override
    public void createCmd(Object params) {
        BAParamsMSG param = (BAParamsMSG) params;
        paramsMSG = param;
        setCmdCode((short) 0x0259);
        setParam(param.getRecvID());
        setParam(param.getRecvName());
        setProp(Subject, param.getSubject());
        setProp(MsgID, param.getMsgID());
        setProp(MsgFlag, param.getMsgFlag());
        setProp(MsgType, param.getMsgType());
        setProp(SourceMsgID, param.getSourceMsgid());
        setProp(ExtData, param.getExtData());
        setProp(Attachments, param.getAttachments());
        setProp(ContentType, param.getContentType());
        setContent(param.getContent());
    }
}
