package com.bellelin.basdk.bean;

import com.bellelin.basdk.data.BAUser;

import java.util.List;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class GroupMembersInfo {
	private String id;
	private List<BAUser> members;
	private String name;

	public String getId() {
		return id;
	}

	public List<BAUser> getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}


	public void setId(String id) {
		this.id = id;
	}

	public void setMembers(List<BAUser> members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}
}
