/*
 * Command 32 sends a KeyValue's key and value as two params.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.KeyValue;

public class SmsCodeRequest extends BaseRequest {
    /**
     * Accepts any Object, but writeBody casts it to KeyValue, so any other type throws.
     */
    public SmsCodeRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        KeyValue info = (KeyValue)data;
        this.setCommandCode((short)32);
        this.addParam(info.getKey());
        this.addParam(info.getValue());
    }
}
