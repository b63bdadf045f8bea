/*
 * Drives one conference session from the web-service step to the native meeting join, and tracks
 * its progress in the integer state mnJoinConfStatus. A caller runs initConf, then preWebJoinConf
 * to check the JSON parameters, then createOrJoinConfWebService to start the matching request. The
 * listener inner classes write the server's answer into mjoinConfInfo and move the state on. Once
 * the state reaches jcs_join_server_conf, joinConfByService hands cmdLineJson to TBConfMgr and
 * starts a repeating heartbeat. Cancel, fail, leave and rejoin calls move the state again, and the
 * callbacks check it before acting.
 */
package renmelio.core.confcontrol;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.Base64;
import com.tb.conf.api.TBConfMgr;
import com.tb.webservice.api.AsyncBaseCallWS;
import com.tb.webservice.api.ITbWebListener;
import com.tb.webservice.base.BaseResultDTO;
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

import renmelio.base.utils.TBTypeUtils;
import renmelio.struct.confcontrl.TbJoinConfInfo;

public class ConfJoinEvent {
	// creat conf
	private AsyncBaseCallWS<CreateConfInfo> mtaskCreateConf = null;
	// join conf
	private AsyncBaseCallWS<JoinConfDTO> mtaskJoinConf = null;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so
	 * heartbeat runs happen on that thread.
	 */
	private Handler mHandlerHeartbeat = new Handler();
	/**
	 * Calls ConfHeartbeat when a manager is present and always re-posts itself 10 ms later, so it
	 * repeats until stopHeartbeat removes it.
	 */
	private Runnable mrunableHeartbeat = new Runnable() {
		@Override
		public void run() {
			if (null != mTbConfMgr)
				mTbConfMgr.ConfHeartbeat();
			mHandlerHeartbeat.postDelayed(mrunableHeartbeat, 10);
		}
	};

	// one of the EnmuJoinConfStatus values
	public int mnJoinConfStatus = 0;
	private ConfApi mconfApi = null;
	private TBConfMgr mTbConfMgr = null;
	/**
	 * Reports how the create and join web-service requests end. Calls happen only from the
	 * listener callbacks, and only while the state is not jcs_leave_conf.
	 */
	public interface IWebConfListener {
		// join webservice
		void WebConf_OnMeetingJoinSucess(int resultcode, String cmd_info);
		void WebConf_OnMeetingJoinFail(int resultcode);
		// create webservice
		void WebConf_OnMeetingCreatedSucess(String meetingID);
		void WebConf_OnMeetingCreatedFail(int resultcode);
	}
	private IWebConfListener mWebConfListener = null;
	/**
	 * Shared holder for the site, user and meeting fields. The JSON parser, parseXml and the web
	 * callbacks fill it, and the request builders and joinConfByService read it. initConf creates
	 * it, so initConfData and parsing must come after initConf.
	 */
	private TbJoinConfInfo mjoinConfInfo = null;

	public ConfJoinEvent(ConfApi confapipara) {
		mconfApi = confapipara;
	}

	/**
	 * Always returns 0. It takes the manager from ConfApi, initialises it with the log path, then
	 * runs mobile init with GPU off. Each call replaces mjoinConfInfo with an empty instance.
	 */
	public int initConf(boolean bVCS,String confLogPathPara) {
		int nRet = 0;
		// //////////////////init meeting dll//
		mTbConfMgr = mconfApi.getTbConfMgr();
		mTbConfMgr.ConfInit(confLogPathPara);
		final boolean bGPU = false;
		mTbConfMgr.ConfMobileInit(bGPU, 3, bVCS);
		mjoinConfInfo = new TbJoinConfInfo();
		return nRet;
	}

	/**
	 * Stops the heartbeat before dropping the manager, so the runnable does not keep posting.
	 * shutdown uses mTbConfMgr, so it has to run before this method.
	 */
	public void destroyRes() {
		stopHeartbeat();
		mTbConfMgr = null;
		mconfApi = null;
		mjoinConfInfo = null;
	}

	/**
	 * 
	 * @Title: unInitMoudle
	 * @Description: 清空一次登录消息，为下一次重新登录准备会议消息
	 */
	public void unInitMoudle() {
		// cancelAll stops any in-flight request first. It leaves the state at jcs_cancel_all,
		// which the following line then resets to jcs_init.
		cancelAll();
		mWebConfListener = null;
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_init;
		mjoinConfInfo.meetingId = null;
		mjoinConfInfo.userSequenceId = null;
		mjoinConfInfo.cmdLineJson = null;
		mjoinConfInfo.userDisplayName = null;
		mjoinConfInfo.meetingPassword = null;
		mjoinConfInfo.userName = null;
		mjoinConfInfo.meetingCreatConfDN = null;
		mjoinConfInfo.meetingHostPwd = null;
		mjoinConfInfo.meetingTopic = null;
		mjoinConfInfo.userType = 0;
		mjoinConfInfo.headPortait = null;
	}

	/**
	 * Detaches the sink listener before ConfTerm, so no conference events arrive while the manager
	 * is torn down.
	 */
	public void shutdown() {
		mTbConfMgr.setOnConfSinkListener(null);
		mTbConfMgr.ConfTerm();
	}

	// pre web conf
	public int preWebJoinConf(String conf_json, boolean isJoin) {
		// Returns 0 on success, 1 when the JSON cannot be parsed, or one of the validation codes
		// from parsonJsonConfData. The state moves to a pre-step only on 0.
		int parsonJsonConfData = 0;
		try {
			parsonJsonConfData = parsonJsonConfData(conf_json, isJoin);
			if (0 == parsonJsonConfData) {
				if (isJoin) {
					mnJoinConfStatus = EnmuJoinConfStatus.jcs_pre_join_web_conf;
				} else {
					mnJoinConfStatus = EnmuJoinConfStatus.jcs_pre_create_conf;
				}

			}
		} catch (JSONException e) {
			LOG.error("preWebJoinConf, parse json fail,leave conf");
			e.printStackTrace();
			parsonJsonConfData = 1;
		}
		return parsonJsonConfData;
	}

	public void startHeartbeat() {
		mHandlerHeartbeat.post(mrunableHeartbeat);
	}

	public void stopHeartbeat() {
		mHandlerHeartbeat.removeCallbacks(mrunableHeartbeat);
	}

	public void initConfData(String key, String pw, String name) {
		mjoinConfInfo.siteKey = key;
		mjoinConfInfo.sitePwd = pw;
		mjoinConfInfo.siteName = name;
	}

	/**
	 * Copies each recognised key into mjoinConfInfo and logs any other key as an error. Fields
	 * absent from the JSON keep their earlier values, and fields are written even when a later
	 * check fails. It returns 0 or one of 2, 4, 5, 6, 7 as checked below. A non-integer userType
	 * or a non-string value makes a getter throw JSONException.
	 */
	public int parsonJsonConfData(String jsonStr, boolean isJoin) throws JSONException {
		LOG.debug("parsonJsonConfData:" + jsonStr);
		boolean bNeedcheckUseName = true;

		JSONObject jsonObj = new JSONObject(jsonStr);
		Iterator<?> iterator = jsonObj.keys();
		String key = null;
			while (iterator.hasNext()) {
			key = (String) iterator.next();
			if (key.equals("meetingId")) {
				mjoinConfInfo.meetingId = jsonObj.getString(key);
			} else if (key.equals("displayname")) {
				mjoinConfInfo.userDisplayName = jsonObj.getString(key);
			} else if (key.equals("username")) {
				mjoinConfInfo.userName = jsonObj.getString(key);
			} else if (key.equals("meetingPassword")) {
				mjoinConfInfo.meetingPassword = jsonObj.getString(key);
			} else if (key.equals("meetingHostPwd")) {
				mjoinConfInfo.meetingHostPwd = jsonObj.getString(key);
			} else if (key.equals("meetingTopic")) {
				mjoinConfInfo.meetingTopic = jsonObj.getString(key);
			} else if (key.equals("createconf_displayname")) {
				mjoinConfInfo.meetingCreatConfDN = jsonObj.getString(key);
			} else if (key.equals("userType")) {
				mjoinConfInfo.userType = jsonObj.getInt(key);
			} else if (key.equals("headPortrait")) {
				mjoinConfInfo.headPortait = jsonObj.getString(key);
			} else if (key.equals("sitename")) {
				mjoinConfInfo.siteName = jsonObj.getString(key);
			} else if (key.equals("userPwd")) {
				mjoinConfInfo.userPwd = jsonObj.getString(key);
			}  else {
                LOG.error("parsonJsonConfData,key:"+key);
            }
		}

		// Join-only checks. An empty meetingId gives 6. userType 0 skips the username check. Any
		// other userType needs userPwd, or the result is 7. Example: joining with userType 0, a
		// meetingId, displayname and meetingPassword but no username returns 0.
		if (isJoin) {
			if (TextUtils.isEmpty(mjoinConfInfo.meetingId)) {
				return 6;
			} else if (0 == mjoinConfInfo.userType) {
				bNeedcheckUseName = false;
			} else if (TextUtils.isEmpty(mjoinConfInfo.userPwd)) {
				return 7;
			}
		}
		// For a create, or a join with a non-zero userType, an empty userName gives 2. Example: a
		// create call with no "username" key returns 2 here.
		if (bNeedcheckUseName && TextUtils.isEmpty(mjoinConfInfo.userName)) {
			return 2;
		}
		if (TextUtils.isEmpty(mjoinConfInfo.userDisplayName)) {
			return 4;
		}
		if (TextUtils.isEmpty(mjoinConfInfo.meetingPassword)) {
			return 5;
		}
		// A join copies identity fields into the bitrate report module. A create with no topic
		// gets a fixed default, so the create request always carries one.
		if (isJoin) {
			mconfApi.getConfBitrateReportModule().displayName = mjoinConfInfo.userDisplayName;
			mconfApi.getConfBitrateReportModule().meetingId = mjoinConfInfo.meetingId;
			mconfApi.getConfBitrateReportModule().userName = mjoinConfInfo.userName;

		} else {
			// 没有主题
			if (TextUtils.isEmpty(mjoinConfInfo.meetingTopic)) {
				mjoinConfInfo.meetingTopic = "admin conference";
			}
		}
		return 0;
	}

	/**
	 * Returns false and leaves mjoinConfInfo untouched when the XML result code is non-zero.
	 * Otherwise it copies meeting, sequence, user, cmdLineJson and siteKey, and also sets siteKey
	 * as the report module's appId.
	 */
	public boolean parseXml(String strxmlConten) {
		LOG.debug("parseXml:" + strxmlConten);
		JoinConfReturnDTO retDTO = new JoinConfReturnDTO().formatFromXml(strxmlConten);
		if (retDTO.getResult() != 0) {
			return false;
		}
		mjoinConfInfo.meetingId = retDTO.getMeetingId();
		mjoinConfInfo.userSequenceId = retDTO.getUserSequenceId();

		mjoinConfInfo.userName = retDTO.userName;
		mjoinConfInfo.userDisplayName = retDTO.userDisplayName;

		mjoinConfInfo.cmdLineJson = retDTO.getCmdLineJson();
		mjoinConfInfo.siteKey = retDTO.siteKey;
		mconfApi.getConfBitrateReportModule().appId = retDTO.siteKey;
		return true;
	}

	// join conf by webservice
	public boolean createOrJoinConfWebService(Context context) {
		boolean bRet = true;
		// Each state change happens before its request starts, so a later cancelAll knows which
		// request to cancel. Any state other than the two pre-states returns false and starts
		// nothing.
		switch (mnJoinConfStatus) {
		case EnmuJoinConfStatus.jcs_pre_create_conf:
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_createing_conf;
			createConfWebService(context);
			break;
		case EnmuJoinConfStatus.jcs_pre_join_web_conf:
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_joining_web_conf;
			joinWebService();
			break;
		default:
			LOG.error("createOrJoinConfWebService, join status wrong");
			bRet = false;
			break;
		}
		return bRet;
	}

	public void createConfWebService(Context context) {
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("createConfWebService, has cancel join conf");
			return;
		}
		// Cancels a request that is still live and drops it before a new one is stored, so
		// mtaskCreateConf refers to at most one tracked request.
		if (mtaskCreateConf != null && mtaskCreateConf.isCancelled() == false) {
			mtaskCreateConf.cancel(true);
			mtaskCreateConf = null;
		}
		// 建立会议
		CreateConfInfo confinfo = new CreateConfInfo(mjoinConfInfo.siteKey, mjoinConfInfo.sitePwd, "", mjoinConfInfo.siteName, mjoinConfInfo.userName,
				mjoinConfInfo.userDisplayName, mjoinConfInfo.meetingTopic, mjoinConfInfo.meetingPassword);
		confinfo.meetingDuration = "0";// 无限制时长
		confinfo.userType = mjoinConfInfo.userType;
		confinfo.userPwd = mjoinConfInfo.userPwd;
		// The returned task is kept so that cancelCreateConfWebService and cancelAll can stop it.
		// The outcome arrives through CreateConfWebsListener.
		mtaskCreateConf = mconfApi.getWebServiceEvent().createConf(new CreateConfWebsListener(), confinfo);
	}

	public void cancelCreateConfWebService() {
		if (mtaskCreateConf != null && mtaskCreateConf.isCancelled() == false) {
			mtaskCreateConf.cancel(true);
			mtaskCreateConf = null;
		}
	}

	public void joinWebService() {
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("joinWebService, has cancel join conf");
			return;
		}

		// Like the create path, this keeps one tracked join request by cancelling and dropping a
		// live one first. JoinConfImpl handles the result.
		if (mtaskJoinConf != null && mtaskJoinConf.isCancelled() == false) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}
		// 加入会议
		JoinConfDTO confinfo = new JoinConfDTO(mjoinConfInfo.siteKey, mjoinConfInfo.sitePwd, "", mjoinConfInfo.siteName, mjoinConfInfo.userName,
				mjoinConfInfo.meetingId, mjoinConfInfo.meetingPassword, mjoinConfInfo.userDisplayName);
		confinfo.userType = mjoinConfInfo.userType;
		confinfo.userPwd = mjoinConfInfo.userPwd;
		mtaskJoinConf = mconfApi.getWebServiceEvent().joinWebServiceConf(new JoinConfImpl(), confinfo);
	}

	/**
	 * Returns true only when a retry starts. A server-join failure goes to jcs_rejoin_service_conf
	 * and calls ConfRejoin. A web-join failure goes back to joining and resends the request. After
	 * leaving, or in any other state, it returns false and does nothing.
	 */
	public boolean reJoinConf() {
		boolean bRet = false;
		if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			LOG.debug("reJoinConf, has leave conf");
		} else if (EnmuJoinConfStatus.jcs_join_servie_conf_fail == mnJoinConfStatus) {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_rejoin_service_conf;
			mTbConfMgr.ConfRejoin();
			bRet = true;
		} else if (EnmuJoinConfStatus.jcs_join_webconf_fail == mnJoinConfStatus) {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_joining_web_conf;
			joinWebService();
			bRet = true;
		}
		return bRet;
	}

	public void cancelJoinWebService() {
		if (mtaskJoinConf != null && mtaskJoinConf.isCancelled() == false) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}
	}

	/**
	 * Like joinWebService, userType and userPwd are copied onto the forced request.
	 */
	public void forcejoinWebService() {
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("forcejoinWebService, has cancel join conf");
			return;
		}

		if (mtaskJoinConf != null && mtaskJoinConf.isCancelled() == false) {
			mtaskJoinConf.cancel(true);
			mtaskJoinConf = null;
		}
		// 强制加入会议
		JoinConfDTO confinfo = new JoinConfDTO(mjoinConfInfo.siteKey, mjoinConfInfo.sitePwd, "", mjoinConfInfo.siteName, mjoinConfInfo.userName,
				mjoinConfInfo.meetingId, mjoinConfInfo.meetingPassword, mjoinConfInfo.userDisplayName);
		confinfo.userType = mjoinConfInfo.userType;
		confinfo.userPwd = mjoinConfInfo.userPwd;
		// The only difference from joinWebService is this flag. The request still goes through
		// JoinConfImpl, so its outcome is handled the same way.
		confinfo.forceJoin = true;
		mtaskJoinConf = mconfApi.getWebServiceEvent().joinWebServiceConf(new JoinConfImpl(), confinfo);
	}

	public TbJoinConfInfo getJoinConfInfo() {
		return mjoinConfInfo;
	}

	// /join conf for server
	public int joinConfByService() {
		// Returns -1 after a cancel, -5 unless the web join succeeded (state
		// jcs_join_server_conf), and -2, -3 or -4 for an empty meetingId, userSequenceId or
		// display name. Otherwise it returns the result of _joinConf.
		int hr = 0;
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("joinConfByService, has cancel join conf");
			hr = -1;
		} else if ( EnmuJoinConfStatus.jcs_join_server_conf == mnJoinConfStatus) {
			if (TextUtils.isEmpty(mjoinConfInfo.meetingId)) {
				hr = -2;
			} else if (TextUtils.isEmpty(mjoinConfInfo.userSequenceId)) {
				hr = -3;
			} else if (TextUtils.isEmpty(mjoinConfInfo.userDisplayName)) {
				hr = -4;
			} else {
				hr = _joinConf(mjoinConfInfo);
			}
		} else {
			hr = -5;
		}
		return hr;
	}

	// cancel
	public boolean cancelAll() {
		boolean bRet = false;
		if (EnmuJoinConfStatus.jcs_cancel_all == mnJoinConfStatus) {
			LOG.error("has cancel join ,for twice or more");
		} else {
			// The previous state is saved and the new state set before anything is cancelled, so
			// the create, join and force-join builders see jcs_cancel_all and send nothing more. A
			// second call only logs and returns false.
			final int cancelJoinStatus = mnJoinConfStatus;
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_cancel_all;
			LOG.debug("has join conf,join status," + cancelJoinStatus);
			// Pre-states and init have no request in flight. Creating and joining states cancel
			// their tracked task. A joined server conference is left with ConfLeave(false).
			switch (cancelJoinStatus) {
			case EnmuJoinConfStatus.jcs_init:
				// no operate
				break;
			case EnmuJoinConfStatus.jcs_pre_create_conf:
				// no operate
				break;
			case EnmuJoinConfStatus.jcs_createing_conf:
				cancelCreateConfWebService();
				break;
			case EnmuJoinConfStatus.jcs_pre_join_web_conf:
				// no operate
				break;
			case EnmuJoinConfStatus.jcs_pre_after_create_conf_join_web_conf:
			case EnmuJoinConfStatus.jcs_joining_web_conf:
				cancelJoinWebService();
				break;
			case EnmuJoinConfStatus.jcs_join_server_conf:
				mTbConfMgr.ConfLeave(false);
				break;
			case EnmuJoinConfStatus.jcs_join_servie_conf_fail:
				break;
			default:
				break;
			}
			LOG.debug("has cancel join conf sucess");
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Returns false and keeps the state if the conference was already left. Otherwise it marks a
	 * web-join failure, which reJoinConf can retry.
	 */
	public boolean joinWebConfFail() {
		boolean bRet = true;
		if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			bRet = false;
		} else {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_webconf_fail;
		}
		return bRet;
	}

	/**
	 * Works like joinWebConfFail, but records the server-join failure state that reJoinConf
	 * answers with ConfRejoin.
	 */
	public boolean joinServerConfFail() {
		boolean bRet = true;
		if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
			bRet = false;
		} else {
			mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_servie_conf_fail;
		}
		return bRet;
	}

	/// leave conf
	public void leaveConf() {
		// The leave state makes every listener callback ignore late results and makes reJoinConf
		// refuse to retry.
		mnJoinConfStatus = EnmuJoinConfStatus.jcs_leave_conf;
	}

	// conf join status
	private class EnmuJoinConfStatus {
		public static final int jcs_init = 0;
		public static final int jcs_pre_create_conf = 1;
		public static final int jcs_createing_conf = 2;
		public static final int jcs_after_create_conf = 3;
		public static final int jcs_pre_after_create_conf_join_web_conf = 4;
		public static final int jcs_pre_join_web_conf = 6;
		public static final int jcs_joining_web_conf = 7;
		public static final int jcs_after_join_web_conf = 8;
		public static final int jcs_join_server_conf = 9;
		public static final int jcs_cancel_all = 10;
		public static final int jcs_leave_conf = 11;// leave
		public static final int jcs_join_webconf_fail = 12;
		public static final int jcs_join_servie_conf_fail = 13;
		public static final int jcs_rejoin_service_conf = 14;
	}

	// //////////////join
	private class JoinConfImpl implements ITbWebListener {
		@Override
		public void onWSPreExecute() {
		}

		@Override
		public void onWSPostExecuteSuc(BaseResultDTO result) {
			// Only the leave state suppresses this callback. In every other state, success moves
			// on to jcs_join_server_conf, which joinConfByService requires.
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("JoinConfImpl,onWSPostExecuteSuc, has leave conf");
			} else {
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_join_server_conf;
				JoinConfReturnDTO resultdto = (JoinConfReturnDTO) result;
				mjoinConfInfo.userSequenceId = resultdto.getUserSequenceId();
				mjoinConfInfo.cmdLineJson = resultdto.getCmdLineJson();
				// The sequence id string is converted to a short for the report module, with 0
				// given as the fallback.
				mconfApi.getConfBitrateReportModule().sequenceId = TBTypeUtils.stringToShort(resultdto.getUserSequenceId(), (short) 0);

				if (mWebConfListener != null) {
					mWebConfListener.WebConf_OnMeetingJoinSucess(result.getResult(), _getConfInfo(resultdto.getCmdLineJson()));
				}
			}
		}

		@Override
		public void onWSPostExecuteFail(BaseResultDTO result) {
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("JoinConfImpl,onWSPostExecuteFail, has leave conf");
			} else {
				// The state is set to jcs_after_join_web_conf before the listener is told or a
				// forced retry starts. That leaves createOrJoinConfWebService with no pre-state to
				// act on.
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_after_join_web_conf;
				int nResultCode = result.getResult();
				LOG.error("JoinConfImpl, onWSPostExecuteFail,resultcode," + nResultCode);
				// 50301: retry the join with forceJoin set
				if (50301 == nResultCode) {
					forcejoinWebService();
				} else {
					if (mWebConfListener != null) {
						mWebConfListener.WebConf_OnMeetingJoinFail(result.getResult());
					}

				}
			}
		}
	}

	// ////////////////creat
	private class CreateConfWebsListener implements ITbWebListener {

		@Override
		public void onWSPreExecute() {
		}

		@Override
		public void onWSPostExecuteSuc(BaseResultDTO result) {
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("CreateConfWebsListener,onWSPostExecuteSuc, has leave conf");
			} else {
				// The new meetingId is stored in mjoinConfInfo and the report module, so a later
				// join request built from mjoinConfInfo targets the meeting that was just created.
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_pre_after_create_conf_join_web_conf;
				CreateConfReturnDTO rtdto = (CreateConfReturnDTO) result;
				mjoinConfInfo.meetingId = rtdto.meetingId;
				mconfApi.getConfBitrateReportModule().meetingId = mjoinConfInfo.meetingId;
				if (mWebConfListener != null) {
					mWebConfListener.WebConf_OnMeetingCreatedSucess(rtdto.meetingId);
				}
			}
		}

		@Override
		public void onWSPostExecuteFail(BaseResultDTO result) {
			if (EnmuJoinConfStatus.jcs_leave_conf == mnJoinConfStatus) {
				LOG.error("CreateConfWebsListener,onWSPostExecuteFail, has leave conf");
			} else {
				// On failure the state rests at jcs_after_create_conf and the server's result code
				// goes to the listener.
				mnJoinConfStatus = EnmuJoinConfStatus.jcs_after_create_conf;
				if (mWebConfListener != null) {
					mWebConfListener.WebConf_OnMeetingCreatedFail(result.getResult());
				}
			}
		}
	}

	/**
	 * Starts the heartbeat before ConfJoin. It copies the log WSDL into the report module and sets
	 * up media whatever the join returns. A negative result is logged and returned to the caller.
	 */
	private int _joinConf(TbJoinConfInfo joinConfinfo) {
		LOG.debug("_joinConf,joinConfinfo," + joinConfinfo);
		startHeartbeat();
		int hr = mTbConfMgr.ConfJoin((short) 3, joinConfinfo.cmdLineJson);
		mconfApi.getConfBitrateReportModule().webUrl = mTbConfMgr.ConfGetLogWsdl();

		_initMedia();

		if (hr < 0) {
			LOG.error("_joinConf fail,confhandle=" + hr);
		}
		return hr;
	}


	/**
	 * Enables the mic and speaker, then the video device. Only the video call's return value is
	 * logged.
	 */
	private void _initMedia() {
		mTbConfMgr.MediaSetMicDevice(true);
		mTbConfMgr.MediaSetSpeakerDevice(true);
		int nRet = mTbConfMgr.MediaSetVideoDevice(true, 1, (byte) 0);
		LOG.debug("_initMedia,ret," + nRet);
	}

	/**
	 * Reads a JSON array from cmdLineJson and builds a flat object with meetingId, meetingTopic,
	 * meetingStartTime (taken from meetingReallyStartTime) and meetingPassword (taken from
	 * meetingPwd). The topic is Base64-decoded and then read with the platform default charset.
	 * Any JSONException gives an empty string.
	 */
	private String _getConfInfo(String meetingJson) {
		String json_cmd_conf_info = "";
		try {
			JSONArray arrayAtendees = new JSONArray(meetingJson);
			String meetingID = null;
			String meetingTopic = null;
			String meetingStartTime = null;
			String meetingPassword = null;

			for (int i = 0; i < arrayAtendees.length(); i++) {
				JSONObject jsonObj = arrayAtendees.getJSONObject(i);
				Iterator<?> iterator = jsonObj.keys();
				String key = null;
				while (iterator.hasNext()) {
					key = (String) iterator.next();

					// Every recognised key of each element is read; a field seen in several
					// elements keeps the last value.
					if (key.equals("meetingId")) {
						meetingID = jsonObj.getString(key);
					} else if (key.equals("meetingReallyStartTime")) {
						meetingStartTime = jsonObj.getString(key);
					} else if (key.equals("meetingTopic")) {
						byte[] meetingTopicByte;

						// 2: no line wrap
						meetingTopicByte = Base64.decode(jsonObj.getString(key), 2);
						meetingTopic = new String(meetingTopicByte);
					} else if (key.equals("meetingPwd")) {

						meetingPassword = jsonObj.getString(key);
					}
				}
			}
			// org.json drops a key whose value is null, so fields not found in the array are left
			// out of the result.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("meetingId", meetingID);
			jsonObj.put("meetingTopic", meetingTopic);
			jsonObj.put("meetingStartTime", meetingStartTime);
			jsonObj.put("meetingPassword", meetingPassword);
			json_cmd_conf_info = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json_cmd_conf_info;
	}

	public void setWebConfListener(IWebConfListener webconflistener) {
		mWebConfListener = webconflistener;
	}

	/**
	 * An instance field set when the object is built. It is declared last, but it is only used
	 * from methods, so it is ready before any of them run.
	 */
	private Logger LOG = LoggerFactory.getLogger(ConfJoinEvent.class);
}
