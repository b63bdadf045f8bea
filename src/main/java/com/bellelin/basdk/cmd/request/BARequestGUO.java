/*
 * Builds command 0x0197 from a BAParamsGUO. The group ID is the only positional param, while the
 * owner ID, owner SSID and owner name go under the OwID, OwSSID and OwName property keys.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGUO;

/**
 * 设置或请求群组共享属性命令（限：已共享+创建者）
 */
public class BARequestGUO extends BARequest {

	public static final String TAG = BARequestGUO.class.getSimpleName();

	private final static String OwID = "OwID";
	private final static String OwSSID = "OwSSID";
	private final static String OwName = "OwName";

	public BARequestGUO(BAParamsGUO params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGUO param = (BAParamsGUO) params;
		setCmdCode((short) 0x0197);
		setParam(param.getGroupID());
		setProp(OwID, param.getOwID());
		setProp(OwSSID, param.getOwSSID());
		setProp(OwName, param.getOwName());
	}

}
