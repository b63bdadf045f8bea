/*
 * Builds a BAGroup from a group notification. Params 1 to 6, 8 and 9 give ID, name, creation date,
 * owner, SSID, owner name, user count and member count, and params 0 and 7 are not read. The Type,
 * Desc, Pic, Note and Flag properties fill the rest. BAResponseNTE_GROUP_NUA inherits this
 * mapping.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroup;

/**
 * 包装类：群聊更新通知
 */
public class BAResponseNTE_GROUP_EGC extends BAResponseBaseNte {
	public static final String Type = "Type";
	public static final String Desc = "Desc";
	public static final String Pic = "Pic";
	public static final String Note = "Note";
	public static final String Flag = "Flag";

	protected BAGroup group;

	public BAResponseNTE_GROUP_EGC(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		group = new BAGroup();
		group.setID(res.getParam(1));
		group.setName(res.getParam(2));
		group.setCreateDate(res.getParam(3));
		group.setOwnerID(res.getParam(4));
		group.setSsid(res.getParam(5));
		group.setOwnerName(res.getParam(6));
		group.setUserCount(res.getParamToInt(8));
		group.setMemberCount(res.getParamToInt(9));
		group.setType(res.getPropToInt(Type));
		group.setDesc(res.getProp(Desc));
		group.setPic(res.getProp(Pic));
		group.setNote(res.getProp(Note));
		group.setFlag(res.getPropToInt(Flag));
	}

	public BAGroup getGroup() {
		return group;
	}
}
