/*
 * Builds command 200 with the flag as its param and the sync ID under the SyncID prop. The group
 * IDs go into the frame content rather than into a param.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGAO;

/**
 * 获取群组信息 GAO
 */
public class BARequestGAO extends BARequest {

    private static final String SyncID = "SyncID";
    public static final String TAG = "BARequestGAO";

    public BARequestGAO(BAParamsGAO params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsGAO parms = (BAParamsGAO) obj;
        setCmdCode((short) 200);
        setParam(parms.getnFlag());
        setProp(SyncID, parms.getSyncID());
        setContent(parms.getGroupIDs());
    }
}
