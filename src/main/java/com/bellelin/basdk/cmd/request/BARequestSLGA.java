/*
 * Builds command 0x010a from a BAParamsSLGA, passing the GUID, the getSassNamel value and the
 * password as three positional params in that order.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsSLGA;

/**
 * 生成老SAAS单点登录命令
 */
public class BARequestSLGA extends BARequest {
	public BARequestSLGA(BAParamsSLGA param) {
		super(param);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsSLGA param = (BAParamsSLGA) params;
        setCmdCode((short) 0x010a);
		setParam(param.getGuid());
		setParam(param.getSassNamel());
		setParam(param.getPassword());
	}
}
