/*
 * Builds command 417 from a BAParamsGIU. The group ID and group name are added as params, and then
 * the user list is passed with this frame to BACmdUtil.changeUsersToCmd.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGIU;
import com.bellelin.basdk.utilites.BACmdUtil;

/**
 * 邀请用户加入群组。 GIU
 */
public class BARequestGIU extends BARequest {

    public static final String TAG = "BARequestGIU";

    public BARequestGIU(BAParamsGIU params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGIU params = (BAParamsGIU) param;
        // 设置请求的CmdCode
        setCmdCode((short) 417);
        // 设置请求的参数列表
        setParam(params.getGroupID());
        setParam(params.getGroupName());
        BACmdUtil.changeUsersToCmd(this,params.getUserList());
    }
}
