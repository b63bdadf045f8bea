/*
 * Builds command 0x01fb from a BAParamsIF, with gID, user ID and user name as positional params
 * and the group ID and description as properties.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsIF;

/**
 * 命令类主要用于邀请用户，或移除组织架构中的用户，以及修改组织架构中或群组中成员的昵称
 */
public class BARequestIF extends BARequest {

	public BARequestIF(Object params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		// The constructor accepts any Object, but this cast throws ClassCastException for anything
		// other than a BAParamsIF.
		BAParamsIF param = (BAParamsIF) params;
		setCmdCode((short) 0x01fb);
		setParam(param.getgID());
		setParam(param.getUserID());
		setParam(param.getUserName());
		setProp("GroupID", param.getGroupID());
		setProp("Desc", param.getDesc());
	}
}
