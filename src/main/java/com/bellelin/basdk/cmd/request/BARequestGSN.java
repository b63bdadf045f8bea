/*
 * Builds command 0x019d from a BAParamsGSN; the group ID is the only positional param, and the
 * notice text travels under the "Notice" property key.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGSN;

/**
 * 命令用于修改群组公告
 *
 */
public class BARequestGSN extends BARequest {

	public static final String TAG = BARequestGSN.class.getSimpleName();
	
	private final static String notice = "Notice";
	
	public BARequestGSN(BAParamsGSN params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGSN param = (BAParamsGSN) params;
		setCmdCode((short) 0x019d);
		setParam(param.getGroupID());
		setProp(notice, param.getNotice());
	}

}
