/*
 * Builds command 0x01fa from a BAParamsMVU, with the user IDs as the single positional param and
 * the source and target group IDs under OldGroupID and NewGroupID.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsMVU;

/**
 * 请求生成从群组移出/从一个群组移入另一个群组的命令
 */
public class BARequestMVU extends BARequest {

	private final static String OldGroupID = "OldGroupID";
	private final static String NewGroupID = "NewGroupID";

	public BARequestMVU(BAParamsMVU params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsMVU param = (BAParamsMVU) params;
		setCmdCode((short) 0x01fa);
		setParam(param.getUserIDs());
		setProp(OldGroupID, param.getOldGroupID());
		setProp(NewGroupID, param.getNewGroupID());
	}

}
