/*
 * Reads an ID from parameter 0 and a creation time as a long from parameter 1 without checking the
 * status, so on a failed reply id holds the same text as the base errCode.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponseCC extends ABSResponse {
	private String id;
	private long createDate;

	public BAResponseCC(BAResponse response) {
		super(response);
	}

	/**
	 * 获取类别ID
	 *
	 * @return 类别ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取类别创建时间
	 *
	 * @return 类别创建时间
	 */
	public long getCreateDate() {
		return createDate;
	}

	@Override
	protected void transResponse(BAResponse response) {
		this.id = response.getParam(0);
		this.createDate = response.getParamToLong(1);
	}
}
