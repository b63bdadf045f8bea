/*
 * On a correct reply, reads the room status as an int from parameter 0 and the opening time as a
 * long from parameter 1; both stay 0 otherwise.
 */
package com.bellelin.basdk.cmd.response;

/** 应答房间状况 */
public class BAResponseFUN extends ABSResponse {

	/** 房间状态（已打开房间,关闭房间） */
	private int status;
	/** 打开房间时间 */
	private long openDate;

	public BAResponseFUN(BAResponse response) {
		super(response);
	}

	/**
	 * 获取状态
	 *
	 * @return 状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 获取打开时间
	 *
	 * @return 打开时间
	 */
	public long getOpenDate() {
		return openDate;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			this.status = response.getParamToInt(0);
			this.openDate = response.getParamToLong(1);
		}
	}
}
