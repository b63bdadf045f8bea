/*
 * Command 416 sends a DeviceInfo's id as its one param and sets no headers or body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.DeviceInfo;

public class GroupMembersFetchRequest extends BaseRequest {
    public GroupMembersFetchRequest(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void writeBody(Object info) {
        DeviceInfo deviceInfo = (DeviceInfo)info;
        this.setCommandCode((short)416);
        this.addParam(deviceInfo.getId());
    }
}
