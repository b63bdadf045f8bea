package com.bellelin.basdk.protocol.response;

import android.text.TextUtils;

/**
 * System notice (810): platform type in param 0 (5 = logged in elsewhere), forced when header Desc is set.
 */
public class SystemNotice extends AckBaseResponse {

    private int type;
    private boolean forced;

    public SystemNotice(ResponseReader response) {
        super(response);
    }

    @Override
    protected void parseBody(DefaultResponse response) {
        super.parseBody(response);
        type = response.getIntParam(0);
        forced = !TextUtils.isEmpty(response.getParam("Desc"));
    }

    public int getType() {
        return type;
    }

    public boolean isForced() {
        return forced;
    }
}
