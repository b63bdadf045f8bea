/*
 * Fills command 8 from an EnterpriseProfile. Eight params go in, from uid through fax. Department,
 * position, phone, website and remark become the UserDevice, OpType, OpData, SMSCode and IPushID
 * headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.EnterpriseProfile;

public class LoginRequest extends BaseRequest {
    public LoginRequest(EnterpriseProfile profile) {
        super(profile);
    }

    @Override
    public void writeBody(Object data) {
        EnterpriseProfile profile = (EnterpriseProfile)data;
        this.setCommandCode((short)8);
        this.addParam(profile.getUid());
        this.addParam(profile.getSignature());
        this.addParam(profile.getBirthday());
        this.addParam(profile.getNickname());
        this.addParam(profile.getAvatar());
        this.addParam(profile.getHobby());
        this.addParam(profile.getCompany());
        this.addParam(profile.getFax());
        this.setHeader("UserDevice", profile.getDepartment());
        this.setHeader("OpType", profile.getPosition());
        this.setHeader("OpData", profile.getPhone());
        this.setHeader("SMSCode", profile.getWebsite());
        this.setHeader("IPushID", profile.getRemark());
        // IBundleID and IDevPush are always sent as empty strings, whatever the profile holds.
        this.setHeader("IBundleID", "");
        this.setHeader("IDevPush", "");
    }
}
