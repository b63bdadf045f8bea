/*
 * Builds command 0x000b with no params; the constructor passes null to BARequest.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 生成登出命令
 */
public class BARequestOUT extends BARequest {

	public BARequestOUT() {
		super(null);
	}

	@Override
	public void createCmd(Object params) {
		setCmdCode((short) 0x000b);
	}
}
