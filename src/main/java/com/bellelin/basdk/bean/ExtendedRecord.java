package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class ExtendedRecord {
	private String groupId;
	private String senderName;
	private String name;
	private String title;

	public String getGroupId() {
		return groupId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
