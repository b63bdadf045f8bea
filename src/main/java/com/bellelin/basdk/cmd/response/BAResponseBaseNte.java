/*
 * Base for list-update notices that reads only the "ack" property, whether or not the reply status
 * is correct.
 */
package com.bellelin.basdk.cmd.response;

/** 列表更新节点基类 */
public class BAResponseBaseNte extends ABSResponse {
	private static final String ACK = "ack";
	/** 证明值 */
	private String ack;

	public BAResponseBaseNte(BAResponse response) {
		super(response);
	}

	/**
	 * 获取证明值
	 *
	 * @return 证明值
	 */
	public String getAck() {
		return ack;
	}

	@Override
	protected void transResponse(BAResponse response) {
		this.ack = response.getProp(ACK);
	}

}
