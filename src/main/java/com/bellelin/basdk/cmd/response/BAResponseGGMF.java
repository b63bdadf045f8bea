/*
 * Parses group shield settings from the Data property on a correct reply: entries are separated by
 * "|" and each is "groupId;flag".
 */
package com.bellelin.basdk.cmd.response;

import android.text.TextUtils;

import com.bellelin.basdk.data.BAShield;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 群屏蔽信息查询回复 */
public class BAResponseGGMF extends ABSResponse {

	private static final String data = "Data";

	/** 群屏蔽实体列表 */
	private ArrayList<BAShield> shieldList;

	public BAResponseGGMF(BAResponse response) {
		super(response);
	}

	/**
	 * 获取群屏蔽实体列表
	 *
	 * @return 群屏蔽实体列表
	 */
	public ArrayList<BAShield> getShieldList() {
		return shieldList;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			shieldList = new ArrayList<BAShield>();
			String groupIDs = response.getProp(data);
			// An empty or missing Data leaves an empty, non-null list; a failed reply leaves it
			// null.
			if (TextUtils.isEmpty(groupIDs)) return;
			List<String> arraylist = new ArrayList<String>();
			arraylist.addAll(Arrays.asList(groupIDs.split("\\|")));
			for (String d : arraylist) {
				BAShield shield = new BAShield();
				String[] split = d.split(";");
				shield.setGroupId(split[0]);
				// For "g1;1|g2;0" this yields (g1, 1) and (g2, 0); an entry without a semicolon
				// throws ArrayIndexOutOfBoundsException here.
				shield.setIsSheild(Integer.valueOf(split[1]));
				shieldList.add(shield);
			}
		}
	}
}
