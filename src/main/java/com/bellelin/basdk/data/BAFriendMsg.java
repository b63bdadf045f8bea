package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reply to a friend invitation (AORF 508): invitation id, inviter, groups, reason and reply state.
 */
public class BAFriendMsg implements Parcelable {
	private String gid;
	private String userId;
	private String userName;
	private String groupId;
	private String invitedGroupId;
	private String reason;
	private int replyState;

	public String getFileId() {
		return gid;
	}

	public String getFileMd5() {
		return groupId;
	}

	public String getFileName() {
		return userId;
	}

	public String getFilePath() {
		return userName;
	}

	public int getFileSize() {
		return replyState;
	}

	public String getFileType() {
		return invitedGroupId;
	}

	public String getFileUrl() {
		return reason;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getInvitedGroupId() {
		return invitedGroupId;
	}

	public String getReason() {
		return reason;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setFriendId(String gid) {
		this.gid = gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupingID(String invitedGroupId) {
		this.invitedGroupId = invitedGroupId;
	}

	public void setGroupingId(String invitedGroupId) {
		this.invitedGroupId = invitedGroupId;
	}

	public void setInviteID(String gid) {
		this.gid = gid;
	}

	public void setInvitedGroupId(String invitedGroupId) {
		this.invitedGroupId = invitedGroupId;
	}

	public void setRealName(String userName) {
		this.userName = userName;
	}

	public void setRemark(String reason) {
		this.reason = reason;
	}

	public void setReplyState(int replyState) {
		this.replyState = replyState;
	}

	public void setStatus(int replyState) {
		this.replyState = replyState;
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

	public void setVerifyInfo(String reason) {
		this.reason = reason;
	}

	public BAFriendMsg() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gid);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(groupId);
		dest.writeString(invitedGroupId);
		dest.writeString(reason);
		dest.writeInt(replyState);
	}

	protected BAFriendMsg(Parcel in) {
		gid = in.readString();
		userId = in.readString();
		userName = in.readString();
		groupId = in.readString();
		invitedGroupId = in.readString();
		reason = in.readString();
		replyState = in.readInt();
	}

	public static final Creator<BAFriendMsg> CREATOR = new Creator<BAFriendMsg>() {
		@Override
		public BAFriendMsg createFromParcel(Parcel source) {
			return new BAFriendMsg(source);
		}

		@Override
		public BAFriendMsg[] newArray(int size) {
			return new BAFriendMsg[size];
		}
	};
}
