/*
 * Fills command 601 while the BaseRequest constructor runs. Name and code become params, eight
 * headers come from type through create time, and the update time becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ConferenceInfo;

/**
 * Command 601 (a one-to-one message) built from a ConferenceInfo, which is kept for getConferenceInfo.
 */
public class SendNormalMsgRequest extends BaseRequest {
    /**
     * Written by writeBody from inside the BaseRequest constructor. With no initializer here, that
     * value is still present after construction.
     */
    private ConferenceInfo conferenceInfo;

    public ConferenceInfo getConferenceInfo() {
        return this.conferenceInfo;
    }

    public SendNormalMsgRequest(ConferenceInfo data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        ConferenceInfo info = (ConferenceInfo)data;
        this.conferenceInfo = info;
        this.setCommandCode((short)601);
        this.addParam(info.getName());
        this.addParam(info.getCode());
        this.setHeader("Subject", info.getType());
        this.setHeader("MsgID", info.getStatus());
        this.setHeader("MsgFlag", info.getTitle());
        // The count becomes the MsgType header in string form, so a count of 3 becomes "3".
        this.setHeader("MsgType", info.getCount() + "");
        this.setHeader("SourceMsgID", info.getOwnerId());
        this.setHeader("ExtData", info.getOwnerName());
        this.setHeader("Attachments", info.getMemo());
        this.setHeader("Content-Type", info.getCreateTime());
        this.setBodyText(info.getUpdateTime());
    }
}
