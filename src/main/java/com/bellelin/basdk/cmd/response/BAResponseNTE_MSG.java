/*
 * Turns a pushed message notice into a BANormalMsgNte: after the base transResponse runs, the five
 * positional parameters fill the ID, sender, ssid and date fields, and named properties fill the
 * rest.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BANormalMsgNte;

public class BAResponseNTE_MSG extends BAResponseBaseNte {
	public static final String TAG = "BAResponseNTE_MSG";

	private static final String isRead = "isreaded", // 1为已阅
			msgFlag = "MsgFlag", msgType = "MsgType",
			sourceMsgID = "SourceMsgID", subject = "Subject",
			msgExtType = "MsgExtType", folderName = "FolderName",
			dataPath = "DataPath", ackParam = "AckParam",
			ack = "Ack";

	private BANormalMsgNte msgNte;

	public BAResponseNTE_MSG(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		// A new object is built on each call, so getMsgNte returns only the result of the latest
		// parse.
		msgNte = new BANormalMsgNte();
		msgNte.setMsgID(res.getParam(0));
		msgNte.setSenderID(res.getParam(1));
		msgNte.setSsid(res.getParam(2));
		msgNte.setSenderName(res.getParam(3));
		msgNte.setSendDate(res.getParam(4));
		msgNte.setSubject(res.getProp(subject));
		msgNte.setMsgFlag(res.getProp(msgFlag));
		msgNte.setMsgType(res.getProp(msgType));
		msgNte.setSourceMsgID(res.getProp(sourceMsgID));
		msgNte.setMsgExtType(res.getProp(msgExtType));
		msgNte.setFolderName(res.getProp(folderName));
		msgNte.setDataPath(res.getProp(dataPath));
		msgNte.setAck(res.getProp(ack));
		msgNte.setAckParam(res.getProp(ackParam));
		// Comparing from the literal side means a missing property cannot throw here; any value
		// other than "1", null included, reads as unread.
		msgNte.setRead("1".equals(res.getProp(isRead)));
	}

	public BANormalMsgNte getMsgNte() {
		return msgNte;
	}

}
