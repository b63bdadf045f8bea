package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A collected message (table c): id, sender, source, content type, content (BTF) and creation date (ms text).
 */
public class BACollect implements Parcelable {
	private String id;
	private String senderId;
	private String senderName;
	private String source;
	private String contentType;
	private String content;
	private String createDate;

	public String getBody() {
		return content;
	}

	public String getCollectTime() {
		return createDate;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDisplayName() {
		return senderName;
	}

	public String getFromID() {
		return senderId;
	}

	public String getFromId() {
		return senderId;
	}

	public String getFromName() {
		return senderName;
	}

	public String getID() {
		return id;
	}

	public String getId() {
		return id;
	}

	public String getMessageID() {
		return id;
	}

	public String getMsgId() {
		return id;
	}

	public String getSendID() {
		return senderId;
	}

	public String getSendName() {
		return senderName;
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

	public String getSource() {
		return source;
	}

	public String getTime() {
		return createDate;
	}

	public void setAuthor(String senderName) {
		this.senderName = senderName;
	}

	public void setBody(String content) {
		this.content = content;
	}

	public void setCollectId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFromID(String senderId) {
		this.senderId = senderId;
	}

	public void setFromName(String senderName) {
		this.senderName = senderName;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSendID(String senderId) {
		this.senderId = senderId;
	}

	public void setSendName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderID(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceName(String source) {
		this.source = source;
	}

	public void setTime(String createDate) {
		this.createDate = createDate;
	}

	public void setTitle(String senderId) {
		this.senderId = senderId;
	}

	public void setType(String contentType) {
		this.contentType = contentType;
	}

	public BACollect() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(senderId);
		dest.writeString(senderName);
		dest.writeString(source);
		dest.writeString(contentType);
		dest.writeString(content);
		dest.writeString(createDate);
	}

	protected BACollect(Parcel in) {
		id = in.readString();
		senderId = in.readString();
		senderName = in.readString();
		source = in.readString();
		contentType = in.readString();
		content = in.readString();
		createDate = in.readString();
	}

	public static final Creator<BACollect> CREATOR = new Creator<BACollect>() {
		@Override
		public BACollect createFromParcel(Parcel source) {
			return new BACollect(source);
		}

		@Override
		public BACollect[] newArray(int size) {
			return new BACollect[size];
		}
	};
}
