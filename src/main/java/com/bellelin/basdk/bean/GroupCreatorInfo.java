package com.bellelin.basdk.bean;

import com.bellelin.basdk.data.BAGroupCreator;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class GroupCreatorInfo {
	private BAGroupCreator creator;

	public GroupCreatorInfo(BAGroupCreator creator) {
		this.creator = creator;
	}


	public BAGroupCreator getCreator() {
		return creator;
	}
}
