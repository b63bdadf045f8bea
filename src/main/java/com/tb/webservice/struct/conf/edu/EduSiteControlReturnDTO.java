/*
 * Parses a JSON site-control reply, changing the object only for result 4001 or for a JSON error.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class EduSiteControlReturnDTO  extends BaseResultDTO{
	
	public EduSiteControlReturnDTO(int result, String error) {
		super();
		super.setResult(result);
		super.setError(error);			
	}
	public EduSiteControlReturnDTO() {
		super();
	
	}

	public EduSiteControlReturnDTO parse(String json) {
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			// For example {"result":4001,"error":"x"} leaves result 0 and error x, while
			// {"result":0} leaves both as constructed.
			if(jsonObject.getInt("result") == 4001){
				super.setError(jsonObject.getString("error")   ) ;
				super.setResult(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + json);
		}
		
		
		return this;
	}


	
}
