package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend invitation (table f).
 */
public class BAFriendInvitation implements Parcelable {
	private String inviteId;
	private String userId;
	private String userName;
	private String saasId;
	private String groupId;
	private String operDate;
	private int status;
	private String reason;
	private int direction;
	private String desc;
	private int state;
	private int type;

	public String getDesc() {
		return desc;
	}

	public String getDescription() {
		return desc;
	}

	public int getDirection() {
		return direction;
	}

	public String getFriendId() {
		return inviteId;
	}

	public String getGroupID() {
		return groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupingID() {
		return groupId;
	}

	public String getInviteID() {
		return inviteId;
	}

	public String getInviteId() {
		return inviteId;
	}

	public String getOperDate() {
		return operDate;
	}

	public String getRealName() {
		return userName;
	}

	public String getReason() {
		return reason;
	}

	public String getRemark() {
		return desc;
	}

	public String getSaasID() {
		return saasId;
	}

	public String getSassId() {
		return saasId;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return status;
	}

	public String getUserID() {
		return userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVerifyInfo() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setGroupID(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setInviteID(String inviteId) {
		this.inviteId = inviteId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setSaasID(String saasId) {
		this.saasId = saasId;
	}

	public void setSassId(String saasId) {
		this.saasId = saasId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserID(String userId) {
		this.userId = userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFromId(String userId) {
		this.userId = userId;
	}

	public void setFromName(String userName) {
		this.userName = userName;
	}

	public void setTime(String operDate) {
		this.operDate = operDate;
	}

	public void setMessage(String desc) {
		this.desc = desc;
	}

	public BAFriendInvitation() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(inviteId);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(saasId);
		dest.writeString(groupId);
		dest.writeString(operDate);
		dest.writeInt(status);
		dest.writeString(reason);
		dest.writeInt(direction);
		dest.writeString(desc);
		dest.writeInt(state);
		dest.writeInt(type);
	}

	protected BAFriendInvitation(Parcel in) {
		inviteId = in.readString();
		userId = in.readString();
		userName = in.readString();
		saasId = in.readString();
		groupId = in.readString();
		operDate = in.readString();
		status = in.readInt();
		reason = in.readString();
		direction = in.readInt();
		desc = in.readString();
		state = in.readInt();
		type = in.readInt();
	}

	public static final Creator<BAFriendInvitation> CREATOR = new Creator<BAFriendInvitation>() {
		@Override
		public BAFriendInvitation createFromParcel(Parcel source) {
			return new BAFriendInvitation(source);
		}

		@Override
		public BAFriendInvitation[] newArray(int size) {
			return new BAFriendInvitation[size];
		}
	};
}
