/*
 * Inherits BAResponseNTE_GROUP_EGC's mapping of params and properties into a BAGroup.
 */
package com.bellelin.basdk.cmd.response;

/**
 * 包装类：受邀创建群聊通知
 */
public class BAResponseNTE_GROUP_NUA extends BAResponseNTE_GROUP_EGC {
	public BAResponseNTE_GROUP_NUA(BAResponse res) {
		super(res);
	}
}
