/*
 * Holds one recent-conversation entry, with a type, a contact id, first and last times and the
 * last message, and parcels it. The accessors at the end are second names for four of the five
 * fields: setName and setContent both overwrite lastMessage, and setDate and setTime both
 * overwrite firstTime.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BARecent implements Parcelable {

	/**
	 * type is the only field with no second accessor name.
	 */
	private int type;
	private String contactId;
	private long firstTime;
	private long lastTime;
	private String lastMessage;

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public BARecent() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.contactId);
		dest.writeLong(this.firstTime);
		dest.writeLong(this.lastTime);
		dest.writeString(this.lastMessage);
	}

	protected BARecent(Parcel in) {
		this.type = in.readInt();
		this.contactId = in.readString();
		this.firstTime = in.readLong();
		this.lastTime = in.readLong();
		this.lastMessage = in.readString();
	}

	public static final Creator<BARecent> CREATOR = new Creator<BARecent>() {
		@Override
		public BARecent createFromParcel(Parcel source) {
			return new BARecent(source);
		}

		@Override
		public BARecent[] newArray(int size) {
			return new BARecent[size];
		}
	};

	/**
	 * getDate reads firstTime and getTopDate reads lastTime; getId returns contactId and getName
	 * returns lastMessage, so getName gives whatever setContent stored last.
	 */
	public long getDate() {
		return firstTime;
	}

	public String getId() {
		return contactId;
	}

	public String getName() {
		return lastMessage;
	}

	public long getTopDate() {
		return lastTime;
	}

	public void setContent(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setDate(long firstTime) {
		this.firstTime = firstTime;
	}

	public void setId(String contactId) {
		this.contactId = contactId;
	}

	public void setName(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	/**
	 * setTime writes firstTime, like setDate and setFirstTime, not lastTime.
	 */
	public void setTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public void setTopDate(long lastTime) {
		this.lastTime = lastTime;
	}
}
