/*
 * Maps a JSON status reply onto this result's code and error message, returning this for chaining.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class BitStreamRecordReturnDTO extends BaseResultDTO {

	public BitStreamRecordReturnDTO() {
	
	}
	
	public BitStreamRecordReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	/**
	 * For returnCode 4001 the message is read before the code is set, so a missing returnMessage
	 * throws first and the catch sets code 10002 instead. Codes other than 0 and 4001 change
	 * nothing here.
	 */
	public BitStreamRecordReturnDTO parseJson(String xml) {
		
		try {
			JSONObject jsonO = new JSONObject(xml);
			if(Integer.valueOf(jsonO.getInt("returnCode"))==0){
				setResultCode(0);
				
			}
			else if(jsonO.getInt("returnCode")==4001){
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
