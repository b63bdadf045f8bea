/*
 * Turns a raw data buffer into a reply by filling the inherited command fields through parseData
 * at construction, before any ABSResponse wrapper reads them.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.data.BADataBuffer;

public class BAResponse extends BABaseCommand {

	public static final String TAG = "BACommandResponse";
	/**
	 * 创建一个服务器响应
	 *
	 * @param buffer
	 *            响应内容
	 */
	public BAResponse(BADataBuffer buffer) {
		parseData(buffer); 
	}
}
