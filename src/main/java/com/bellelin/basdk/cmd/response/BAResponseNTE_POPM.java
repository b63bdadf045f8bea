/*
 * Keeps the message ID from the first parameter of a message-result notice after the base
 * transResponse has run.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 消息返回结果推送通知
 */
public class BAResponseNTE_POPM extends BAResponseBaseNte {
	
	private String msgID;

	public BAResponseNTE_POPM(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		msgID = res.getParam(0);
	}


	public String getMsgID() {
		return msgID;
	}

}
