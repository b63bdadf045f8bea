/*
 * On a correct reply, builds a notice from parameters 0 to 5 (group ID, ID, user ID, ssid, user
 * name, creation date) and the Notice property text; getNotice is null otherwise.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.data.BAGroupNotice;

/** 群公告回复 */
public class BAResponseGGN extends ABSResponse {
	public static final String TAG = "BAResponseGGN";

	private static final String Notice = "Notice";

	/** 公告实体 */
	private BAGroupNotice notice;

	public BAResponseGGN(BAResponse response) {
		super(response);
	}

	/**
	 * 获取公告信息
	 *
	 * @return 公告信息
	 */
	public BAGroupNotice getNotice() {
		return notice;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			notice = new BAGroupNotice();
			notice.setGroupID(response.getParam(0));
			notice.setID(response.getParam(1));
			notice.setUserID(response.getParam(2));
			notice.setSsid(response.getParam(3));
			notice.setUserName(response.getParam(4));
			notice.setCreateDate(response.getParam(5));
			notice.setNotice(response.getProp(Notice));
		}
	}
}
