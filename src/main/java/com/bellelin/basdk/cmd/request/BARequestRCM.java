/*
 * Builds command 0x025a from a BAParamsRCM, with message ID, flag and send date as positional
 * params and the data path under the "DataPath" property.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsRCM;

/**
 * 生成请求群组离线消息命令
 */
public class BARequestRCM extends BARequest {

	public static final String TAG = BARequestRCM.class.getSimpleName();

	private final static String dataPath = "DataPath";

	/**
	 * Copy of the message ID taken in createCmd for getMsgID; it stays null until createCmd runs.
	 */
	private String msgID;

	public BARequestRCM(BAParamsRCM params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsRCM param = (BAParamsRCM) params;
		msgID = param.getMsgID();
		setCmdCode((short) 0x025a);
		setParam(param.getMsgID());
		setParam(param.getFlag());
		setParam(param.getSendDate());
		setProp(dataPath, param.getDataPath());
	}

	public String getMsgID() {
		return msgID;
	}

}
