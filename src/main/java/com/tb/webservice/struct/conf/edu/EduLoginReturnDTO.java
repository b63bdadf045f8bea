/*
 * Parses a JSON login reply into server address, user ID, display name and user type when result
 * is 0, otherwise into result and error only; a JSON error sets result 10002 with the raw text.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class EduLoginReturnDTO extends BaseResultDTO{
	
	
	private String meetingWebServerIp;
	private String userId;
	private String userDisplayName;
	private String userType;
	
	
	public EduLoginReturnDTO() {
		super();
	}
	
	public EduLoginReturnDTO(int result, String error) {
		super();
		super.setError(error);
		super.setResult(result);
	}

	public EduLoginReturnDTO parse(String json) {
		
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if(jsonObject.getInt("result") == 0){ //成功时才有这些数据
				// A missing key throws before result is set, so the object ends with 10002 while
				// fields read earlier keep their values.
				this.meetingWebServerIp = jsonObject.getString("meetingWebServerIp");
				this.userId = jsonObject.getString("userId");
				this.userDisplayName = jsonObject.getString("userDisplayName");
				this.userType = jsonObject.getString("userType");
		
				super.setResult(jsonObject.getInt("result") );
				super.setError(jsonObject.getString("error")   ) ;
				
			} else {
				super.setResult(jsonObject.getInt("result") );
				super.setError(jsonObject.getString("error")  ) ;
			}
					
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + json);
		}
		
		
		return this;

	}
	
	



	
}
