/*
 * Command 603 is built from a SixPartInfo, and the object is kept so getSixPartInfo can return it.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.SixPartInfo;

public class NormalMsgReadRequest extends BaseRequest {
    /**
     * Assigned from writeBody while the BaseRequest constructor runs. Declaring an initializer
     * here would overwrite that value once super returns.
     */
    private SixPartInfo sixPartInfo;

    public NormalMsgReadRequest(SixPartInfo parts) {
        super(parts);
    }

    public SixPartInfo getSixPartInfo() {
        return this.sixPartInfo;
    }

    @Override
    public void writeBody(Object data) {
        SixPartInfo info = (SixPartInfo)data;
        this.sixPartInfo = info;
        this.setCommandCode((short)603);
        // The param order is head, left, tail; the remaining parts become headers.
        this.addParam(info.getHead());
        this.addParam(info.getLeft());
        this.addParam(info.getTail());
        this.setHeader("SenderID", info.getRight());
        this.setHeader("Subject", info.getTop());
        this.setHeader("MsgType", info.getBottom());
    }
}
