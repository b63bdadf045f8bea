/*
 * Builds command 0x0020 from a BAParamsMC, passing the SaasID and mobile values as two positional
 * params; other argument types fail the cast.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsMC;

/** 假登陆命令 */
public class BARequestMC extends BARequest {

	public BARequestMC(Object params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsMC param = (BAParamsMC) params;
		setCmdCode((short) 0x0020);
		setParam(param.getSaasID());
		setParam(param.getMobile());
	}
}
