/*
 * Reuses BAResponseNTE_GROUP_EGF without changes, reading only the group ID from param 1.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 包装类：受邀加入群聊通知
 */
public class BAResponseNTE_GROUP_NRA extends BAResponseNTE_GROUP_EGF {
	public BAResponseNTE_GROUP_NRA(BAResponse res) {
		super(res);
	}
}
