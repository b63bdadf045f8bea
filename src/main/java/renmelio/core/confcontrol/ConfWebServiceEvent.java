/*
 * Starts asynchronous web-service calls. Each method fills a request DTO, builds a JSON string of
 * options, sets it as the DTO's option, executes an AsyncBaseCallWS bound to the caller's
 * listener, and returns that task. Create and join build the endpoint from the DTO's siteUrl and
 * the class template. The report and obtain methods take the endpoint URL, key and tbs directly
 * and pass them to the DTO constructor. If building the JSON throws, the option stays an empty
 * string and the request is still sent.
 */
package renmelio.core.confcontrol;

import android.util.Log;

import com.tb.webservice.api.AsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.struct.conf.BitStreamObtainDTO;
import com.tb.webservice.struct.conf.BitStreamRecordDTO;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.LogRecordDTO;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfWebServiceEvent {

	/**
	 * Format template whose one %s takes the site host, so siteUrl must not carry its own scheme.
	 */
	public static final String webservice_address = "http://%s/common/webService/service.php?wsdl";
	
	public AsyncBaseCallWS<CreateConfInfo> createConf( ITbWebListener listener, CreateConfInfo createDTO) {
		AsyncBaseCallWS<CreateConfInfo> taskLogin = new AsyncBaseCallWS<CreateConfInfo>(listener);

		// siteUrl is placed as is after the scheme prefix, for example a host with an optional
		// port.
		String webUrl = String.format(webservice_address, createDTO.siteUrl);
		createDTO.setWebServiceUrl(webUrl);
		String optionLine = "";
		JSONObject jsonObject = new JSONObject();
		try {
			// Create and join send clientType 1, while both report methods send 2.
			jsonObject.put("clientType", 1);
			// The user type and password are added only when userType equals 1; any other type
			// sends no credentials.
			if (1 == createDTO.userType) {
				jsonObject.put("userType", createDTO.userType);
				jsonObject.put("userPwd", createDTO.userPwd);
			}
			jsonObject.put("meetingStartTime", createDTO.meetingStartTime);
			jsonObject.put("meetingDuration", createDTO.meetingDuration);
            // Reached only if every put succeeds; otherwise optionLine keeps its empty default.
            optionLine = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		createDTO.setOption(optionLine);
		// Results come back through the listener; the returned task is the caller's handle on the
		// running request.
		taskLogin.execute(createDTO);
		return taskLogin;
	}
	
	public AsyncBaseCallWS<JoinConfDTO> joinWebServiceConf(
			 ITbWebListener listener, JoinConfDTO joinConfDTO) {
		AsyncBaseCallWS<JoinConfDTO> taskJoinConf = new AsyncBaseCallWS<JoinConfDTO>(
				listener);

		String webUrl = String.format(webservice_address,joinConfDTO.siteUrl);
		joinConfDTO.setWebServiceUrl(webUrl);
		String optionLine = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("clientType", 1);
			if (1 == joinConfDTO.userType) {
				jsonObject.put("userType", joinConfDTO.userType);
				jsonObject.put("userPwd", joinConfDTO.userPwd);
			}
			// The boolean is sent as the number 1 or 0, not as a JSON boolean.
			jsonObject.put("forceJoin", joinConfDTO.forceJoin?1:0);
			optionLine = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		joinConfDTO.setOption(optionLine);
		taskJoinConf.execute(joinConfDTO);
		return taskJoinConf;
	}
	
	
	public AsyncBaseCallWS<BitStreamRecordDTO> reportBitStream( ITbWebListener listener,
			 String webUrl, String key, int tbs, 
			 String appId, String meetingId, String userName,
			 String displayName, String hardware,
			 String software, String upBitrate, String downBitrate,
			 int format, int screenMode,
			 int audioStatus, int audioReason, int videoStatus, int videoReason) {
		// Unlike create and join, no template is used; webUrl is taken as the full endpoint.
		AsyncBaseCallWS<BitStreamRecordDTO> taskRecord = new AsyncBaseCallWS<BitStreamRecordDTO>(listener);

		BitStreamRecordDTO bitStreamRecordDTO = new BitStreamRecordDTO(webUrl, key, tbs);
		String optionLine = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appId", appId);
			jsonObject.put("meetingId", meetingId);
			jsonObject.put("userName", userName);
			jsonObject.put("displayName", displayName);
			jsonObject.put("hardware", hardware);
			jsonObject.put("software", software);
			jsonObject.put("upBitrate", upBitrate);
			jsonObject.put("downBitrate", downBitrate);
			// screenMode and the audio/video status and reason codes are passed through unchanged
			// as numbers.
			jsonObject.put("screenMode", screenMode);
			jsonObject.put("audioStatus", audioStatus);
			jsonObject.put("audioReason", audioReason);
			jsonObject.put("videoStatus", videoStatus);
			jsonObject.put("videoReason", videoReason);
			jsonObject.put("clientType", 2);
			jsonObject.put("format", 0);//xml/1 json/0
			optionLine = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logs the whole option JSON, including user and display names, under the tag report.
		Log.d("report", "report bitrate"+optionLine);
		bitStreamRecordDTO.setOption(optionLine);
		taskRecord.execute(bitStreamRecordDTO);
		return taskRecord;
	}
	
	public AsyncBaseCallWS<BitStreamObtainDTO> obtainBitStream(
			ITbWebListener listener, 
			String webUrl,String key, 
			int tbs, String appId, int meetingId,
			String userName, int format) {
		AsyncBaseCallWS<BitStreamObtainDTO> taskObtain = new AsyncBaseCallWS<BitStreamObtainDTO>(listener);

		BitStreamObtainDTO obtainDTO = new BitStreamObtainDTO(webUrl, key, tbs);
		String optionLine = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appId", appId);
			// meetingId is an int here, so it goes into the JSON as a number, while the report
			// methods send it as a string.
			jsonObject.put("meetingId", meetingId);
			jsonObject.put("userName", userName);
			jsonObject.put("format", format);//输出的文件格式 xml/1 json/0
			optionLine = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		obtainDTO.setOption(optionLine);
		taskObtain.execute(obtainDTO);
		return taskObtain;
	}
	
	public AsyncBaseCallWS<LogRecordDTO> reportConfInfoLog(ITbWebListener listener, 
			String webUrl,String key, int tbs,
			 String appId, String meetingId, String userName,
			 String displayName, int userAction, int reason, long reasonCode,
			 String reasonInfo, String hardware, String software,
			 int clientType, short sequenceID) {
		
		AsyncBaseCallWS<LogRecordDTO> taskRecord = new AsyncBaseCallWS<LogRecordDTO>(listener);
		// Holds a LogRecordDTO despite its variable name.
		LogRecordDTO bitStreamRecordDTO = new LogRecordDTO(webUrl, key, tbs);
		String optionLine = "";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appId", appId);
			jsonObject.put("meetingId", meetingId);
			jsonObject.put("userName", userName);
			jsonObject.put("displayName", displayName);
			jsonObject.put("userAction", userAction);
			jsonObject.put("reason", reason);
			// The long overload of put keeps the full 64-bit reasonCode.
			jsonObject.put("reasonCode", reasonCode);
			jsonObject.put("reasonInfo", reasonInfo);
			jsonObject.put("hardware", hardware);
			jsonObject.put("software", software);
			jsonObject.put("clientType", 2);
			// The short widens to the int overload of put, so it is written as a plain JSON
			// number.
			jsonObject.put("sequenceId", sequenceID);
			optionLine = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("report", "report conflog"+optionLine);
		bitStreamRecordDTO.setOption(optionLine);
		taskRecord.execute(bitStreamRecordDTO);
		return taskRecord;
	}


}
