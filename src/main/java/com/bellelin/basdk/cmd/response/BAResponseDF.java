/*
 * Reads user ID, user name and time from parameters 0 to 2 and the "ack" property without checking
 * the status, so on a failed reply userId holds the same text as errCode.
 */
package com.bellelin.basdk.cmd.response;

/** 删除栏目或好友请求SRVC */
public class BAResponseDF extends ABSResponse {
	/** 用户ID */
	private String userId;
	/** 用户名称 */
	private String userName;
	/** 时间 */
	private String operaDate;
	/** 证明值 */
	private String ack;

	public BAResponseDF(BAResponse response) {
		super(response);
	}

	/**
	 * 获取用户ID
	 *
	 * @return 用户ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 获取用户名称
	 *
	 * @return 用户名称
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获取时间
	 *
	 * @return 时间
	 */
	public String getOperaDate() {
		return operaDate;
	}

	/**
	 * 获取证明值
	 *
	 * @return 证明值
	 */
	public String getAck() {
		return ack;
	}

	/**
	 * Lets a caller replace the ack read during construction.
	 */
	public void setAck(String ack) {
		this.ack = ack;
	}

	@Override
	protected void transResponse(BAResponse response) {
		this.userId = response.getParam(0);
		this.userName = response.getParam(1);
		this.operaDate = response.getParam(2);
		this.ack = response.getProp("ack");
	}
}
