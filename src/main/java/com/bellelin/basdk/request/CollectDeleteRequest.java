/*
 * Command 612 sends a NoticeInfo's content as its single param.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.NoticeInfo;

public class CollectDeleteRequest extends BaseRequest {
    public CollectDeleteRequest(NoticeInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)612);
        // A null argument makes the getter on the next line throw during construction.
        NoticeInfo info = (NoticeInfo)data;
        this.addParam(info.getContent());
    }
}
