/*
 * Fills command 609 from a SessionInfo while the BaseRequest constructor runs. Desc, title, ssids,
 * ids and names become params, and the token becomes the body text.
 */
package com.bellelin.basdk.request;

import android.text.TextUtils;

import com.bellelin.basdk.bean.SessionInfo;

/**
 * Command 609 sending five params and three headers, with a Content-Type that falls back to
 * a default.
 */
public class AVMeetingRequest extends BaseRequest {
    public AVMeetingRequest(SessionInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        SessionInfo info = (SessionInfo)data;
        this.setCommandCode((short)609);
        this.addParam(info.getDesc());
        this.addParam(info.getTitle());
        this.addParam(info.getSsids());
        this.addParam(info.getIds());
        this.addParam(info.getNames());
        this.setHeader("DeviceType", info.getTypes());
        this.setHeader("Subject", info.getMemo());
        this.setHeader("ExtData", info.getFlag());
        // TextUtils.isEmpty counts both null and "" as empty, so either one sends Content-Type
        // "Text/Text". Any other level, such as "image", is sent unchanged.
        String level = info.getLevel();
        if (TextUtils.isEmpty(level)) {
            this.setHeader("Content-Type", "Text/Text");
        } else {
            this.setHeader("Content-Type", level);
        }
        this.setBodyText(info.getToken());
    }
}
