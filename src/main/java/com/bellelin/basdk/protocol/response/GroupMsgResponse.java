package com.bellelin.basdk.protocol.response;

import android.text.TextUtils;
import com.bellelin.basdk.data.BAGroupMsg;

/**
 * Group message reply (420): group id and message id, sender and message headers, BTF body.
 */
public class GroupMsgResponse extends BaseResponse {

    private BAGroupMsg message;

    public GroupMsgResponse(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        if (isSuccess()) {
            message = new BAGroupMsg();
            message.setGroupID(response.getParam(0));
            message.setId(response.getParam(1));
            message.setExtData(response.getParam("extData"));
            String msgType = response.getParam("msgType");
            message.setType(TextUtils.isEmpty(msgType) ? 11 : Integer.valueOf(msgType));
            message.setContentType(response.getParam("contentType"));
            message.setFromID(response.getParam("senderID"));
            message.setFromName(response.getParam("sendName"));
            message.setDate(response.getLongHeader("sendDate"));
            message.setSsid(response.getParam("senderssid"));
            message.setSubject(response.getParam("subject"));
            message.setStatus(4);
            message.setFlag(response.getIntHeader("msgFlag"));
            message.setBody(response.getBodyText());
        }
    }

    public BAGroupMsg getMessage() {
        return message;
    }
}
