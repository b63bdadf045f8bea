/*
 * Takes the group ID, owner ID and SSID from positional params 1, 3 and 4 of a group notification;
 * param 2 is not read.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 包装类：群聊解散通知
 */
public class BAResponseNTE_GROUP_EGT extends BAResponseBaseNte {
	private String groupID;
	private String OwnerID;
	private String ssid;

	public BAResponseNTE_GROUP_EGT(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		groupID = res.getParam(1);
		OwnerID = res.getParam(3);
		ssid = res.getParam(4);// 地址库ID
	}

	public String getGroupID() {
		return groupID;
	}

	public String getOwnerID() {
		return OwnerID;
	}

	public String getSsid() {
		return ssid;
	}
}
