/*
 * Turns a group-info reply into a BAGroup on a correct status: positional parameters 0 to 6 carry
 * ID, name, type, user count, index, creation date and member count, and the named properties
 * carry description, picture, note, tag, flag, owner and visitor access. getGroup is null on a
 * failed reply.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroup;

/** 群信息查询回复 */
public class BAResponseGGI extends ABSResponse {
	public static final String TAG = "BAResponseGGI";

	/**
	 * Property keys read by transResponse; OwSSID feeds setSsid and ViAce feeds setVisitorAce.
	 */
	private static final String Desc = "Desc";
	private static final String pic = "pic";
	private static final String note = "note";

	private static final String Tag = "Tag";
	private static final String Flag = "Flag";
	private static final String OwID = "OwID";
	private static final String OwSSID = "OwSSID";
	private static final String OwName = "OwName";
	private static final String ViAce = "ViAce";

	/** 群实体 */
	private BAGroup group;

	public BAResponseGGI(BAResponse response) {
		super(response);
	}

	/**
	 * 获取群实体
	 *
	 * @return 群实体
	 */
	public BAGroup getGroup() {
		return group;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			group = new BAGroup();
			group.setID(response.getParam(0));
			group.setName(response.getParam(1));
			// Parameters 2 to 4 go through Integer.valueOf, which throws NumberFormatException on
			// null, empty or non-digit text and aborts construction.
			group.setType(Integer.valueOf(response.getParam(2)));
			group.setUserCount(Integer.valueOf(response.getParam(3)));
			group.setIndex(Integer.valueOf(response.getParam(4)));
			group.setCreateDate(response.getParam(5));
			group.setMemberCount(response.getParamToInt(6));
			group.setDesc(response.getProp(Desc));
			group.setPic(response.getProp(pic));
			group.setNote(response.getProp(note));
			group.setTag(response.getProp(Tag));
			group.setFlag(response.getPropToInt(Flag));
			group.setOwnerID(response.getProp(OwID));
			group.setSsid(response.getProp(OwSSID));
			group.setOwnerName(response.getProp(OwName));
			group.setVisitorAce(response.getPropToInt(ViAce));
		}
	}
}
