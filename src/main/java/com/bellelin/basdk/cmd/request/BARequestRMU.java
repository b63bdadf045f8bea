/*
 * Builds command 0x01f6 from a BAParamsRMU, with the user IDs as the single positional param and
 * the group ID under the GroupID property key.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsRMU;

public class BARequestRMU extends BARequest {
	
	private static final String GroupID = "GroupID";

	public BARequestRMU(BAParamsRMU params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsRMU param = (BAParamsRMU) params;
		setCmdCode((short) 0x01f6);
		setParam(param.getUserIDs());
		setProp(GroupID, param.getGroupID());
	}

}
