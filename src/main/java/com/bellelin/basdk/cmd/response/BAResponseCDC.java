/*
 * Reads parameter 0 as an int into its own errCode field, which hides the base's String errCode;
 * getErrCode returns this int on any status.
 */
package com.bellelin.basdk.cmd.response;

/** 用户点击链接数信息回复 */
public class BAResponseCDC extends ABSResponse {

	/** 错误码 */
	private int errCode;

	public BAResponseCDC(BAResponse response) {
		super(response);
	}

	/**
	 * 获取错误码
	 *
	 * @return 错误码
	 */
	public int getErrCode() {
		return errCode;
	}

	@Override
	protected void transResponse(BAResponse response) {
		this.errCode = response.getParamToInt(0);
	}

}
