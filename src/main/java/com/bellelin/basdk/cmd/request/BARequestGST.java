/*
 * Builds command 0x0196 from a BAParamsGST. Group ID, group name, user count and item index go in
 * as four positional params in that order, and the remaining values are written under the six
 * property keys declared in the fields.
 */
package com.bellelin.basdk.cmd.request;

import com.bellelin.basdk.cmd.request.param.BAParamsGST;

/**
 * 设置或请求群组属性标签命令
 */
public class BARequestGST extends BARequest {

	/**
	 * Strings passed to setProp as keys; editing one changes the key its value is stored under.
	 */
	private final static String Desc = "Desc";
	private final static String Pic = "Pic";
	private final static String Note = "Note";
	private final static String Tag = "Tag";
	private final static String Flag = "Flag";
	private final static String ViAce = "ViAce";

	public BARequestGST(BAParamsGST params) {
		super(params);
	}

	@Override
	public void createCmd(Object params) {
		BAParamsGST param = (BAParamsGST) params;
		setCmdCode((short) 0x0196);
		setParam(param.getGroupID());
		setParam(param.getGroupName());
		setParam(param.getUserCount());
		setParam(param.getItemIndex());
		setProp(Desc, param.getDesc());
		setProp(Pic, param.getPic());
		setProp(Note, param.getNote());
		setProp(Tag, param.getFlag());
		setProp(Flag, param.getFlag());
		setProp(ViAce, param.getViAce());
	}

}
