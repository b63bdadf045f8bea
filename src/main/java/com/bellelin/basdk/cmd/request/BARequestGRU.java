/*
 * Builds command 0x1a2 from a BAParamsGRU, with group ID and name as positional params; the user
 * list goes to BACmdUtil along with this request.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGRU;
import com.bellelin.basdk.utilites.BACmdUtil;

/**
 * 生成请求群组用户列表命令
 */
public class BARequestGRU extends BARequest {
	public BARequestGRU(BAParamsGRU params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGRU param = (BAParamsGRU) params;
		setCmdCode((short) 0x1a2);
		setParam(param.getGroupID());
		setParam(param.getGroupName());
		BACmdUtil.changeUsersToCmd(this, param.getUsers());
	}

}
