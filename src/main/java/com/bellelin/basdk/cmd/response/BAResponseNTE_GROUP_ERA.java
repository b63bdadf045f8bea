/*
 * Inherits BAResponseNTE_GROUP_EUA's parsing of the group ID and user lists without changes.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 包装类：群聊设置管理员通知
 */
public class BAResponseNTE_GROUP_ERA extends BAResponseNTE_GROUP_EUA {

	public BAResponseNTE_GROUP_ERA(BAResponse res) {
		super(res);
	}
}
