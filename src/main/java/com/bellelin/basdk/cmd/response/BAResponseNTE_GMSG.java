/*
 * Copies a group message notification into a BAGroupMsgNte. Positional params 0 to 6 fill the
 * group, message, sender, SSID and date fields, and named properties fill subject, data path, ack
 * and ack parameter. getMsgNte returns null until transResponse has run.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroupMsgNte;

public class BAResponseNTE_GMSG extends BAResponseBaseNte {
	public static final String TAG = "BAResponseNTE_GMSG";
	private BAGroupMsgNte msgNte;

	private static final String isRead = "isreaded";
	private static final String subject = "Subject";
	private static final String dataPath = "DataPath";
	private static final String ack = "Ack";
	private static final String ackParam = "AckParam";

	public BAResponseNTE_GMSG(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		msgNte = new BAGroupMsgNte();
		msgNte.setGroupID(res.getParam(0));
		msgNte.setGroupName(res.getParam(1));
		msgNte.setMsgID(res.getParam(2));
		msgNte.setSenderID(res.getParam(3));
		msgNte.setSsid(res.getParam(4));
		msgNte.setSenderName(res.getParam(5));
		msgNte.setSendDate(res.getParam(6));
		msgNte.setSubject(res.getProp(subject));
		msgNte.setDataPath(res.getProp(dataPath));
		msgNte.setAck(res.getProp(ack));
		msgNte.setAckParam(res.getProp(ackParam));
		// The constant-first equals gives false, not an exception, when isreaded is missing, and
		// read is true only for exactly "1".
		msgNte.setRead("1".equals(res.getProp(isRead)));
	}

	public BAGroupMsgNte getMsgNte() {
		return msgNte;
	}
}
