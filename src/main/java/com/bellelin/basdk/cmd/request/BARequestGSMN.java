/*
 * Builds command 0x01c8 from a BAParamsGSMN, passing group ID, user ID and nickname as three
 * positional params in that order.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGSMN;

/**
 * 命令用于修改群组成员昵称
 *
 */
public class BARequestGSMN extends BARequest {

	public BARequestGSMN(BAParamsGSMN params) {
		super(params);
	}

	@Override
	public void createCmd(Object obj) {
		BAParamsGSMN params = (BAParamsGSMN) obj;
		setCmdCode((short) 0x01c8);
		setParam(params.getGroupID());
		setParam(params.getUserID());
		setParam(params.getNickName());
	}

}
