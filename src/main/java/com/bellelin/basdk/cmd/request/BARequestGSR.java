/*
 * Builds command 0x01c0 from a BAParamsGSR, with group ID, message ID and flag as positional
 * params and the sender ID and subject as keyed properties.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGSR;

/**
 * 命令用于处理群组消息（加群申请、退群申请）
 *
 */
public class BARequestGSR extends BARequest {

	public static final String TAG = BARequestGSR.class.getSimpleName();

	private final static String SenderID = "SenderID";
	private final static String Subject = "Subject";

	public BARequestGSR(BAParamsGSR params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGSR param = (BAParamsGSR) params;
		setCmdCode((short) 0x01c0);
		setParam(param.getGroupID());
		setParam(param.getMsgID());
		// setParam takes no key, so these three values are told apart only by their order.
		setParam(param.getFlag());
		setProp(SenderID, param.getSenderID());
		setProp(Subject, param.getSubject());
	}

}
