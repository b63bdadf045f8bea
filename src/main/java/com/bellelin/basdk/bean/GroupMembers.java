package com.bellelin.basdk.bean;

import com.bellelin.basdk.data.BAUser;

import java.util.List;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class GroupMembers {
	private String groupId;
	private String groupName;
	private List<BAUser> members;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public List<BAUser> getMembers() {
		return members;
	}


	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setMembers(List<BAUser> members) {
		this.members = members;
	}
}
