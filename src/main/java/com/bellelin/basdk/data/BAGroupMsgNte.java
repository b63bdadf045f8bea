package com.bellelin.basdk.data;

/**
 * Notice 804 of a new group message, kept until its GRM 420 reply arrives. The ack and ack param
 * sit in appCode and url, the send date in content.
 */
public class BAGroupMsgNte extends BANewMsgNte {
	private String groupId;
	private String groupName;
	private String msgType;
	private String msgFlag;
	private String dataPath;

	public String getGroupID() {
		return groupId;
	}

	public String getGroupId() {
		return groupId;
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

	public void setGroupID(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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

}
