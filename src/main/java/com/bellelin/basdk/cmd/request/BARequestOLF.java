/*
 * Builds command 0x0258, which carries no params; the constructor passes null upward.
 */
package com.bellelin.basdk.cmd.request;

/**
 * 命令生成未读消息命令（CMD_OLF:请求获取未读消息）
 */
public class BARequestOLF extends BARequest {
	public BARequestOLF() {
		super(null);
	}

	@Override
	public void createCmd(Object params) {
		setCmdCode((short) 0x0258);
	}
}
