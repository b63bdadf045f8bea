/*
 * Builds command 0xCB from a BAParamsGOUI, passing the org type and flag as positional params and
 * the sync id under the "syncid" property key.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGOUI;

public class BARequestGOUI extends BARequest {
	public static final String TAG = BARequestGOUI.class.getSimpleName();
	private final static String syncid = "syncid";

	public BARequestGOUI(BAParamsGOUI params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGOUI param = (BAParamsGOUI) params;
		setCmdCode((short) 0xCB);
		setParam(param.getOrgType());
		setParam(param.getFlag());
		setProp(syncid, param.getSyncid());
	}

}
