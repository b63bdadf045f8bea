/*
 * Command 209 sends a GroupSummary's first value as its only param, and its second and third
 * values as the OldPwd and NewPwd headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.GroupSummary;

public class ChangePasswordRequest extends BaseRequest {
    public ChangePasswordRequest(GroupSummary summary) {
        super(summary);
    }

    @Override
    public void writeBody(Object data) {
        GroupSummary info = (GroupSummary)data;
        this.setCommandCode((short)209);
        this.addParam(info.getFirst());
        this.setHeader("OldPwd", info.getSecond());
        this.setHeader("NewPwd", info.getThird());
    }
}
