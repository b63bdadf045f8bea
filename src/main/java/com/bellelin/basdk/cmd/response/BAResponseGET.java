/*
 * On a correct reply, reads the column ID from parameter 0 and its group name from parameter 1;
 * both stay null otherwise.
 */
package com.bellelin.basdk.cmd.response;

/** 请求创建栏目 */
public class BAResponseGET extends ABSResponse {
	public static final String TAG = "BAResponseGET";

	/** 栏目ID */
	private String groupID;
	/** 栏目群名称 */
	private String groupName;

	public BAResponseGET(BAResponse response) {
		super(response);
	}

	/**
	 * 获取栏目ID
	 *
	 * @return 栏目ID
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * 获取栏目群名称
	 *
	 * @return 栏目群名称
	 */
	public String getGroupName() {
		return groupName;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			this.groupID = response.getParam(0);
			this.groupName = response.getParam(1);
		}
	}
}
