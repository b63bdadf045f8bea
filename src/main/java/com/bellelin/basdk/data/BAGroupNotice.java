package com.bellelin.basdk.data;

/**
 * A group notice (GGN 414).
 */
public class BAGroupNotice {
	private String ID;
	private String groupID;
	private String userID;
	private String ssid;
	private String userName;
	private String createDate;
	private String notice;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
