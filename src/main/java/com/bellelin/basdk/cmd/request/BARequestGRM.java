/*
 * Builds command 0x01a4 from a BAParamsGRM, with group ID, message ID and send date as positional
 * params in that order.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGRM;

/**
 * 生成获取群组消息句柄的命令类
 */
public class BARequestGRM extends BARequest {

	public static final String TAG = BARequestGRM.class.getSimpleName();

	/**
	 * Copy of the message ID taken in createCmd for getMsgID; it stays null until createCmd runs.
	 */
	private String msgID;

	public BARequestGRM(BAParamsGRM params) {
		super(params);
	}

	@Override
	public void createCmd(Object obj) {
		BAParamsGRM params = (BAParamsGRM) obj;
        msgID = params.getMsgID();
        setCmdCode((short) 0x01a4);
		setParam(params.getGroupID());
		setParam(params.getMsgID());
		setParam(params.getSendDate());
	}

	public String getMsgID() {
		return msgID;
	}

}
