/*
 * Builds command 419 for a group message. The group ID goes in as a param, and the message ID,
 * extra data, flag, content type, attachments, subject and message type as props. The message
 * content becomes the body, and the params object is kept for getParamsGMSG.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGMSG;

/**
 * 发送群消息GMSG
 */
public class BARequestGMSG extends BARequest {

    public static final String TAG = "BARequestGMSG";
    private static final String MsgID = "MsgID";
    private static final String MsgFlag = "MsgFlag";
    private static final String Subject = "Subject";// 主题
    private static final String ContentType = "Content-Type";// 内容类型
    private static final String ExtData = "ExtData";// 扩展参数
    private static final String Attachments = "Attachments";//附件
    private static final String MsgType = "msgType";// 消息类型
    /**
     * Assigned inside createCmd, which runs during the base constructor. The value survives only
     * because this field has no initializer to reset it after super returns.
     */
    private BAParamsGMSG paramsGMSG;

    public BAParamsGMSG getParamsGMSG() {
        return paramsGMSG;
    }

    public BARequestGMSG(BAParamsGMSG params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGMSG gmsg = (BAParamsGMSG) param;
        paramsGMSG = gmsg;
        // 设置请求的CmdCode
        setCmdCode((short) 419);
        // 设置请求的参数列表
        setParam(gmsg.getGroupID());
        setProp(MsgID, gmsg.getMsgID());
        setProp(ExtData, gmsg.getExtData());
        setProp(MsgFlag, gmsg.getMsgFlag());
        setProp(ContentType, gmsg.getContentType());
        setProp(Attachments, gmsg.getAttachments());
        setProp(Subject, gmsg.getSubject());
        setProp(MsgType, gmsg.getMsgType());
        setContent(gmsg.getContent());

    }
}
