/*
 * Reads a JSON status reply into this result's code and error message, and returns this same
 * object so the call can follow construction.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class BitStreamObtainReturnDTO extends BaseResultDTO {

	public BitStreamObtainReturnDTO() {
	}
	
	public BitStreamObtainReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	/**
	 * Only returnCode 0 or 4001 changes the result code; any other value leaves whatever code the
	 * object already had. Bad JSON, a missing returnCode, or a 4001 reply without returnMessage
	 * throws JSONException, which yields code 10002 with the raw text in the message.
	 */
	public BitStreamObtainReturnDTO parseJson(String xml) {
		
		try {
		
			JSONObject jsonO = new JSONObject(xml);
			if(Integer.valueOf(jsonO.getInt("returnCode"))==0){
				setResultCode(0);
			}else if(jsonO.getInt("returnCode")==4001){
				setErrorMessage(jsonO.getString("returnMessage"));
				setResultCode(4001);
			}
			

		} catch (JSONException e) {

				e.printStackTrace();
				setResultCode(10002);
				super.setErrorMessage("parse xml fail,xml = " + xml);
		}
		return this;
	}
}
