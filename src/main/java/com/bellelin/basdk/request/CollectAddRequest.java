/*
 * Fills command 610 from an AccountInfo: name, email and phone become params, the address becomes
 * the Content-Type header, and the remark becomes the body text.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.AccountInfo;

public class CollectAddRequest extends BaseRequest {
    public CollectAddRequest(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public void writeBody(Object data) {
        this.setCommandCode((short)610);
        // Any argument that is not an AccountInfo throws ClassCastException from inside the
        // constructor.
        AccountInfo info = (AccountInfo)data;
        this.addParam(info.getName());
        this.addParam(info.getEmail());
        this.addParam(info.getPhone());
        this.setHeader("Content-Type", info.getAddress());
        this.setBodyText(info.getRemark());
    }
}
