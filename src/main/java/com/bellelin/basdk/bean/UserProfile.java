package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class UserProfile {
	private String code;
	private String dept;
	private String email;
	private String job;
	private int level;
	private String mobile;
	private String name;
	private String note;
	private String office;

	public String getCode() {
		return code;
	}

	public String getDept() {
		return dept;
	}

	public String getEmail() {
		return email;
	}

	public String getJob() {
		return job;
	}

	public int getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getOffice() {
		return office;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOffice(String office) {
		this.office = office;
	}

}
