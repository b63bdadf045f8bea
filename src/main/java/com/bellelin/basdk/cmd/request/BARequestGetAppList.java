/*
 * Builds command 0x0108 with no params; createCmd ignores the argument it is given.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 获取所有可用内应用
 */
public class BARequestGetAppList extends BARequest {

	public BARequestGetAppList(Object params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		setCmdCode((short) 0x0108);
	}

}
