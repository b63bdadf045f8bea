/*
 * Reads a group ID and group name from the first two parameters, only when isCorrect() holds;
 * otherwise both getters return null.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseRNG extends ABSResponse {
	
	private String groupID,groupName;

	public BAResponseRNG(BAResponse res) {
		super(res);
	}

	@Override
	protected void transResponse(BAResponse res) {
		if(isCorrect()){
			groupID = res.getParam(0);
			groupName = res.getParam(1);
		}
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}


}
