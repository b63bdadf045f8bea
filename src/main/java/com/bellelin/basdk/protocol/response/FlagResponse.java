/*
 * Reads the ack header, the first parameter as an int count, and whether a "Desc" header has any
 * content.
 */
package com.bellelin.basdk.protocol.response;

import android.text.TextUtils;

public class FlagResponse extends AckBaseResponse {


    private int count;
    private boolean described;

    public FlagResponse(DefaultResponse data) {
        super(data);
    }

    @Override
    protected void parseBody(DefaultResponse data) {
        super.parseBody(data);
        count = data.getIntParam(0);
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty Desc gives false and
        // any other text gives true.
        described = !TextUtils.isEmpty(data.getHeader("Desc"));
    }

    public int getCount() {
        return count;
    }

    public boolean isDescribed() {
        return described;
    }
}
