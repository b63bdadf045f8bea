/*
 * Reads enType from the first parameter only when isCorrect() holds; otherwise getEnType stays
 * null.
 */
package com.bellelin.basdk.cmd.response;

public class BAResponsePWD extends ABSResponse  {

	private String enType;
	
	
	public BAResponsePWD(BAResponse res) {
		super(res);
	}


	public String getEnType() {
		return enType;
	}


	@Override
	protected void transResponse(BAResponse res) {
		if(isCorrect())
			enType = res.getParam(0);
	}
	
}
