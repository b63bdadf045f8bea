package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class AccountInfo {
	private String address;
	private String email;
	private String name;
	private String phone;
	private String remark;

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
