/*
 * Command 501 sends a RecordBase's name as its only param and its title as the GroupID header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.RecordBase;

public class FriendAddRequest extends BaseRequest {
    public FriendAddRequest(RecordBase base) {
        super(base);
    }

    @Override
    public void writeBody(Object info) {
        RecordBase base = (RecordBase)info;
        this.setCommandCode((short)501);
        this.addParam(base.getName());
        this.setHeader("GroupID", base.getTitle());
    }
}
