/*
 * Drives one participant's path into a conference. JSON or XML input fills a shared
 * TbJoinConfInfo, a web-service request creates or joins the meeting, and a successful join is
 * then entered through the TBConfMgr taken from the ConfController. The integer joinStatus carries
 * the state between steps: each request method and callback reads or moves it, and several refuse
 * to act once it is 10 or 11. A typical order is initConf, setBaseInfo, preJoinWeb,
 * createOrJoinConf and, after onJoinSuccess, joinConfByService; reset, cancelJoin and release
 * unwind it. A Handler loop sends conference heartbeats while joined.
 */
package renmelio.core.confcontrol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.tb.conf.api.TBConfMgr;
import com.tb.webservice.base.BaseResultDTO;
import com.tb.webservice.request.WebServiceCallback;
import com.tb.webservice.request.WebServiceTask;
import com.tb.webservice.struct.conf.CreateConfInfo;
import com.tb.webservice.struct.conf.CreateConfReturnDTO;
import com.tb.webservice.struct.conf.JoinConfDTO;
import com.tb.webservice.struct.conf.JoinConfReturnDTO;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.base.util.NumberParser;
import renmelio.struct.confcontrl.TbJoinConfInfo;

public class ConfJoinController {
	
	/**
	 * Receives the outcome of the web-service steps. The private callback classes below make these
	 * calls, and only when a listener is set and the status is not 11.
	 */
	public interface ConfEventListener {				
		public void onCreateSuccess(String meetingId);
		public void onCreateFail(int resultCode);			
		public void onJoinSuccess(int resultCode, String meetingInfo);
		public void onJoinFail(int resultCode);
	}
	
	/**
	 * Supplies the TBConfMgr, the web-service client and the stats reporter; it is null after
	 * release.
	 */
	private ConfController manager = null;
	private TBConfMgr confMgr = null;
	private ConfEventListener listener = null;
	
	/**
	 * Created by initConf and filled by setBaseInfo, the parsers and the callbacks. Any method
	 * that touches it needs initConf to have run and release not to have run.
	 */
	private TbJoinConfInfo joinInfo = null;
	private Logger logger = LoggerFactory.getLogger(ConfJoinController.class);
	
	// 会议加入相关状态的数值：0:未加入，1:请求创建，2:创建中，3:创建失败，4:创建成功，6: 当前为网页登录
	// 7: 正在加入，8:加入失败，9:加入成功,10:取消（终止）加入
	public int joinStatus = 0;
	
	// 参会者创建会议任务
	private WebServiceTask<CreateConfInfo> createConfTask = null;
	// 参会者加入会议任务
	private WebServiceTask<JoinConfDTO> joinConfTask = null;
	
	// 心跳
	private Handler handler = new Handler();
	/**
	 * Sends one heartbeat if confMgr is set, then reposts itself 10 ms later, so it loops until
	 * stopHeartbeat removes it. The Handler is bound to the looper of the thread that built this
	 * object, so the loop runs on that thread.
	 */
	private Runnable heartbeatRunnable = new Runnable() {
		public void run() {
			// 定时发送心跳
			if (confMgr != null) {
				confMgr.ConfHeartbeat();							
			}			
			
			handler.postDelayed(heartbeatRunnable, 10L);
		}
	};
	
	public ConfJoinController(ConfController manager) {
		this.manager = manager;		
	}
	
	/**
	 * Always returns 0. It must run before any method that uses confMgr or joinInfo, because both
	 * are set only here.
	 */
	public int initConf(boolean hasHost, String logPath) {
		confMgr = manager.getConfMgr();
			
		confMgr.ConfInit(logPath);
		confMgr.ConfMobileInit(false, 3, hasHost);
		
		joinInfo = new TbJoinConfInfo();
		
		return 0;
	}
	
	/**
	 * Stops the heartbeat before confMgr is cleared. Afterwards initConf cannot restore the
	 * object, because it reads manager, which is cleared here.
	 */
	public void release() {
		stopHeartbeat();
		confMgr = null;
		manager = null;
		joinInfo = null;
	}
	
	// 重置joinInfo
	public void reset() {
		// cancelJoin runs first, so any pending request is cancelled or the conference is left
		// according to the current status. It leaves the status at 10, which is then replaced by 0
		// below.
		cancelJoin();
		listener = null;
		
		joinStatus = 0;
		
		// siteKey, sitePwd, siteName and userPwd are not cleared here, so values from setBaseInfo
		// and from an earlier parse carry over into the next join.
		joinInfo.meetingId = null;
		joinInfo.userSequenceId = null;
		joinInfo.meetingConfig = null;
		
		joinInfo.displayName = null;
		joinInfo.meetingPassword = null;
		joinInfo.userName = null;
		joinInfo.createConfDisplayName = null;
		joinInfo.meetingHostPwd = null;
		joinInfo.meetingTopic = null;
		joinInfo.userType = 0;
		
		joinInfo.headPortrait = null;
	}
	
	/**
	 * Detaches the sink listener, then terminates the conference manager; confMgr must still be
	 * set.
	 */
	public void terminateConf() {
		confMgr.setOnConfSinkListener(null);
		confMgr.ConfTerm();
	}
	
	/**
	 * Returns the parser's code. Only on 0 does it set the status that createOrJoinConf needs: 6
	 * for a web login (join path) or 1 otherwise (create path). Malformed JSON gives 1.
	 */
	public int preJoinWeb(String strJsonResult, boolean isWebLogin) {
		int resultCode = 0;
		
		try {
			resultCode = parseJoinConfJson(strJsonResult, isWebLogin);
			if (0 == resultCode) {
				if (isWebLogin) {
					joinStatus = 6;
				} else {
					joinStatus = 1;
				}
			}
		} catch (JSONException e) {
			logger.error("preWebJoinConf, parse json fail,leave conf");
			
			e.printStackTrace();
			resultCode = 1;
		}		
		
		return resultCode;
	}
	
	/**
	 * Each call posts another chain of the heartbeat loop; stopHeartbeat removes every pending
	 * post at once.
	 */
	public void startHeartbeat() {
		handler.post(heartbeatRunnable);
	}
	
	public void stopHeartbeat() {
		handler.removeCallbacks(heartbeatRunnable);					
	}
	
	// 会议基础信息
	public void setBaseInfo(String siteKey, String sitePwd, String siteName) {
		// These fields feed the create and join requests.
		joinInfo.siteKey = siteKey;
		joinInfo.sitePwd = sitePwd;
		joinInfo.siteName = siteName;
	}
	
	/**
	 * Copies known keys into joinInfo and overwrites only the keys present, so absent keys keep
	 * earlier values. Unknown keys are logged and skipped, and a userType that cannot be read as
	 * an int throws JSONException. Validation then returns 6 for a web login with no meetingId, 7
	 * for a web login with a nonzero userType and no userPwd, 2 for a missing userName, 4 for no
	 * displayName, 5 for no meetingPassword, else 0.
	 */
	public int parseJoinConfJson(String strJsonConfData, boolean isWebLogin) throws JSONException{
		// 数据中含有密码，不记录原文
		logger.debug("parsonJsonConfData");
		
		int resultCode = 0;
		
		JSONObject jsonObject = new JSONObject(strJsonConfData);
		
		Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals("meetingId")) {
            	joinInfo.meetingId = jsonObject.getString(key);
            }
            else if (key.equals("displayName")) {
            	joinInfo.displayName = jsonObject.getString(key);
            }
            else if (key.equals("username")) {
            	joinInfo.userName = jsonObject.getString(key);
            }
            else if (key.equals("meetingPassword")) {
            	joinInfo.meetingPassword = jsonObject.getString(key);
            }
            else if (key.equals("meetingHostPwd")) {
            	joinInfo.meetingHostPwd = jsonObject.getString(key);
            }
            else if (key.equals("meetingTopic")) {
            	joinInfo.meetingTopic = jsonObject.getString(key);
            }
            else if (key.equals("createConf_displayName")) {
            	joinInfo.createConfDisplayName = jsonObject.getString(key);
            }
            else if (key.equals("userType")) {
            	joinInfo.userType = jsonObject.getInt(key);
            }
            else if (key.equals("headPortrait")) {
            	joinInfo.headPortrait = jsonObject.getString(key);
            }
            else if (key.equals("siteName")) {
            	joinInfo.siteName = jsonObject.getString(key);
            }
            else if (key.equals("userPwd")) {
            	joinInfo.userPwd = jsonObject.getString(key);
            }
            else{
            	logger.error("parsonJsonConfData,key:"+key);
            }
        }                 
        
        // Example: a web login with meetingId "m", userType 0, displayName "d", meetingPassword
        // "p" and no username skips the name check and returns 0.
        boolean checkUserName = true;
        if (isWebLogin) {
        	if (TextUtils.isEmpty(joinInfo.meetingId)) {
        		return 6;
        	}
        	
        	// 匿名用户，不校验用户名				
			if (0 == joinInfo.userType) {
				checkUserName = false;
			} else if(TextUtils.isEmpty(joinInfo.userPwd)) {       		    
	        	return 7;       			        	    
			}
        }    	
        
		if (checkUserName && TextUtils.isEmpty(joinInfo.userName)) {
			resultCode = 2;
    	} else if (TextUtils.isEmpty(joinInfo.displayName)) {
    		resultCode = 4;
    	} else if (TextUtils.isEmpty(joinInfo.meetingPassword)) {
    		resultCode = 5;
    	} else {
    		// Runs only when validation passes. A web login copies identity into the stats
    		// reporter, while the create path gives an empty topic a default.
    		if (isWebLogin) {
    			manager.getStatsReporter().displayName = joinInfo.displayName;                	
    			manager.getStatsReporter().meetingId = joinInfo.meetingId;
    			manager.getStatsReporter().userName = joinInfo.userName;
    		}
    		else {
    			if (TextUtils.isEmpty(joinInfo.meetingTopic)) {
    				joinInfo.meetingTopic = "admin conference";
    			}                	
    		}
    		resultCode = 0;
    	}
		
		return resultCode;
	}
	
	/**
	 * On a nonzero result code, joinInfo is left untouched and false is returned. Otherwise the
	 * meeting, user, config and site key are copied in, and the site key also goes to the stats
	 * reporter.
	 */
	public boolean parseJoinXml(String xml) {		
		logger.debug("parseXml:"+xml);
		boolean ret = false;
		
		JoinConfReturnDTO joinConfResult = new JoinConfReturnDTO();
		JoinConfReturnDTO parseReturnDTO = joinConfResult.parseXml(xml);
		if (parseReturnDTO.getResultCode() != 0) {
			ret = false;
		} else {
			joinInfo.meetingId = parseReturnDTO.getMeetingId();
			joinInfo.userSequenceId = parseReturnDTO.getUserSequenceId();
		    joinInfo.userName = parseReturnDTO.userName;                                
		    joinInfo.displayName  = parseReturnDTO.userDisplayName;
		    joinInfo.meetingConfig = parseReturnDTO.getMeetingConfig();
		    joinInfo.siteKey = parseReturnDTO.siteKey;
		    manager.getStatsReporter().siteKey = parseReturnDTO.siteKey;
		    
		    ret = true;
		}
		
		return ret;			
	}
	
	// 创建或加入webservice会议
	public boolean createOrJoinConf(Context context) {
		boolean ret = true;
		
		// The status moves before the request is sent, so the cancelled-state check in
		// createConfWeb and joinWeb passes. Example: preJoinWeb with isWebLogin true leaves 6,
		// which becomes 7 and calls joinWeb. Any other status returns false and sends nothing.
		switch (joinStatus) {
			case 1:
				joinStatus = 2;
				createConfWeb(context);
				break;
			case 6:
				joinStatus = 7;
				joinWeb();
				break;
			default:
				logger.error("createOrJoinConfWebService, join status wrong");
				ret = false;
				break;		
		}
		
		return ret;
	}
	
	// 创建会议webservice
	public void createConfWeb(Context context) {
		// Status 10 means cancelJoin has run, so no request is sent.
		if (10 == joinStatus) {
			logger.error("createConfWebService, has cancel join conf");
			return;
		}
		
		// Only one create task is kept: a live one is cancelled before it is replaced. The new
		// task is stored so cancelCreateWeb and cancelJoin can stop it, and its results arrive
		// through CreateConfListener.
		if (createConfTask != null && !createConfTask.isCancelled()) {
			createConfTask.cancel(true);
			createConfTask = null;			
		}
		
		CreateConfInfo createConfInfo = new CreateConfInfo(joinInfo.siteKey, joinInfo.sitePwd,
							"", joinInfo.siteName, joinInfo.userName, joinInfo.displayName, joinInfo.meetingTopic, joinInfo.meetingPassword);	
		createConfInfo.meetingDuration = "0";
		createConfInfo.maxParticipants = joinInfo.userType;
		
		createConfInfo.meetingState = joinInfo.userPwd;
		
		createConfTask = manager.getWebServiceClient().createConfRequest(new CreateConfListener(), createConfInfo);
	}
	
	public void cancelCreateWeb() {
		if (createConfTask != null && !createConfTask.isCancelled()) {
			createConfTask.cancel(true);
			createConfTask = null;			
		}
	}
	
	// 加入会议webservice
	public void joinWeb() {
		// Follows the same guard and single-task rule as createConfWeb. Results arrive through
		// JoinConfListener, which moves the status to 9 or 8.
		if (10 == joinStatus) {
			logger.error("joinWebService, has cancel join conf");
			return;
		}
		
		if (joinConfTask != null && !joinConfTask.isCancelled()) {
			joinConfTask.cancel(true);
			joinConfTask = null;			
		}
		
		JoinConfDTO joinConfInfo = new JoinConfDTO(joinInfo.siteKey, joinInfo.sitePwd, "", joinInfo.siteName, joinInfo.userName,joinInfo.meetingId, 
											joinInfo.meetingPassword, joinInfo.displayName);
		
		joinConfInfo.joinMode = joinInfo.userType;
		joinConfInfo.siteKey = joinInfo.userPwd;
		
		joinConfTask = manager.getWebServiceClient().joinConfRequest(new JoinConfListener(), joinConfInfo);		                       
	}
	
	// 重新进入会议
	public boolean reJoin() {
		// Acts only from the states set by the mark methods. Status 13 (markRejoining) goes to 14
		// and rejoins through confMgr, and 12 (markLeaving) goes back to 7 and repeats the web
		// join. Status 11 and every other status return false without action.
		boolean ret = false;
		
		// 已离开会议，不需要调用reJoinConf
		if (11 == joinStatus) {	
			logger.debug("reJoinConf, has leave conf");
		} else if (13 == joinStatus) {
			joinStatus = 14;		
			confMgr.ConfRejoin();
			
			ret = true;
		} else if (12 == joinStatus) {
			// 加入webservice
			joinStatus = 7;
			joinWeb();
			ret = true;
		}

		return ret;
	}
	
	public void cancelJoinWeb() {
		if (joinConfTask != null && !joinConfTask.isCancelled()) {
			joinConfTask.cancel(true);
			joinConfTask = null;			
		}
	}
	
	public void forceJoinWeb() {
		// Matches joinWeb except that the request carries isHost true. JoinConfListener calls it
		// when a join fails with result code 50301, and the status stays 8 until the forced
		// request reports back.
		if (10 == joinStatus) {
			logger.error("forcejoinWebService, has cancel join conf");
			return;
		}
		
		if (joinConfTask != null && !joinConfTask.isCancelled()) {
			joinConfTask.cancel(true);
			joinConfTask = null;			
		}
		
		JoinConfDTO joinConfInfo = new JoinConfDTO(joinInfo.siteKey, joinInfo.sitePwd, "", joinInfo.siteName, joinInfo.userName,joinInfo.meetingId, 
											joinInfo.meetingPassword, joinInfo.displayName);		
		joinConfInfo.joinMode = joinInfo.userType;
		joinConfInfo.siteKey = joinInfo.userPwd;
		joinConfInfo.isHost = true;
		
		joinConfTask = manager.getWebServiceClient().joinConfRequest(new JoinConfListener(), joinConfInfo);		                       
	}
	
	public TbJoinConfInfo getJoinInfo() {
		return joinInfo;
	}
	
	// 加入成功后通过会议服务进入会议
	public int joinConfByService() {
		// Needs status 9, which a successful web join sets. It returns -1 after cancellation, -5
		// for any other status, and -2, -3 or -4 when meetingId, userSequenceId or displayName is
		// empty; otherwise it returns the handle from joinConf.
		int ret;
		
		if (10 == joinStatus) {
			logger.error("joinConfByService, has cancel join conf");
			ret = -1;
		} else if (9 != joinStatus) {
			ret = -5;
		} else if (TextUtils.isEmpty(joinInfo.meetingId)) {
			ret = -2;
		} else if (TextUtils.isEmpty(joinInfo.userSequenceId)) {
			ret = -3;
		} else if (TextUtils.isEmpty(joinInfo.displayName)) {
			ret = -4;
		} else {
			ret = joinConf(joinInfo);
		}
		
		return ret;
	}
	
	// 取消web请求或者取消(离开)会议
	public boolean cancelJoin() {
		// Returns false if already cancelled, so repeat calls do nothing. Otherwise the status is
		// set to 10 before cleanup, which makes the request methods and joinConfByService refuse
		// later calls. The old status picks the cleanup: 2 cancels the create task, 4 or 7 cancel
		// the join task, 9 leaves the conference, and any other status does nothing.
		boolean ret = false;
		
		if (10 == joinStatus) {
			logger.error("has cancel join ,for twice or more");
		} else {
			int oldJoinStaus = joinStatus;
			joinStatus = 10;
			
			logger.debug("has join conf,join status,"+oldJoinStaus);
			switch (oldJoinStaus) {
				case 1:			
					break;
				case 2:
					cancelCreateWeb();
					break;			
				case 4:					
				case 7:
					cancelJoinWeb();
					break;
				case 9:
					confMgr.ConfLeave(false);					
					break;
				default:
					break;
			}
			
			logger.debug("has cancel join conf sucess");
			ret = true;
		}
		
		return ret;
	}
	
	public boolean markLeaving() {
		// Refuses once the status is 11 (markLeft); otherwise it sets 12, which reJoin answers
		// with a new web join.
		boolean ret = false;
		
		if (11 == joinStatus) {	
			ret = false;
		} else {
			joinStatus = 12;
			ret = true;
		}
		
		return ret;
	}
	
	public boolean markRejoining() {
		// Refuses once the status is 11; otherwise it sets 13, which reJoin answers with
		// ConfRejoin.
		boolean ret = false;
		
		if (11 == joinStatus) {	
			ret = false;
		} else {
			joinStatus = 13;
			ret = true;
		}
		
		return ret;
	}
	
	public void markLeft() {
		// Status 11 makes the web callbacks drop late results and makes reJoin do nothing.
		joinStatus = 11;
	}
	
	// 加入会议
	private int joinConf(TbJoinConfInfo joinConfinfo) {
		// The heartbeat starts before ConfJoin, and media set-up runs whatever the handle is. A
		// negative handle is only logged and returned, so the heartbeat keeps running until
		// stopHeartbeat or release.
		logger.debug("_joinConf,joinConfinfo,"+joinConfinfo);
		
		startHeartbeat();
		
		int confHandleId = confMgr.ConfJoin((short) 3, joinConfinfo.meetingConfig);
		manager.getStatsReporter().logUrl = confMgr.ConfGetLogWsdl();
		
		initMedia();
		if (confHandleId < 0) {
			logger.error("_joinConf fail,confhandle="+confHandleId);
		}
		
		return confHandleId;
	}
	
	private void initMedia() {
		// Enables the microphone and speaker and sets the video device; only the video call's
		// result is kept, and it is only logged.
		int iRet = 0;

		confMgr.MediaSetMicDevice(true);
		confMgr.MediaSetSpeakerDevice(true);

		iRet = confMgr.MediaSetVideoDevice(true, 1, (byte) 0);

		logger.debug("_initMedia,ret,"+iRet);
	}
	
	//获取解析后的会议列表
	private String parseMeetingList(String strMeetingList) {
		// Reads a JSON array of meeting objects and builds one JSON object from it. The variables
		// are shared across the loop, so a later entry overwrites an earlier one and the result
		// holds the last value seen for each key. A key never seen is put as null, which org.json
		// drops. Returns "" if the input is not a JSON array.
		String strParsedList = "";
		
		try {
			JSONArray jsonArray = new JSONArray(strMeetingList);	
			
			String meetingTopic = null;
			String meetingId = null;
			String meetingReallyStartTime = null;
			String meetingPwd = null;
			
			for(int i=0; i<jsonArray.length(); ++i){
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				
				Iterator<String> iterator = jsonObject1.keys();
		        while (iterator.hasNext()) {
		            String key = iterator.next();
		            if (key.equals("meetingId")) {
		            	meetingId = jsonObject1.getString(key);
		            }
		            else if(key.equals("meetingReallyStartTime")){		
		            	meetingReallyStartTime = jsonObject1.getString(key);
		            }
		            else if(key.equals("meetingTopic")){
		            	// The topic arrives Base64-encoded; it is decoded to bytes and turned into
		            	// a string with the platform default charset.
		            	String meetingJsonTpoic = jsonObject1.getString(key);
		            	
		            	//解码			  	  
			  			byte [] bmp_byte=Base64.decode(meetingJsonTpoic, Base64.NO_WRAP);
			  			
			  			meetingTopic = new String(bmp_byte);
		            }
		            else if(key.equals("meetingPwd")){
		            	meetingPwd = jsonObject1.getString(key);
		            }		            	
				}
			}		
			
			JSONObject paredSites = new JSONObject();		
			paredSites.put("meetingId", meetingId);
			paredSites.put("meetingTopic", meetingTopic);
			paredSites.put("meetingStartTime", meetingReallyStartTime);
			paredSites.put("meetingPassword", meetingPwd);	
			
			strParsedList = paredSites.toString();				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return strParsedList;		
	}
	
	/**
	 * Receives the result of createConfWeb.
	 */
	private class CreateConfListener implements WebServiceCallback {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(BaseResultDTO result) {
			// Status 11 means the user has left, so the result is dropped without a status change
			// or listener call.
			if (11 == joinStatus) {	
				logger.error("CreateConfWebsListener,onWSPostExecuteSuc, has leave conf");
			} else {
				// Status 4 records a created meeting. The returned meetingId goes into joinInfo
				// and into the stats reporter.
				joinStatus = 4;						
			
				CreateConfReturnDTO createConfReturn = (CreateConfReturnDTO) result;
				joinInfo.meetingId = createConfReturn.meetingId;		
				manager.getStatsReporter().meetingId = joinInfo.meetingId;

				if (listener != null) {
					listener.onCreateSuccess(createConfReturn.meetingId);
				}												
			}	
		}

		@Override
		public void onFailure(BaseResultDTO result) {
			if (11 == joinStatus) {	
				logger.error("CreateConfWebsListener,onWSPostExecuteFail, has leave conf");
			} else {
				// Status 3 records the failure, and the listener receives the server's result
				// code.
				joinStatus = 3;
			
				if (listener != null) {
					listener.onCreateFail(result.getResultCode());
				}
			}	
		}
		
	}
	
	private class JoinConfListener implements WebServiceCallback {

		@Override
		public void onStart() {
			
		}

		@Override
		public void onSuccess(BaseResultDTO result) {			
			if (11 == joinStatus) {	
				logger.error("JoinConfImpl,onWSPostExecuteSuc, has leave conf");
			} else {
				// Status 9 is what joinConfByService requires, and the userSequenceId and
				// meetingConfig saved here are the values it checks and uses. The stats user id is
				// parsed as a short with 0 as the fallback, and the listener gets the meeting
				// config reduced by parseMeetingList.
				joinStatus = 9;		
			
				JoinConfReturnDTO joinConfReturn = (JoinConfReturnDTO) result;
				joinInfo.userSequenceId = joinConfReturn.getUserSequenceId();
				joinInfo.meetingConfig = joinConfReturn.getMeetingConfig();		
				
				manager.getStatsReporter().userId = NumberParser.parseShortOr(joinConfReturn.getUserSequenceId(), (short)0);
			
				if (listener != null) {
					listener.onJoinSuccess(result.getResultCode(), parseMeetingList(joinConfReturn.getMeetingConfig()));
				}
			}													
		}

		@Override
		public void onFailure(BaseResultDTO result) {
			if (11 == joinStatus) {	
				logger.error("JoinConfImpl,onWSPostExecuteFail, has leave conf");
			} else {
				// Status 8 is set first. Result code 50301 then retries at once through
				// forceJoinWeb without telling the listener; any other code goes to onJoinFail.
				joinStatus = 8;
				int resultCode = result.getResultCode();
			
				logger.error("JoinConfImpl, onWSPostExecuteFail,resultcode,"+resultCode);
				// 该结果码时改为强制加入
				if (50301 == resultCode){
					forceJoinWeb();
				} else {
					if (listener != null) {
						listener.onJoinFail(result.getResultCode());
					}
				}
			}			
		}
		
	}

	/**
	 * Can be set at any time; reset clears it, and the callbacks skip notification while it is
	 * null.
	 */
	public void setListener(ConfEventListener listener) {
		this.listener = listener;
	}

}
