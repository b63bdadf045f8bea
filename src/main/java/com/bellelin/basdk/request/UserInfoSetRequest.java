package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.PairInfo;

/**
 * Command 206 sending the first value as a param and the second as body text.
 */
public class UserInfoSetRequest extends BaseRequest {
    public UserInfoSetRequest(PairInfo pairInfo) {
        super(pairInfo);
    }

    @Override
    public void writeBody(Object info) {
        PairInfo pairInfo = (PairInfo)info;
        this.setCommandCode((short)206);
        this.addParam(pairInfo.getFirst());
        this.setBodyText(pairInfo.getSecond());
    }
}
