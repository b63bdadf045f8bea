/*
 * Turns a JSON status reply into this result's code and message and returns the same object.
 */
package com.tb.webservice.struct.conf;

import com.tb.webservice.base.BaseResultDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRecordReturnDTO extends BaseResultDTO {


	public LogRecordReturnDTO() {
	}
	
	public LogRecordReturnDTO(int resultCode, String errorMsg){
		super.setResultCode(resultCode);
		super.setErrorMessage(errorMsg);
	}
	
	/**
	 * On JSONException, raised by unparsable text, a missing returnCode or a 4001 reply lacking
	 * returnMessage, the stack trace is printed and the result becomes 10002 with the text in the
	 * message; codes other than 0 and 4001 are ignored.
	 */
	public LogRecordReturnDTO parseJson(String xml) {
		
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
