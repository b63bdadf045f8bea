/*
 * Keeps the group ID from parameter 0 only on a correct reply; getGroupID returns null otherwise.
 */
package com.bellelin.basdk.cmd.response;

/** 增加栏目SRVC */
public class BAResponseGDT extends ABSResponse {
	public static final String TAG = "BAResponseGDT";

	/** 群ID */
	private String groupID;

	public BAResponseGDT(BAResponse response) {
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
