/*
 * Pulls a message ID, user ID and acknowledgement value out of a notice; the getAck override
 * returns this class's own value, read from the lowercase "ack" property.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseNTE_OPM extends BAResponseBaseNte {
	
	private static final String ACK = "ack"; 

	private String msgID,userID,ack;

	public BAResponseNTE_OPM(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		msgID = res.getParam(0);
		userID = res.getParam(1);
		ack = res.getProp(ACK);
	}
	
	
	@Override
	public String getAck() {
		return ack;
	}

	public String getMsgID() {
		return msgID;
	}

	public String getUserID() {
		return userID;
	}

}
