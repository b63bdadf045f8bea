/*
 * Command 504 sends a NameValue's name and then its value as two params, and sets no headers or
 * body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.NameValue;

public class FriendGroupingRenameRequest extends BaseRequest {
    public FriendGroupingRenameRequest(NameValue info) {
        super(info);
    }

    @Override
    public void writeBody(Object info) {
        NameValue name = (NameValue)info;
        this.setCommandCode((short)504);
        this.addParam(name.getName());
        this.addParam(name.getValue());
    }
}
