/*
 * Command 456 sends an UploadTarget's source id, target id and target name as three params, in
 * that order, and sets no headers or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.UploadTarget;

public class GroupNicknameSetRequest extends BaseRequest {
    public GroupNicknameSetRequest(UploadTarget uploadTarget) {
        super(uploadTarget);
    }

    @Override
    public void writeBody(Object uploadTarget) {
        UploadTarget target = (UploadTarget)uploadTarget;
        this.setCommandCode((short)456);
        this.addParam(target.getSourceId());
        this.addParam(target.getTargetId());
        this.addParam(target.getTargetName());
    }
}
