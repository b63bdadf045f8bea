/*
 * On a correct reply, keeps the group ID from parameter 0 and the group name from parameter 1;
 * both stay null otherwise.
 */
package com.bellelin.basdk.cmd.response;

/** 译会话转发请求应答 */
public class BAResponseGIU extends ABSResponse {
	public static final String TAG = "BAResponseGIU";

	/** 群ID */
	private String groupID;
	private String groupName;

	public BAResponseGIU(BAResponse response) {
		super(response);
	}

	/**
	 * 获取群ID
	 *
	 * @return 群ID
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * 获取群名称
	 *
	 * @return 群名称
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
