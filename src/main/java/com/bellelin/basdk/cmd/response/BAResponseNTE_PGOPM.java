/*
 * Extracts a group ID and a message ID from a notice, using parameters 0 and 2 and skipping
 * parameter 1.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNTE_PGOPM extends BAResponseBaseNte {
	
	private String groupID, msgID;

	public BAResponseNTE_PGOPM(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		groupID = res.getParam(0);
		msgID = res.getParam(2);
	}

	public String getGroupID() {
		return groupID;
	}

	public String getMsgID() {
		return msgID;
	}

}
