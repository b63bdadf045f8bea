/*
 * Builds and starts web service requests that create and join meetings and that report stream
 * statistics and conference logs. Each method fills a JSON parameter string on a DTO, starts a
 * WebServiceTask with the given callback and returns the task so the caller can cancel it. Results
 * come back only through the callback. If building the JSON throws, the request is still sent,
 * with an empty parameter string.
 */
package renmelio.core.confcontrol;

import android.util.Log;

import com.tb.webservice.request.WebServiceCallback;
import com.tb.webservice.request.WebServiceTask;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.LogRecordDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfWebServiceClient {
		
	public WebServiceTask<CreateConfInfo> createConfRequest(WebServiceCallback callback, CreateConfInfo confInfo) {
		WebServiceTask<CreateConfInfo> task = new WebServiceTask<CreateConfInfo>(callback);
		// The host part of the service address comes from the DTO's userName field.
		confInfo.setServiceUrl(String.format("http://%s/common/webService/service.php?wsdl", confInfo.userName));
		
		String strJsonInput = "";
		
		try {
			JSONObject params = new JSONObject();		
			params.put("clientType", 1);
			
			// userType and userPwd are sent only for type 1, read from maxParticipants and
			// meetingState, where ConfJoinController stored them. clientType is always 1 for both
			// meeting requests.
			if (1 == confInfo.maxParticipants) {								
				params.put("userType", confInfo.maxParticipants);
				params.put("userPwd", confInfo.meetingState);
			}
			
			params.put("meetingStartTime", confInfo.meetingStartTime);
			params.put("meetingDuration", confInfo.meetingDuration);				
			
			strJsonInput = params.toString();
		} catch (JSONException e) {
			e.printStackTrace();				
		}
		
		confInfo.setJsonParams(strJsonInput);
		task.execute(confInfo);
		
		return task;
	}	
	
	public WebServiceTask<JoinConfDTO> joinConfRequest(WebServiceCallback callback, JoinConfDTO joinConfInfo) {
		WebServiceTask<JoinConfDTO> task = new WebServiceTask<JoinConfDTO>(callback);
		joinConfInfo.setServiceUrl(String.format("http://%s/common/webService/service.php?wsdl", joinConfInfo.userName));
		
		String strJsonInput = "";
		
		try {
			JSONObject params = new JSONObject();
			
			params.put("clientType", 1);
			
			if (1 == joinConfInfo.joinMode) {								
				params.put("userType", joinConfInfo.joinMode);
				params.put("userPwd", joinConfInfo.siteKey);
			}
			
			// isHost is set only by ConfJoinController.forceJoinWeb, so forceJoin is 1 for that
			// retry and 0 for ordinary joins.
			int forceJoin = 0;
			if (joinConfInfo.isHost) {
				forceJoin = 1;
			}
			params.put("forceJoin", forceJoin);	
			
			strJsonInput = params.toString();
		} catch (JSONException e) {
			e.printStackTrace();				
		}
		
		joinConfInfo.setJsonParams(strJsonInput);
		task.execute(joinConfInfo);
		
		return task;
	}
	
	// 码流上报
	public WebServiceTask<BitStreamRecordDTO> reportBitStream(WebServiceCallback callback, String webServerIp, String userAgent, int webServerPort, 
			String meetingId, String planformId,String userName, String nickName, String upBitrate, String downBitrate, 
			String upLoss, String downLoss, int upFramerate, int screenMode, int audioStatus, int audioReason, 
			int videoStatus, int videoReason) {
		// Unlike the meeting requests, the stream report targets the given server address and port
		// and marks clientType 2. The full payload is written to the debug log before sending.
		WebServiceTask<BitStreamRecordDTO> task = new WebServiceTask<BitStreamRecordDTO>(callback);		
		BitStreamRecordDTO bitBTreamInfo = new BitStreamRecordDTO(webServerIp, userAgent, webServerPort);		
		
		String strJsonInput = "";
		
		try {
			JSONObject params = new JSONObject();
			
			params.put("appId", meetingId);
			params.put("meetingId", planformId);
			params.put("userName", userName);
			params.put("displayName", nickName);
			
			params.put("hardware", upBitrate);
			params.put("software", downBitrate);
			params.put("upBitrate", upLoss);
			params.put("downBitrate", downLoss);
								
			params.put("screenMode", screenMode);
			params.put("audioStatus", audioStatus);	
			params.put("audioReason", audioReason);
			params.put("videoStatus", videoStatus);	
			params.put("videoReason", videoReason);
			params.put("clientType", 2);			
			
			params.put("format", 0);
			
			strJsonInput = params.toString();
		} catch (JSONException e) {
			e.printStackTrace();					
		}
		
		Log.d("report", "report bitrate"+strJsonInput);
		
		bitBTreamInfo.setJsonParams(strJsonInput);
		task.execute(bitBTreamInfo);	
		
		return task;
	}
	
	// 会议日志上报
	public WebServiceTask<LogRecordDTO> reportConfLog(WebServiceCallback callback, String webServerIp, String userAgent, int webServerPort, 
			  String meetingId, String planformId,String userName, String nickName, int userEvent, int reason, long duration, 
			  String remark, String hardware, String software, int clientVersion, short clientType) {
		// Built like the stream report, with clientType 2, the given server address and port, and
		// the payload logged before sending.
		WebServiceTask<LogRecordDTO> task = new WebServiceTask<LogRecordDTO>(callback);
		LogRecordDTO recordLogInfo = new LogRecordDTO(webServerIp, userAgent, webServerPort);
		
		String strJsonInput = "";
		
		try {
			JSONObject params = new JSONObject();		
			params.put("appId", meetingId);
			params.put("meetingId", planformId);
			params.put("userName", userName);
			params.put("displayName", nickName);
			
			params.put("userAction", userEvent);
			params.put("reason", reason);
			params.put("reasonCode", duration);
			params.put("reasonInfo", remark);	
			
			params.put("hardware", hardware);
			params.put("software", software);	
			params.put("clientType", 2);
			params.put("sequenceId", clientType);	
			
			strJsonInput = params.toString();
		} catch (JSONException e) {
			e.printStackTrace();				
		}
		
		Log.d("report", "report conflog"+strJsonInput);
		
		recordLogInfo.setJsonParams(strJsonInput);
		task.execute(recordLogInfo);
		
		return task;
	}
	
}
