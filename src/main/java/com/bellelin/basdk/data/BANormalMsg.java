package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 1:1 message (table j): BAMessage plus receiver name, the other receivers and the message it answers.
 * toID (BAMessage) is the receiver id; receivers holds "id;name|id;name" (or "id,id" for a mass message).
 */
public class BANormalMsg extends BAMessage implements Parcelable {
	private String toName;
	private String receivers;
	private String recNames;
	private String sourceMsgID;

	public String getMemberIds() {
		return receivers;
	}

	public String getRecNames() {
		return recNames;
	}

	public String getReceiverCode() {
		return toName;
	}

	public String getReceiverName() {
		return toName;
	}

	public String getReceivers() {
		return receivers;
	}

	public String getSourceMsgID() {
		return sourceMsgID;
	}

	public String getToName() {
		return toName;
	}

	public void setRecNames(String recNames) {
		this.recNames = recNames;
	}

	public void setReceiveUserIds(String receivers) {
		this.receivers = receivers;
	}

	public void setReceiveUserNames(String recNames) {
		this.recNames = recNames;
	}

	public void setReceiverName(String toName) {
		this.toName = toName;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getToId() {
		return getToID();
	}

	public void setToId(String toId) {
		setToID(toId);
	}

	public String getReceiverID() {
		return getToID();
	}

	public String getReceiverId() {
		return getToID();
	}

	public void setReceiverID(String receiverID) {
		setToID(receiverID);
	}

	public BANormalMsg() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(toName);
		dest.writeString(receivers);
		dest.writeString(recNames);
		dest.writeString(sourceMsgID);
	}

	protected BANormalMsg(Parcel in) {
		super(in);
		toName = in.readString();
		receivers = in.readString();
		recNames = in.readString();
		sourceMsgID = in.readString();
	}

	public static final Creator<BANormalMsg> CREATOR = new Creator<BANormalMsg>() {
		@Override
		public BANormalMsg createFromParcel(Parcel source) {
			return new BANormalMsg(source);
		}

		@Override
		public BANormalMsg[] newArray(int size) {
			return new BANormalMsg[size];
		}
	};
}
