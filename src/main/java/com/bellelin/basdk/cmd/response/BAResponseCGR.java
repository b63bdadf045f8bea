/*
 * Builds a friend grouping from parameters 0 (name), 1 (ID) and 2 (creation date) only on a
 * correct reply; otherwise getGrouping returns null.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAFriendGrouping;

/** 创建分组 */
public class BAResponseCGR extends ABSResponse {
	/** 创建好友分组 */
	private BAFriendGrouping grouping;

	public BAResponseCGR(BAResponse response) {
		super(response);
	}

	/**
	 * 获取创建的好友分组
	 *
	 * @return 好友分组实体
	 */
	public BAFriendGrouping getGrouping() {
		return grouping;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			grouping = new BAFriendGrouping();
			grouping.setName(response.getParam(0));
			grouping.setID(response.getParam(1));
			grouping.setCreateDate(response.getParam(2));
		}
	}
}
