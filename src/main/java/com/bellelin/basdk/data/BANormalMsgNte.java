package com.bellelin.basdk.data;

/**
 * Notice 800 of a new 1:1 message, kept until its RCM 602 reply arrives. The ack and ack param
 * sit in appCode and url, the send date in content.
 */
public class BANormalMsgNte extends BANewMsgNte {
	private String msgFlag;
	private String msgType;
	private String sourceMsgID;
	private String msgExtType;
	private String folderName;
	private String dataPath;

	public String getDataPath() {
		return dataPath;
	}

	public String getMsgID() {
		return messageId;
	}

	public String getSendDate() {
		return content;
	}

	public void setAck(String appCode) {
		this.appCode = appCode;
	}

	public void setAckParam(String url) {
		this.url = url;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setFromId(String senderId) {
		this.senderId = senderId;
	}

	public void setFromName(String senderName) {
		this.senderName = senderName;
	}

	public void setIsOpen(String content) {
		this.content = content;
	}

	public void setMsgExtType(String msgExtType) {
		this.msgExtType = msgExtType;
	}

	public void setMsgFlag(String msgFlag) {
		this.msgFlag = msgFlag;
	}

	public void setMsgID(String messageId) {
		this.messageId = messageId;
	}

	public void setMsgId(String messageId) {
		this.messageId = messageId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setSendDate(String content) {
		this.content = content;
	}

	public void setSenderID(String senderId) {
		this.senderId = senderId;
	}

	public void setSourceMsgId(String sourceMsgID) {
		this.sourceMsgID = sourceMsgID;
	}

}
