/*
 * Reads a user status notice into status, user ID and platform, all taken from positional
 * parameters after the base transResponse has run.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNTE_NUSS extends BAResponseBaseNte {

	private int status,platform;
	private String userID;

	public BAResponseNTE_NUSS(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		status = res.getParamToInt(0);
		userID = res.getParam(1);
		// Parameters 2 and 3 are skipped.
		platform = res.getParamToInt(4);
	}

	public int getPlatform() {
		return platform;
	}

	public int getStatus() {
		return status;
	}

	public String getUserID() {
		return userID;
	}

}
