/*
 * Command 502 sends an ExtendedRecord's sender name as its only param and its group id as the
 * GroupID header, and sets no body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ExtendedRecord;

public class FriendRemoveRequest extends BaseRequest {
    public FriendRemoveRequest(ExtendedRecord extendedRecord) {
        super(extendedRecord);
    }

    @Override
    public void writeBody(Object info) {
        ExtendedRecord extendedRecord = (ExtendedRecord)info;
        this.setCommandCode((short)502);
        this.addParam(extendedRecord.getSenderName());
        this.setHeader("GroupID", extendedRecord.getGroupId());
    }
}
