package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.CodePair;

/**
 * Command 205 sending code, label and a constant "1" as the third param.
 */
public class UserInfoFetchRequest extends BaseRequest {
    public UserInfoFetchRequest(CodePair codePair) {
        super(codePair);
    }

    @Override
    public void writeBody(Object data) {
        // Requires a CodePair argument.
        CodePair codePair = (CodePair)data;
        this.setCommandCode((short)205);
        this.addParam(codePair.getCode());
        this.addParam(codePair.getLabel());
        this.addParam("1");
    }
}
