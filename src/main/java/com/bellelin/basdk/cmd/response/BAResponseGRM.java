/*
 * Turns a received group message response into one BAGroupMsg. When isCorrect() is true,
 * transResponse takes the group ID and message ID from params 0 and 1, most other fields from
 * named props, and the body from the content; otherwise getMsg returns null.
 */
package com.bellelin.basdk.cmd.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAGroupMsg;

/**
 * Name:接收群消息<br>
 * 
 */
public class BAResponseGRM extends ABSResponse {
    public static final String TAG = BAResponseGRM.class.getSimpleName();

    private BAGroupMsg msg;

    public BAResponseGRM(BAResponse request) {
        super(request);
    }
    
    /**
     * These are the prop names looked up in the response; they are instance fields but hold
     * constant values.
     */
    private final String extData = "ExtData";/* 扩展数据 */
    private final String contentType = "content-type";/* 消息内容类型 */
    private final String senderID = "senderid";/* 发送者id */
    private final String sendDate = "senddate";/* 发送时间 */
    private final String sendName = "sendername";/* 发送者名称 */
    private final String subject = "subject";/* 消息主题 */
    private final String senderssid = "senderssid";/* 发送者SSID */
    private final String msgFlag = "msgflag";
    private final String msgType = "msgtype";/* 消息类型 */

    @Override
    protected void transResponse(BAResponse res) {
        if (this.isCorrect()) {
            msg = new BAGroupMsg();
            msg.setGroupID(res.getParam(0));// 从返回值的第一个值取到groupID
            msg.setId(res.getParam(1));
            msg.setExtData(res.getProp(extData));
            // A missing or empty msgtype prop falls back to type 11. A non-empty value must parse
            // as an integer, so "2" gives type 2, while "x" throws NumberFormatException.
            if (TextUtils.isEmpty(res.getProp(msgType))) {
                msg.setType(11);
            } else {
                msg.setType(Integer.valueOf(res.getProp(msgType)));
            }
            msg.setContentType(res.getProp(contentType));
            msg.setFromID(res.getProp(senderID));
            msg.setFromName(res.getProp(sendName));
            msg.setDate(res.getPropToLong(sendDate));
            msg.setSsid(res.getProp(senderssid));
            msg.setSubject(res.getProp(subject));
            // Status is set to the fixed value 4 for every message built here, whatever the
            // response contains.
            msg.setStatus(4);
            msg.setFlag(res.getPropToInt(msgFlag));
            // The body is the raw content string and is not parsed.
            msg.setBody(res.getContent());
        }
    }

    public BAGroupMsg getMsg() {
        return msg;
    }
}
