/*
 * Command 510 sends an ItemInfo's id and name as params and its type as the GroupID header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ItemInfo;

public class FriendDeleteRequest extends BaseRequest {
    /**
     * Accepts any Object, but writeBody casts it to ItemInfo, so any other type throws
     * ClassCastException.
     */
    public FriendDeleteRequest(Object data) {
        super(data);
    }

    @Override
    public void writeBody(Object data) {
        ItemInfo info = (ItemInfo)data;
        this.setCommandCode((short)510);
        this.addParam(info.getId());
        this.addParam(info.getName());
        this.setHeader("GroupID", info.getType());
    }
}
