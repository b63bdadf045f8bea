/*
 * Builds command 0x019b with no positional params; its only payload is a "Data" property holding
 * the group ID and hide flag.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGSMF;

/**
 * 请求生成群组消息免打扰的命令类
 */
public class BARequestGSMF extends BARequest {
	
	private final static String DATA = "Data";
	
	public BARequestGSMF(BAParamsGSMF params) {
		super(params);
	}
	
	@Override
	public void createCmd(Object params) {
		BAParamsGSMF param = (BAParamsGSMF) params;
		setCmdCode((short)0x019b);
		// Joined with a semicolon, so group "g1" with flag 1 gives "g1;1".
		setProp(DATA, param.getGroupID() + ";" + param.getHideFlag());
	}
	
}
