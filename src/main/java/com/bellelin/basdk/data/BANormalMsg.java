package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 1:1 message (table j): BAMessage plus the receivers' names and the message it answers. The
 * receivers are BAMessage's toID (column TOID): one id, or "id,id" for a mass message; their names
 * go to column TONAME.
 */
public class BANormalMsg extends BAMessage implements Parcelable {
	private String toName;
	private String sourceMsgID;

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

	public String getReceivers() {
		return getToID();
	}

	public void setReceivers(String receivers) {
		setToID(receivers);
	}

	public void setReceiveUserIds(String receivers) {
		setToID(receivers);
	}

	public String getMemberIds() {
		return getToID();
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setReceiverName(String toName) {
		this.toName = toName;
	}

	public String getReceiverCode() {
		return toName;
	}

	public String getRecNames() {
		return toName;
	}

	public void setRecNames(String toName) {
		this.toName = toName;
	}

	public void setReceiveUserNames(String toName) {
		this.toName = toName;
	}

	public String getSourceMsgID() {
		return sourceMsgID;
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
		dest.writeString(sourceMsgID);
	}

	protected BANormalMsg(Parcel in) {
		super(in);
		toName = in.readString();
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
