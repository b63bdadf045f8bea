/*
 * Base for typed server replies: construction marks the reply correct only when the head's command
 * status is 0, otherwise stores parameter 0 as errCode, then calls the subclass's transResponse.
 */
package com.bellelin.basdk.cmd.response;

public abstract class ABSResponse {
	public static final String TAG = "ABSResponse";
	/**错误码 */
	public String errCode;
	/**是否解析正确 */
	private boolean isCorrect;

	/**
	 * 创建一个服务器响应id
	 *
	 * @param res
	 *            响应内容
	 */
	public ABSResponse(BAResponse res) {
		// 判断解析是否正确
		this.isCorrect = res.getHead().getCmdStatus() == 0 ? true : false;
		// 记录错误码
		if (!isCorrect) {
			errCode = res.getParam(0);
		}
		// This runs before subclass field initializers, so a subclass field filled in
		// transResponse must not also have an initializer.
		transResponse(res);
	}

	/**
	 * 判断解析是否正确
	 *
	 * @return
	 */
	public boolean isCorrect() {
		return isCorrect;
	}

	/** 实现转换方法 */
	protected abstract void transResponse(BAResponse res);
}
