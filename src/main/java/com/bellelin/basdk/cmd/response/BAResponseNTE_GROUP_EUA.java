/*
 * Gathers user IDs and names from a group notification. The group ID comes from param 1, and the
 * users are grouped by position in the comma-separated ssid property.
 */
package com.bellelin.basdk.cmd.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装类：群聊成员添加通知
 */
public class BAResponseNTE_GROUP_EUA extends BAResponseBaseNte {
	public static final String SSID = "ssid";
	private String groupID;
	private List<String> userIDs;
	private List<String> userNames;

	public BAResponseNTE_GROUP_EUA(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		super.transResponse(res);
		groupID = res.getParam(1);
		userIDs = new ArrayList<String>();
		userNames = new ArrayList<String>();
		String[] ssids = res.getProp(SSID).split(",");
		int count = ssids.length;
		for (int j = 0; j < count; j++) {
			// Keys come from the 1-based position, not from the SSID text. With ssid "a,b" the
			// keys read are ssid1_userinfos and ssid2_userinfos.
			String user = SSID + (j + 1) + "_userinfos";
			String[] Users = res.getProp(user).split("\\|");
			int ucount = Users.length;
			for (int i = 0; i < ucount; i++) {
				// "u1;Ann|u2" adds IDs u1 and u2 but only the name Ann, so userNames lines up with
				// userIDs only when every entry has a name.
				String[] infos = Users[i].split(";");
				userIDs.add(infos[0]);
				if (infos.length > 1) {
					userNames.add(infos[1]);
				}
			}
		}
	}

	public String getGroupID() {
		return groupID;
	}

	public List<String> getUserIDs() {
		return userIDs;
	}

	public List<String> getUserNames() {
		return userNames;
	}
}
