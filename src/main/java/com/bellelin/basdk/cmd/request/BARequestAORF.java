/*
 * Builds command 508 from a BAParamsAORF. The gId, user ID and user name go in as params, and the
 * group, invited group, reply status and reason go in as named props.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsAORF;

/**
 * 响应是否加入群组 AORF
 */
public class BARequestAORF extends BARequest {

    /**
     * Takes Object, so an argument that is not a BAParamsAORF fails only at the cast in createCmd.
     */
    public BARequestAORF(Object params) {
        super(params);
    }

    @Override
    public void createCmd(Object obj) {
        BAParamsAORF param = (BAParamsAORF) obj;
        // 设置请求的CmdCode
        setCmdCode((short) 508);
        // 参数
        setParam(param.getgId());
        setParam(param.getUserId());
        setParam(param.getUserName());
        setProp("GroupID", param.getGroupId());//群组ID
        setProp("InvitedGroupID", param.getInvitedGroupId());
        setProp("ReplyStatus", param.getReplyStatus());//回复类型
        setProp("Reason", param.getReason());
    }
}
