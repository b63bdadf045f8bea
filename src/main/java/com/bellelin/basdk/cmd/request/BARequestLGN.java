/*
 * Builds the login command 0x0008 from a BAParamsLGN. Eight values go in as positional params, and
 * the device ID, operation type, operation data, SMS code and push ID go in as keyed properties.
 * Two further keys, IBundleID and IDevPush, are set to fixed empty strings rather than taken from
 * the params. The key constants are public, so other classes can refer to them.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsLGN;

public class BARequestLGN extends BARequest {

	public static final String TAG = BARequestLGN.class.getSimpleName();

	/** PushID */
	public final static String IPUSHID = "IPushID";
	/** BundleID */
	public final static String IBundleID = "IBundleID";
	/** PushTokenID */
	public final static String IDevPush = "IDevPush";
	/** 机器唯一码 */
	public final static String UserDevice = "UserDevice";

	/** 操作 */
	public final static String PROP_OpType = "OpType";
	/** 操作数据 */
	public final static String PROP_OpData = "OpData";
	/** 短信验证码 */
	public final static String SMSCODE = "SMSCode";

	public BARequestLGN(BAParamsLGN param) {
		super(param);
	}

	@Override
	public void createCmd(Object param) {
		BAParamsLGN params = (BAParamsLGN) param;
		setCmdCode((short) 0x0008);
		// The positional order is account, SSID, platform, password, password type, login flag,
		// client version and update platform; reordering these calls changes which value sits in
		// which position.
		setParam(params.getAccount());
		setParam(params.getSsid());
		setParam(params.getPlatForm());
		setParam(params.getPassword());
		setParam(params.getPwdType());
		setParam(params.getLoginFlag());
		setParam(params.getClientVer());
		setParam(params.getUpdatePlatform());
		setProp(UserDevice, params.getDeviceID());
		setProp(PROP_OpType, params.getOpType());
		setProp(PROP_OpData, params.getOpData());
		setProp(SMSCODE, params.getSMSCode());
		setProp(IPUSHID, params.getiPushID());
		setProp(IBundleID, "");
		setProp(IDevPush, "");

	}

}
