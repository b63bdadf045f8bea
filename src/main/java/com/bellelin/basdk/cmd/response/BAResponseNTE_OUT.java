/*
 * Reads a logout notice: the platform comes from the first parameter, and the notice counts as a
 * forced logout whenever a Desc property has text.
 */
package com.bellelin.basdk.cmd.response;

import android.text.TextUtils;

public class BAResponseNTE_OUT extends BAResponseBaseNte {
    private int platForm;

    private boolean isForceOut;

    public BAResponseNTE_OUT(BAResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(BAResponse res) {
        super.transResponse(res);
        platForm = res.getParamToInt(0);
        // TextUtils.isEmpty treats null and "" alike, so only a Desc with at least one character
        // gives true.
        isForceOut = !TextUtils.isEmpty(res.getProp("Desc"));
    }

    public int getPlatForm() {
        return platForm;
    }

    public boolean isForceOut() {
        return isForceOut;
    }
}
