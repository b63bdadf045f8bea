/*
 * Command 500 sends a LoginInfo's account as its only param and its password value as the SyncID
 * header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.LoginInfo;

public class FriendListRequest extends BaseRequest {
    public FriendListRequest(LoginInfo loginInfo) {
        super(loginInfo);
    }

    @Override
    public void writeBody(Object data) {
        LoginInfo loginInfo = (LoginInfo)data;
        this.setCommandCode((short)500);
        this.addParam(loginInfo.getAccount());
        this.setHeader("SyncID", loginInfo.getPassword());
    }
}
