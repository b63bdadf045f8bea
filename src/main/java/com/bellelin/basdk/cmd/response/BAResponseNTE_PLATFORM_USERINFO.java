/*
 * Reuses the user info parsing of BAResponseSUI and adds an acknowledgement value from the "ack"
 * property, which is read whether or not isCorrect() holds.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNTE_PLATFORM_USERINFO extends BAResponseSUI {
	
	private String ack;

	public BAResponseNTE_PLATFORM_USERINFO(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		ack = res.getProp("ack");
	}
	
	public String getAck() {
		return ack;
	}

}
