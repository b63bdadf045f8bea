/*
 * On a correct reply, packs one downloaded block: the file guid and the fpointer offset from
 * properties plus the raw content bytes; getData returns null on a failed reply.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.filetransfer.BABlockData;

/** 文件下载数据传输 */
public class BAResponseFDD extends ABSResponse {
	public static final String TAG = "BAResponseFDD";

	private static final String fguid = "fguid";
	private static final String fpointer = "fpointer";

	private BABlockData data;

	public BAResponseFDD(BAResponse response) {
		super(response);
	}

	/**
	 * 获取分块数据
	 *
	 * @return 分块数据
	 */
	public BABlockData getData() {
		return data;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			data = new BABlockData();
			data.setFguid(response.getProp(fguid));
			data.setPos(response.getPropToInt(fpointer));
			data.setBlockData(response.getContentBytes());
		}
	}
}
