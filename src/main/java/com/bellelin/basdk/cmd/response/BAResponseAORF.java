package com.bellelin.basdk.cmd.response;

/** 申请入群回复应答 */
public class BAResponseAORF extends ABSResponse {
	/** 群ID */
	private String gId;
	/** 成员ID */
	private String userId;
	/** 成员名称 */
	private String userName;
	/** 操作时间 */
	private String operDate;
	/** 受邀群ID */
	private String invitedGroupId;
	/** 理由说明 */
	private String reason;
	/** 回复状态 */
	private int replyStatus;
	/** 证明值 */
	private String ack;

	public BAResponseAORF(BAResponse response) {
		super(response);
	}

	/**
	 * 获取群ID
	 *
	 * @return 群ID
	 */
	public String getgId() {
		return gId;
	}

	/**
	 * 获取成员ID
	 *
	 * @return 成员ID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * 获取成员名称
	 *
	 * @return 成员名称
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获取操作时间
	 *
	 * @return 操作时间
	 */
	public String getOperDate() {
		return operDate;
	}

	/**
	 * 获取受邀群ID
	 *
	 * @return 受邀群ID
	 */
	public String getInvitedGroupId() {
		return invitedGroupId;
	}

	/**
	 * 获取理由说明
	 *
	 * @return 理由
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 获取回复状态
	 *
	 * @return 回复状态
	 */
	public int getReplyStatus() {
		return replyStatus;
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
		// Parsing does not check isCorrect(); on failure parameter 0 is the error code, not a
		// group ID.
		this.gId = response.getParam(0);
		this.userId = response.getParam(1);
		this.userName = response.getParam(2);
		this.operDate = response.getParam(3);
		// Properties are looked up by name, while the fields above come from parameter positions 0
		// to 3.
		this.invitedGroupId = response.getProp("InvitedGroupID");
		this.reason = response.getProp("Reason");
		// A missing or non-numeric ReplyStatus leaves the reply status at 0; this runs on error
		// responses too, whether or not isCorrect() is true.
		try {
			this.replyStatus = Integer.valueOf(response.getProp("ReplyStatus"));
		} catch (NumberFormatException e) {
			this.replyStatus = 0;
		}
		this.ack = response.getProp("ack");
	}
}
