/*
 * Builds command 0x0199 from a BAParamsGSM, with group ID and role as positional params and the
 * user list under the "Users" property key.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGSM;

/**
 * 生成添加或取消用户到群组成员列表命令
 */
public class BARequestGSM extends BARequest {

	private final static String USERS = "Users";

	public BARequestGSM(BAParamsGSM params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGSM param = (BAParamsGSM) params;
		setCmdCode((short) 0x0199);
		setParam(param.getGroupID());
		setParam(param.getRole());
		setProp(USERS, param.getUsers());
	}
}
