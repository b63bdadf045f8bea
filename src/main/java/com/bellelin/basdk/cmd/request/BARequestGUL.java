/*
 * Builds command 0x01f4 from a BAParamsGUL, with the flag as the single positional param and the
 * sync ID under the "SyncID" property key.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGUL;

/**
 * 从服务器获取用户列表的CMD
 */
public class BARequestGUL extends BARequest {

	private static final String SyncID = "SyncID";

	public BARequestGUL(BAParamsGUL params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGUL param = (BAParamsGUL) params;
		setCmdCode((short) 0x01f4);
		setParam(param.getFlag());
		setProp(SyncID, param.getSyncID());
	}
}
