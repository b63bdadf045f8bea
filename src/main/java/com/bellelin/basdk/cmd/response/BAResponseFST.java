/*
 * On a correct reply, reads the file guid and a long start offset from properties; both keep their
 * defaults, null and 0, on a failed reply.
 */
package com.bellelin.basdk.cmd.response;

/** 文件上传信息请求 */
public class BAResponseFST extends ABSResponse {
	public static final String TAG = "BAResponseFST";

	private static final String FGUID = "fguid";
	/**
	 * Holds the key "fpointer", so point is read from the fpointer property.
	 */
	private static final String FSIZE = "fpointer";

	private String fguid;
	private long point;

	public BAResponseFST(BAResponse response) {
		super(response);
	}

	/**
	 * 获取起始位
	 *
	 * @return 起始位
	 */
	public long getPoint() {
		return point;
	}

	/**
	 * 获取文件guid
	 *
	 * @return 文件guid
	 */
	public String getFguid() {
		return fguid;
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			fguid = response.getProp(FGUID);
			point = response.getPropToLong(FSIZE);
		}
	}
}
