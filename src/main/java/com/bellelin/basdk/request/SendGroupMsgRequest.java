/*
 * Fills command 419 while the BaseRequest constructor runs. The name becomes the one param, seven
 * headers come from mobile through level, and the code becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.UserProfile;

/**
 * Command 419 (a group message) whose fields come from a UserProfile, which is kept for later lookup through
 * getProfile.
 */
public class SendGroupMsgRequest extends BaseRequest {
    /**
     * Written by writeBody during the super constructor. Having no initializer here keeps that
     * value after construction finishes.
     */
    private UserProfile profile;

    public UserProfile getProfile() {
        return this.profile;
    }

    public SendGroupMsgRequest(UserProfile data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        UserProfile info = (UserProfile)data;
        this.profile = info;
        this.setCommandCode((short)419);
        this.addParam(info.getName());
        this.setHeader("MsgID", info.getMobile());
        this.setHeader("ExtData", info.getEmail());
        this.setHeader("MsgFlag", info.getDept());
        this.setHeader("Content-Type", info.getJob());
        this.setHeader("Attachments", info.getOffice());
        this.setHeader("Subject", info.getNote());
        // Appending "" turns the level into its string form, so a level of 2 gives "2".
        this.setHeader("msgType", info.getLevel() + "");
        this.setBodyText(info.getCode());
    }
}
