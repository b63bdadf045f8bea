package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A revoke (FUN 640 sent, 820 received): the revoked message, its attachments (fGuid), group and sender.
 */
public class BARevokeMsg implements Parcelable {
	private String msgId;
	private String senderId;
	private String senderName;
	private String receiverId;
	private String groupId;
	private String fGuid;
	private String dataPath;
	private String sendDate;
	private String openDate;
	private String ssid;
	private String platform;

	public String getDataPath() {
		return dataPath;
	}

	public String getFromID() {
		return senderId;
	}

	public String getFromId() {
		return senderId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getMsgID() {
		return msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getSenderID() {
		return senderId;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getfGuid() {
		return fGuid;
	}

	public void setAttachIds(String fGuid) {
		this.fGuid = fGuid;
	}

	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}

	public void setFguid(String fGuid) {
		this.fGuid = fGuid;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMsgDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSenderID(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setfGuid(String fGuid) {
		this.fGuid = fGuid;
	}

	public BARevokeMsg() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(senderId);
		dest.writeString(senderName);
		dest.writeString(receiverId);
		dest.writeString(groupId);
		dest.writeString(fGuid);
		dest.writeString(dataPath);
		dest.writeString(sendDate);
		dest.writeString(openDate);
		dest.writeString(ssid);
		dest.writeString(platform);
	}

	protected BARevokeMsg(Parcel in) {
		msgId = in.readString();
		senderId = in.readString();
		senderName = in.readString();
		receiverId = in.readString();
		groupId = in.readString();
		fGuid = in.readString();
		dataPath = in.readString();
		sendDate = in.readString();
		openDate = in.readString();
		ssid = in.readString();
		platform = in.readString();
	}

	public static final Creator<BARevokeMsg> CREATOR = new Creator<BARevokeMsg>() {
		@Override
		public BARevokeMsg createFromParcel(Parcel source) {
			return new BARevokeMsg(source);
		}

		@Override
		public BARevokeMsg[] newArray(int size) {
			return new BARevokeMsg[size];
		}
	};
}
