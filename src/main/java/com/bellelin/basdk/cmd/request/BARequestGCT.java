/*
 * Builds command 401 from a BAParamsGCT. The group type and name go in as params, and the
 * description, vistace, tag, user count and picture as props. The frame and the user list are then
 * handed to BACmdUtil.changeUsersToCmd.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGCT;
import com.bellelin.basdk.utilites.BACmdUtil;

/**
 * 创建新群组 GCT
 */
public class BARequestGCT extends BARequest {

    public static final String TAG = "BARequestGCT";
    private static final String Desc = "Desc";
    private static final String vistace = "vistace";//群组访问权限
    private static final String tag = "tag";//群组动态属性
    private static final String userCount = "userCount";//群组人数
    private static final String pic = "pic";//群组头像


    public BARequestGCT(BAParamsGCT params) {
        super(params);
    }

    @Override
    public void createCmd(Object param) {
        BAParamsGCT params = (BAParamsGCT) param;
        // 设置请求的CmdCode
        setCmdCode((short) 401);
        // // 设置请求的参数列表
        setParam(params.getType());//群组类型
        setParam(params.getName());//群组名称
        setProp(Desc,params.getDesc());//群组描述
        setProp(vistace,params.getVistace());
        setProp(tag,params.getTag());
        setProp(userCount,params.getUserCount());
        setProp(pic,params.getPic());
        // Called last, after every param and prop of this frame has been set. The frame itself is
        // passed as the target, together with the user list from the params.
        BACmdUtil.changeUsersToCmd(this, params.getUsers());

    }
}
