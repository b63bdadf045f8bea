package com.bellelin.basdk.request;

import com.bellelin.basdk.bean.RoleInfo;

/**
 * Command 200 (fetch the whole organization): flag, the last sync id as header SyncID and the
 * known group ids as body.
 */
public class OrgSyncRequest extends BaseRequest {
    public OrgSyncRequest(RoleInfo info) {
        super(info);
    }

    @Override
    public void writeBody(Object data) {
        RoleInfo info = (RoleInfo) data;
        this.setCommandCode((short) 200);
        this.addParam(info.getId());
        this.setHeader("SyncID", info.getName());
        this.setBodyText(info.getDescription());
    }
}
