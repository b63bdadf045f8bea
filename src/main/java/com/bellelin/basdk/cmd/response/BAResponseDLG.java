/*
 * Keeps the group ID from parameter 0 only when the reply status is correct; otherwise getGroupID
 * returns null.
 */
package com.bellelin.basdk.cmd.response;

/** 删除分组 */
public class BAResponseDLG extends ABSResponse {

	/** 群ID */
	private String groupID;

	public BAResponseDLG(BAResponse response) {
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

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			this.groupID = response.getParam(0);
		}
	}

}
