/*
 * Reads nothing in either branch, so callers can only use the base isCorrect and errCode.
 */
package com.bellelin.basdk.cmd.response;

/** 获取分组讨论组请求SRVC */
@Deprecated
public class BAResponseGAO extends ABSResponse {
	public static final String TAG = "BAResponseGAO";
	/**
	 * 创建一个服务器响应id
	 *
	 * @param response
	 *            响应内容
	 */
	public BAResponseGAO(BAResponse response) {
		super(response);
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			// nop
		} else {
			// nop
		}
	}
}
