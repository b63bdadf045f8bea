/*
 * Keeps the group ID from positional param 1; BAResponseNTE_GROUP_NRA reuses this parsing without
 * changes.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 包装类：群聊关注通知
 */
public class BAResponseNTE_GROUP_EGF extends BAResponseBaseNte {
	private String groupID;

	public BAResponseNTE_GROUP_EGF(BAResponse res) {
		super(res);
	}

	public String getGroupID() {
		return groupID;
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		groupID = res.getParam(1);
	}
}
