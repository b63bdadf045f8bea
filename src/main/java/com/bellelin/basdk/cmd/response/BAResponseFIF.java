/*
 * On a correct reply, builds file info from the ferror, fguid, fmd5, fname and fsize properties;
 * getFileInfo returns null on a failed reply.
 */
package com.bellelin.basdk.cmd.response;

import com.bellelin.basdk.filetransfer.BAFileInfo;

/** 文件上传信息请求 */
public class BAResponseFIF extends ABSResponse {
	public static final String TAG = "BAResponseFIF";

	private static final String ferror = "ferror";
	private static final String fguid = "fguid";
	private static final String fmd5 = "fmd5";
	private static final String fname = "fname";
	private static final String fsize = "fsize";

	private BAFileInfo fileInfo;

	public BAResponseFIF(BAResponse response) {
		super(response);
	}

	/**
	 * 获取文件信息
	 *
	 * @return 文件信息
	 */
	public BAFileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			fileInfo = new BAFileInfo();
			// The ferror property is stored as the file status, read as an int.
			fileInfo.setFstatus(response.getPropToInt(ferror));
			fileInfo.setFguid(response.getProp(fguid));
			fileInfo.setFmd5(response.getProp(fmd5));
			fileInfo.setFname(response.getProp(fname));
			// Size is read as a long, so values past int range are kept.
			fileInfo.setFsize(response.getPropToLong(fsize));
		}
	}
}
