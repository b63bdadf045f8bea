package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.DepartmentInfo;

/**
 * Command 449 (group message receipt): ack, ack param and group id.
 */
public class GroupMsgAckRequest extends BaseRequest {
    public GroupMsgAckRequest(DepartmentInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        DepartmentInfo info = (DepartmentInfo) data;
        this.setCommandCode((short) 449);
        this.addParam(info.getName());
        this.addParam(info.getCode());
        this.addParam(info.getId());
    }
}
