package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody): the friend list's 502 takes the name
 * (the ";"-joined friend ids) as its sender-name parameter and the title as the GroupID header.
 */
public class ExtendedRecord {
	private String groupId;
	private String senderName;

	public String getGroupId() {
		return groupId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setName(String name) {
		this.senderName = name;
	}

	public void setTitle(String title) {
		this.groupId = title;
	}

}
