/*
 * Reads no fields in either branch; only the base status and errCode carry information.
 */
package com.bellelin.basdk.cmd.response;

/** 资源删除 */
@Deprecated
public class BAResponseDTB extends ABSResponse {

	public BAResponseDTB(BAResponse response) {
		super(response);
	}

	@Override
	protected void transResponse(BAResponse response) {
		if (isCorrect()) {
			// nop
		} else {
			// nop
		}
	}
}
