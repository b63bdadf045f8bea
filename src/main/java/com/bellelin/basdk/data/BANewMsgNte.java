/*
 * Carries a new-message notification, with message and sender ids, sender name, subject, content,
 * send time, ssid, app code, url and a read mark, between components as a Parcelable. The send
 * time is kept as text rather than a number, and the read mark travels as a single byte.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BANewMsgNte implements Parcelable{

	/**
	 * The fields are protected, so subclasses can set them directly without going through the
	 * setters.
	 */
	protected String messageId;
	
	protected String senderId;

	protected String senderName;

	protected String subject;

	protected String content;

	protected String sendTime;

	protected String ssid;
	
	protected String appCode;
	
	protected String url;
	
	/**
	 * read is false until setRead is called; it is parceled as byte 1 or 0, and any nonzero byte
	 * reads back as true.
	 */
	protected boolean read;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.messageId);
		dest.writeString(this.senderId);
		dest.writeString(this.senderName);
		dest.writeString(this.subject);
		dest.writeString(this.content);
		dest.writeString(this.sendTime);
		dest.writeString(this.ssid);
		dest.writeString(this.appCode);
		dest.writeString(this.url);
		dest.writeByte(this.read ? (byte) 1 : (byte) 0);
	}

	public BANewMsgNte() {
	}

	protected BANewMsgNte(Parcel in) {
		this.messageId = in.readString();
		this.senderId = in.readString();
		this.senderName = in.readString();
		this.subject = in.readString();
		this.content = in.readString();
		this.sendTime = in.readString();
		this.ssid = in.readString();
		this.appCode = in.readString();
		this.url = in.readString();
		this.read = in.readByte() != 0;
	}

	public static final Creator<BANewMsgNte> CREATOR = new Creator<BANewMsgNte>() {
		@Override
		public BANewMsgNte createFromParcel(Parcel source) {
			return new BANewMsgNte(source);
		}

		@Override
		public BANewMsgNte[] newArray(int size) {
			return new BANewMsgNte[size];
		}
	};

	/**
	 * getAck returns appCode, the same value as getAppCode.
	 */
	public String getAck() {
		return appCode;
	}
}
