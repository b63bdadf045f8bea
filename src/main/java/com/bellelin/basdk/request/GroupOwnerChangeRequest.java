/*
 * Command 407 sends an EndpointInfo's host as its only param, and its port, path and scheme as the
 * OwID, OwSSID and OwName headers.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.EndpointInfo;

public class GroupOwnerChangeRequest extends BaseRequest {
    public GroupOwnerChangeRequest(EndpointInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object info) {
        EndpointInfo endpointInfo = (EndpointInfo)info;
        this.setCommandCode((short)407);
        this.addParam(endpointInfo.getHost());
        this.setHeader("OwID", endpointInfo.getPort());
        this.setHeader("OwSSID", endpointInfo.getPath());
        this.setHeader("OwName", endpointInfo.getScheme());
    }
}
