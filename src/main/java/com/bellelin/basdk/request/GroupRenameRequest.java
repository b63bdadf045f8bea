/*
 * Command 403 sends a ServiceInfo's id and then its name as two params, and sets no headers or
 * body.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.ServiceInfo;

public class GroupRenameRequest extends BaseRequest {
    public GroupRenameRequest(ServiceInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        ServiceInfo serviceInfo = (ServiceInfo)data;
        this.setCommandCode((short)403);
        this.addParam(serviceInfo.getId());
        this.addParam(serviceInfo.getName());
    }
}
