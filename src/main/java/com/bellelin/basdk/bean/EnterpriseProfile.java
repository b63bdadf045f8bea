package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class EnterpriseProfile {
	private String avatar;
	private String birthday;
	private String company;
	private String department;
	private String fax;
	private String hobby;
	private String nickname;
	private String phone;
	private String position;
	private String remark;
	private String signature;
	private String uid;
	private String website;

	public String getAvatar() {
		return avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCompany() {
		return company;
	}

	public String getDepartment() {
		return department;
	}

	public String getFax() {
		return fax;
	}

	public String getHobby() {
		return hobby;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getPosition() {
		return position;
	}

	public String getRemark() {
		return remark;
	}

	public String getSignature() {
		return signature;
	}

	public String getUid() {
		return uid;
	}

	public String getWebsite() {
		return website;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

}
