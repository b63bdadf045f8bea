/*
 * Command 505 sends an IconInfo's icon value as its single param and sets no headers or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.IconInfo;

public class FriendGroupingDeleteRequest extends BaseRequest {
    public FriendGroupingDeleteRequest(IconInfo iconInfo) {
        super(iconInfo);
    }

    @Override
    public void writeBody(Object info) {
        IconInfo iconInfo = (IconInfo)info;
        this.setCommandCode((short)505);
        this.addParam(iconInfo.getIcon());
    }
}
