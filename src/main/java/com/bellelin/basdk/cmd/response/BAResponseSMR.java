/*
 * Records a message ID from the first parameter and the LastModify property, only when the
 * response is correct; otherwise both getters return null.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseSMR extends ABSResponse {
	
	public static final String TAG = "BAResponseSMR";
	
	private static final String LastModify = "LastModify";

	private String msgID,lastModify;

	public BAResponseSMR(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		if(isCorrect()){
			msgID = res.getParam(0);
			lastModify = res.getProp(LastModify);
		}
	}

	public String getMsgID() {
		return msgID;
	}

	public String getLastModify() {
		return lastModify;
	}

}
