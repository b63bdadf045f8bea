/*
 * Builds command 0x01f8 from a BAParamsRNG, passing the group ID and group name as two positional
 * params, in that order.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsRNG;

/**
 * 生成用于更新群组命令
 */
public class BARequestRNG extends BARequest {
	public BARequestRNG(BAParamsRNG params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsRNG param = (BAParamsRNG) params;
		setCmdCode((short) 0x01f8);
		setParam(param.getGroupID());
		setParam(param.getGroupName());
	}

}
