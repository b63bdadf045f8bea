/*
 * On a correct reply, builds a group from parameters 0 (type), 1 (name), 2 (ID) and 3 (creation
 * date); getGroup is null otherwise.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroup;

/** 应答群创建信息 */
public class BAResponseGCT extends ABSResponse {
	public static final String TAG = "BAResponseGCT";

	/** 群实体 */
	private BAGroup group;

	public BAResponseGCT(BAResponse response) {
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
			// Integer.valueOf throws NumberFormatException on null, empty or non-numeric type
			// text, which escapes the constructor.
			group.setType(Integer.valueOf(response.getParam(0)));
			group.setName(response.getParam(1));
			group.setID(response.getParam(2));
			group.setCreateDate(response.getParam(3));
		}
	}
}
