/*
 * Command 266 sends a TripleInfo's first, second and third values as three params, in that order,
 * and sets no headers or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.TripleInfo;

public class ScanLoginRequest extends BaseRequest {
    public ScanLoginRequest(TripleInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object info) {
        TripleInfo tripleInfo = (TripleInfo)info;
        this.setCommandCode((short)266);
        this.addParam(tripleInfo.getFirst());
        this.addParam(tripleInfo.getSecond());
        this.addParam(tripleInfo.getThird());
    }
}
