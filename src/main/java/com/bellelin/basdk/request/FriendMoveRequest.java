/*
 * Command 506 sends a TripleValue's extra as its param, and its key and value as the OldGroupID
 * and NewGroupID headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.TripleValue;

public class FriendMoveRequest extends BaseRequest {
    public FriendMoveRequest(TripleValue info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        TripleValue info = (TripleValue)data;
        this.setCommandCode((short)506);
        this.addParam(info.getExtra());
        this.setHeader("OldGroupID", info.getKey());
        this.setHeader("NewGroupID", info.getValue());
    }
}
