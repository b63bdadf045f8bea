/*
 * Command 409 sends a ChatRecord's id and title as params and its content as the Users header, and
 * sets no body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ChatRecord;

public class GroupManagersSetRequest extends BaseRequest {
    public GroupManagersSetRequest(ChatRecord chatRecord) {
        super(chatRecord);
    }

    @Override
    public void writeBody(Object info) {
        ChatRecord chatRecord = (ChatRecord)info;
        this.setCommandCode((short)409);
        this.addParam(chatRecord.getChatId());
        this.addParam(chatRecord.getChatTitle());
        this.setHeader("Users", chatRecord.getChatContent());
    }
}
