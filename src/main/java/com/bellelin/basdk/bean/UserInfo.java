package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class UserInfo {
	private String avatar;
	private String id;
	private String name;
	private String status;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}
}
