/*
 * Copies positional parameters 0 to 5 of a successful reply into a StringRecord as sender, title,
 * body, url, time and extra. The named Notice parameter becomes its path.
 */
package com.bellelin.basdk.protocol.response;

import com.bellelin.basdk.data.StringRecord;

public class NoticeResponse extends BaseResponse {
    private StringRecord notice;

    public NoticeResponse(ResponseReader reader) {
        super(reader);
    }

    @Override
    protected void parseBody(ResponseReader reader) {
        if (isSuccess()) {
            notice = new StringRecord();
            notice.setSender(reader.getParam(0));
            notice.setTitle(reader.getParam(1));
            notice.setBody(reader.getParam(2));
            notice.setUrl(reader.getParam(3));
            // The time is kept as the raw parameter string, not parsed.
            notice.setTime(reader.getParam(4));
            notice.setExtra(reader.getParam(5));
            notice.setPath(reader.getParam("Notice"));
        }
    }
}
