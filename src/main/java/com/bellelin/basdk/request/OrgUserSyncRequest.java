/*
 * Command 203 sends a TitledLink's title and subtitle as params and its url value as the syncid
 * header.
 */
package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.TitledLink;

public class OrgUserSyncRequest extends BaseRequest {
    public OrgUserSyncRequest(TitledLink syncInfo) {
        super(syncInfo);
    }

    @Override
    public void writeBody(Object data) {
        TitledLink info = (TitledLink)data;
        this.setCommandCode((short)203);
        this.addParam(info.getTitle());
        this.addParam(info.getSubtitle());
        this.setHeader("syncid", info.getUrl());
    }
}
