/*
 * Reads the group ID from param 1 and splits the Users property into user IDs. isSetMgr is true
 * only when param 3 is exactly "1".
 */
package com.bellelin.basdk.cmd.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 包装类：被邀请转出群主通知
 */
public class BAResponseNTE_GROUP_NRO extends BAResponseBaseNte {
	private static final String Users = "Users";
	private String groupID;
	private List<String> userIDs;
	private boolean isSetMgr;

	public BAResponseNTE_GROUP_NRO(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		userIDs = new ArrayList<String>();
		groupID = res.getParam(1);
		String users = res.getProp(Users);
		isSetMgr = res.getParam(3).equals("1");
		// The pipe is escaped because split takes a regex; "a|b" gives [a, b], and an empty Users
		// value gives one empty ID.
		userIDs.addAll(Arrays.asList(users.split("\\|")));
	}

	public String getGroupID() {
		return groupID;
	}

	public List<String> getUserIDs() {
		return userIDs;
	}

	public boolean isSetMgr() {
		return isSetMgr;
	}
}
