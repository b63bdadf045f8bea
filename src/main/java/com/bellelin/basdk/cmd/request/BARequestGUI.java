/*
 * Builds command 0xcd from a BAParamsGUI: user ID, the infos value and a fixed "0" go in as three
 * positional params, in that order.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGUI;

/**
 * 生成更新用户个人信息命令
 */
public class BARequestGUI extends BARequest {

	public BARequestGUI(BAParamsGUI params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGUI param = (BAParamsGUI) params;
		setCmdCode((short) 0xcd);
		setParam(param.getUserID());
		setParam(param.getInfos());
		setParam("0");
	}

}
