/*
 * Command 602 sends a Box's left, top and right as params and its bottom as the DataPath header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.Box;

public class NormalMsgFetchRequest extends BaseRequest {
    /**
     * Set by writeBody inside the super constructor and returned by getRequestLeft. It has no
     * initializer, so that value is not reset after construction.
     */
    private String left;

    public NormalMsgFetchRequest(Box box) {
        super(box);
    }

    public String getRequestLeft() {
        return this.left;
    }

    @Override
    public void writeBody(Object data) {
        Box info = (Box)data;
        this.left = info.getLeft();
        this.setCommandCode((short)602);
        this.addParam(info.getLeft());
        this.addParam(info.getTop());
        this.addParam(info.getRight());
        this.setHeader("DataPath", info.getBottom());
    }
}
