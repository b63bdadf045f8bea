/*
 * Builds command 0xd1 from a BAParamsPWD, with the EnType value as the single positional param and
 * the old and new passwords under OldPwd and NewPwd.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsPWD;

/**
 * 生成密码更新命令
 */
public class BARequestPWD extends BARequest {

	private final static String OldPwd = "OldPwd"; // 旧密码
	private final static String NewPwd = "NewPwd"; // 新密码

	public BARequestPWD(BAParamsPWD params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsPWD param = (BAParamsPWD) params;
		setCmdCode((short) 0xd1);
		setParam(param.getEnType());
		setProp(OldPwd, param.getOldPwd());
		setProp(NewPwd, param.getNewPwd());
	}

}
