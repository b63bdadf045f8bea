/*
 * Holds a web user's login name, password, display name, host password, registration id and role,
 * with plain getters and setters. The no-arg constructor fills defaults through initData, while
 * the three-argument constructor sets only the name, password and id.
 */
package com.tb.struct;

public class TBWebUser {

	private String username;

	private String password;

	private String displayName;

	private String hostPassword;

	private long regID;

	private int role;

	public TBWebUser() {
		this.initData();
	}

	/**
	 * The int regId widens to the long field; displayName and hostPassword stay null and role
	 * stays 0.
	 */
	public TBWebUser(String username, String password, int regId) {
		this.username = username;
		this.password = password;
		this.regID = regId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getRegId() {
		return regID;
	}

	public void setRegId(long regId) {
		this.regID = regId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setHostPassword(String hostPassword) {
		this.hostPassword = hostPassword;
	}

	public String getHostPassword() {
		return hostPassword;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	/**
	 * Resets the name, password and display name to empty and regID to 1; hostPassword and role
	 * keep whatever they held.
	 */
	public void initData() {
		this.username = "";
		this.password = "";
		this.regID = 1;
		this.displayName = "";
	}
}
