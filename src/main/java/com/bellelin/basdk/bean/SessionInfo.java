package com.bellelin.basdk.bean;

import com.bellelin.basdk.data.BAUser;

import java.util.List;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class SessionInfo {
	private String desc;
	private String flag;
	private String ids;
	private String level;
	private String memo;
	private String names;
	private String ssids;
	private String title;
	private String token;
	private String types;

	public String getDesc() {
		return desc;
	}

	public String getFlag() {
		return flag;
	}

	public String getIds() {
		return ids;
	}

	public String getLevel() {
		return level;
	}

	public String getMemo() {
		return memo;
	}

	public String getNames() {
		return names;
	}

	public String getSsids() {
		return ssids;
	}

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public String getTypes() {
		return types;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Fills ssids, ids, names and types (user state) from the users, each joined by ",", in the
	 * users' order.
	 */
	public void collectUsers(List<BAUser> users) {
		StringBuilder s = new StringBuilder(), i = new StringBuilder(), n = new StringBuilder(), t = new StringBuilder();
		String sep = "";
		for (BAUser user : users) {
			s.append(sep).append(user.getSsid());
			i.append(sep).append(user.getID());
			n.append(sep).append(user.getName());
			t.append(sep).append(user.getUserStatus());
			sep = ",";
		}
		ssids = s.toString();
		ids = i.toString();
		names = n.toString();
		types = t.toString();
	}
}
