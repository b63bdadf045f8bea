/*
 * Parses a JSON class-info reply: with result 0 it turns each meetingList entry into a ConfInfo
 * appended to confInfos; otherwise it copies only result and error. Any JSON error sets result
 * 10002 with the raw text in the message, and parse returns the same object.
 */
package com.tb.webservice.struct.conf.edu;

import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.struct.conf.ConfInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduGetClassInfoReturnDTO  extends BaseResultDTO{
	
	/**
	 * These single fields are overwritten for each entry, so after parse they hold the last
	 * entry's values, or null for an empty list.
	 */
	private String meetingId;
	private String meetingTopic;
	private String meetingState;
	private String meetingDuration;
	private String meetingPwd;
	private String meetingStartTime;
	private String hostDisplayName;
	private String responseJson;
	
	/**
	 * Never cleared, so parsing twice into one object appends the meetings of both replies.
	 */
	private List<ConfInfo> confInfos = new ArrayList<ConfInfo>();

	public EduGetClassInfoReturnDTO() {
		super();
	}
	
	public EduGetClassInfoReturnDTO(int result, String error) {
		super();
		super.setError(error);
		super.setResult(result);
	}

	public EduGetClassInfoReturnDTO parse(String responseJson) {
		if(responseJson != null){
			this.responseJson = responseJson;
		}
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(responseJson);
			if(jsonObject.getInt("result") == 0){ //成功时才有这些数据
				// If a later entry lacks a key, the entries already added stay in confInfos while
				// result becomes 10002.
				JSONArray jsonArr = jsonObject.getJSONArray("meetingList");
				super.setResult(jsonObject.getInt("result") );
				// error is read even on success; a missing key sends the reply to the 10002 path
				// after result was set to 0.
				super.setError(jsonObject.getString("error")   ) ;
				for(int i = 0; i < jsonArr.length(); i++){
					JSONObject mObject = jsonArr.getJSONObject(i);
					this.meetingId = mObject.getString("meetingId");
					this.meetingTopic = mObject.getString("meetingTopic");
					this.meetingState = mObject.getString("meetingState");
					this.meetingDuration= mObject.getString("meetingDuration");
					this.meetingPwd= mObject.getString("meetingPwd");
					this.meetingStartTime= mObject.getString("meetingStartTime");
					this.hostDisplayName= mObject.getString("hostDisplayName");
					
					ConfInfo conf = new ConfInfo();
					conf.meetingId = this.meetingId;
					conf.meetingTopic = this.meetingTopic;
					conf.meetingState = this.meetingState;
					conf.meetingDuration = this.meetingDuration;
					conf.meetingPwd = this.meetingPwd;
					conf.meetingStartTime = this.meetingStartTime;
					conf.hostDisplayName =  this.hostDisplayName;
					
					confInfos.add(conf);
				}
				
			} else {
				super.setResult(jsonObject.getInt("result") );
				super.setError(jsonObject.getString("error")  ) ;
			}
					
			
		} catch (JSONException e) {
			e.printStackTrace();
			super.setResult(10002);
			super.setError("parse xml fail,xml = " + responseJson);
		}
		
		return this;
	}
	

	
}
