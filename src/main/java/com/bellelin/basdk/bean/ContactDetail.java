package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class ContactDetail {
	private String contactId;
	private String contactName;
	private String expireTime;
	private String password;
	private String token;

	public String getContactId() {
		return contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
