/*
 * Fills a partial BAGroup from a member change notification, taking ID and name from params 1 and
 * 2. Description, picture, note, flag and user count come from named properties, and the user
 * count is read from the usercount property, not from a param as in BAResponseNTE_GROUP_EGC. The
 * Status property is kept as an int for getStatus.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroup;

/**
 * 包装类：群聊成员变更通知
 */
public class BAResponseNTE_GROUP_EGM extends BAResponseBaseNte {
	public static final String Status = "Status";
	public static final String desc = "Desc";
	public static final String Pic = "Pic";
	public static final String Note = "Note";
	public static final String Flag = "Flag";
	public static final String UserCount = "usercount";
	private BAGroup group;
	private int status;

	public BAResponseNTE_GROUP_EGM(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		group = new BAGroup();
		group.setID(res.getParam(1));
		group.setName(res.getParam(2));
		group.setDesc(res.getProp(desc));
		group.setPic(res.getProp(Pic));
		group.setNote(res.getProp(Note));
		group.setFlag(res.getPropToInt(Flag));
		group.setUserCount(res.getPropToInt(UserCount));
		status = res.getPropToInt(Status);
	}

	public BAGroup getGroup() {
		return group;
	}

	public int getStatus() {return status;}
}
