/*
 * Represents a group notice change as a BARelation of type "4". Its parent is the group ID from
 * param 1, its child is param 3, and its extra data is the Notice property text.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BARelation;

/**
 * 包装类：群聊公告变更通知
 */
public class BAResponseNTE_GROUP_NNC extends BAResponseBaseNte {
	private static final String Notice = "Notice";
	private BARelation relation;

	public BAResponseNTE_GROUP_NNC(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		relation = new BARelation();
		relation.setType("4");
		relation.setParentID(res.getParam(1));
		relation.setChildID(res.getParam(3));// 群主ID
		relation.setExtData(res.getProp(Notice));

	}

	public BARelation getRelation() {
		return relation;
	}
}
