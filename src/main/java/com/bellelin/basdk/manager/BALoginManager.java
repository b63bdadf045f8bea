/*
 * Tracks the login session for one server connection. It builds and sends login requests, turns
 * the matching server replies into state changes, and forwards each event to the service listener
 * given at construction. The isLogined, isDroped and isLogout flags combine into isLogined() and
 * isOnline(); onLoginOK, onLoginOut, onForceOut and onLostConnection set them. A single-thread
 * scheduler runs a heartbeat every five seconds. It sends a BARequestCCL once more than 20 seconds
 * have passed since the last command, as reported by the getter from setTimeGetter. Custom
 * commands are matched to their replies by order number.
 */
package com.bellelin.basdk.manager;

import android.text.TextUtils;

import com.bellelin.basdk.cmd.BABaseCommand;
import com.bellelin.basdk.cmd.request.BARequest;
import com.bellelin.basdk.cmd.request.BARequestCCL;
import com.bellelin.basdk.cmd.request.BARequestLGN;
import com.bellelin.basdk.cmd.request.BARequestSCL;
import com.bellelin.basdk.cmd.request.BARequestSLGA;
import com.bellelin.basdk.cmd.request.param.BAParamsLGN;
import com.bellelin.basdk.cmd.request.param.BAParamsSLGA;
import com.bellelin.basdk.cmd.response.BAResponse;
import com.bellelin.basdk.cmd.response.BAResponseLGN;
import com.bellelin.basdk.cmd.response.BAResponseNTE_OUT;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.interfaces.BILoginListener;
import com.bellelin.basdk.interfaces.BIServiceListener;
import com.bellelin.basdk.utilites.BALog;
import com.bellelin.basdk.utilites.BAUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BALoginManager extends BABaseManager implements BILoginListener {

	public static final String TAG = "BALoginManager";

	/**
	 * Set by onLoginOK and cleared by reset, a failed login, logout or force-out; the heartbeat
	 * acts only while it is true.
	 */
	private boolean isLogined;
	/**
	 * Set by onLoginOut and onForceOut and cleared only by onLoginOK; reset leaves it as is, so
	 * while it is true both isLogined() and isOnline() report false.
	 */
	private boolean isLogout;
	/**
	 * Set when the connection is lost; it makes isOnline() false while isLogined() can still be
	 * true.
	 */
	private boolean isDroped;
	/**
	 * Set from outside; while true, onLostConnection stays quiet unless the session is already
	 * marked dropped.
	 */
	private boolean isReconnecting;
	
	private BALoginParams loginParams;

	private BALoginInfo loginInfo;

	/**
	 * Order numbers, as strings, of custom commands still waiting for a reply; process() removes
	 * each entry when its reply arrives.
	 */
	private List<String> cmdOrders;
	
	public interface LastCmdTimeGetter {
		public long getLastCmdTime();
	}
	/**
	 * Must be set before a login succeeds, because the heartbeat calls it whenever isLogined is
	 * true.
	 */
	private LastCmdTimeGetter getter;
	/**
	 * A last-command time of 0 is treated as now, so delta is 0 and nothing is sent. For example,
	 * a last command at 100000 ms with now at 125000 ms gives delta 25000, which is above 20000,
	 * so doCCL runs.
	 */
	private Runnable heartBeat = new Runnable() {
		@Override
		public void run() {
			if (isLogined) {
				long lastCmd = getter.getLastCmdTime();
				if (lastCmd == 0) {
					lastCmd = System.currentTimeMillis();
				}
				long now = System.currentTimeMillis();
				long delta = now - lastCmd;
				BALog.i(TAG, "now - lastCmd = " + delta);
				if (delta > 20000) {
					doCCL();
				}
			}
		}
	};
	private ScheduledExecutorService ccl;

	public BALoginParams getLoginParams() {
		return loginParams;
	}

	public void setLoginParams(BALoginParams loginParams) {
		this.loginParams = loginParams;
	}
	
	public void setTimeGetter(LastCmdTimeGetter getter) {
		this.getter = getter;
	}

	public BALoginInfo getLoginInfo() {
		return loginInfo;
	}

	public BALoginManager(BIServiceListener serviceListener) {
		super(serviceListener, null);
		loginInfo = new BALoginInfo();
		cmdOrders = new ArrayList<String>();
		// Starts the heartbeat at once and repeats it every 5 seconds until exit() shuts the
		// scheduler down; after that, ccl is null and cannot be restarted.
		ccl = Executors.newScheduledThreadPool(1);
		ccl.scheduleAtFixedRate(heartBeat, 0, 5, TimeUnit.SECONDS);
	}

	/**
	 * Clears login and drop state but keeps isLogout and isReconnecting.
	 */
	public void reset() {
		loginInfo = new BALoginInfo();
		isLogined = false;
		isDroped = false;
	}
	
	public void exit() {
		reset();
		ccl.shutdownNow();
		ccl = null;
	}

	/**
	 * Sends only while online, so a dropped or logged-out session gets no heartbeat requests.
	 */
	private void doCCL() {
		if (isOnline()) {
			BARequestCCL ccl = new BARequestCCL();
			sendRequest(ccl);
		}
	}

	public boolean isLogined() {
		return isLogined && !isLogout;
	}

	public boolean isOnline() {
		return isLogined && !isDroped && !isLogout;
	}

	public boolean isLogout() {
		return isLogout;
	}
	
	public boolean isReconnecting() {
		return isReconnecting;
	}
	public void setReconnecting(boolean isReconnecting) {
		this.isReconnecting = isReconnecting;
	}

	/**
	 * login must not be null; each numeric field becomes a string through concatenation with "".
	 */
	public void login(BALoginParams login) {
		BAParamsLGN params = new BAParamsLGN();
		params.setAccount(login.getAccount());
		params.setSsid(login.getDomainName());
		params.setPlatForm(login.getPlatform() + "");
		params.setPassword(login.getPassword());
		params.setPwdType(login.getPwdType() + "");
		params.setLoginFlag(login.getLoginFlag()+"");
		params.setiPushID(login.getiPushID());
		params.setClientVer(login.getClientVer());
		params.setDeviceID(login.getDeviceID());
		params.setOpType(login.getOpType()+"");
		params.setOpData(login.getOpData());
		params.setUpdatePlatform(login.getUpdatePlatform() + "");
		params.setSMSCode(login.getSMSCode());
		BARequestLGN usr = new BARequestLGN(params);
		sendRequest(usr);
	}
	
	public void autoLogin(String guid, String sassName,
			String password) {
		BAParamsSLGA params = new BAParamsSLGA();
		params.setGuid(guid);
		params.setSassNamel(sassName);
		params.setPassword(password);
		BARequestSLGA slga = new BARequestSLGA(params);
		sendRequest(slga);
	}

	/**
	 * On a successful connection it logs in again with the params stored by setLoginParams, then
	 * forwards the connect state in both cases.
	 */
	@Override
	public void onConnect(boolean isConnected) {
		BALog.i(TAG, "onConnect " + isConnected);
		if (isConnected) {
			login(loginParams);
		}
		serviceListener.onConnect(isConnected);
	}

	@Override
	public void onLostConnection() {
		// Once isDroped is set, later losses are reported even during a reconnect.
		if (!isReconnecting || isDroped) {
			isDroped = true;
			serviceListener.onLostConnection();
		}
	}

	// -------------------------- from BILoginListener ---------------------
	/**
	 * 登录成功
	 */
	@Override
	public void onLoginOK(BAResponseLGN responseLgn) {

		// Carries the server, port, account, password and domain from the current loginInfo into
		// the new one, because the response replaces loginInfo below.
		responseLgn.getLoginInfo().setLoginPort(loginInfo.getLoginPort());
		responseLgn.getLoginInfo().setLoginServer(loginInfo.getLoginServer());
		responseLgn.getLoginInfo().setAccount(loginInfo.getAccount());
		responseLgn.getLoginInfo().setPassword(loginInfo.getPassword());
		responseLgn.getLoginInfo().setDomain(loginInfo.getDomain());

		// An empty roleacexml result gives an upload limit of 0; any other value is parsed as an
		// integer, and a non-numeric value throws NumberFormatException.
		String uploadLimit = responseLgn.parseRoleXML(responseLgn
				.getLoginInfo().getConfig("roleacexml"));
		if (TextUtils.isEmpty(uploadLimit)) {
			responseLgn.getLoginInfo().setUploadLimit(0);
		} else {
			responseLgn.getLoginInfo().setUploadLimit(
					Integer.valueOf(uploadLimit));
		}

		loginInfo = responseLgn.getLoginInfo();
		isLogout = false;
		isLogined = true;
		isDroped = false;

		// Points the provider and the data helper at a per-account database named from user ID,
		// user name and SSID before the listener is told.
		String dbname = BAUtil.createDBName(responseLgn.getLoginInfo()
				.getUserID(), responseLgn.getLoginInfo().getUserName(),
				responseLgn.getLoginInfo().getSSID());

		BAProvider.setDatabaseName(dbname);
		BADataHelper.setDBName(dbname);

		serviceListener.onLoginOK(responseLgn);
	}

	/**
	 * 登录失败回调
	 */
	@Override
	public void onLoginFailed(int errorCode, String cause) {
		isLogined = false;
		serviceListener.onLoginFailed(errorCode, cause);
	}

	@Override
	public void onLoginOut(boolean isLastClient) {
		isLogined = false;
		isDroped = false;
		isLogout = true;
		serviceListener.onLoginOut(isLastClient);
	}
	
	/** 发送自定义指令 */
	public void sendCustomCMD(short cmdcode, List<String> arguments,
			Map<String, String> attributes, String additional) {
		// An anonymous request with an empty createCmd; code, params, props and content are set
		// directly instead.
		BARequest request = new BARequest() {
			@Override
			public void createCmd(Object params) {
			}
		};
		request.setCmdCode(cmdcode);
		// arguments and attributes must not be null; additional is added only when it is
		// non-empty.
		for (String arg : arguments) {
			request.setParam(arg);
		}
		Iterator<Entry<String, String>> iterator = attributes.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			String key = entry.getKey();
			String value = entry.getValue();
			request.setProp(key, value);
		}
		if (!TextUtils.isEmpty(additional)) {
			request.setContent(additional);
		}
		// Records the order number before sending, so that a fast reply can already be matched by
		// process().
		cmdOrders.add(request.getCmdOrder() + "");
		sendRequest(request);
	}

	@Override
	public void onSendCustomCMDOK(BAResponse response) {
		serviceListener.onSendCustomCMDOK(response);
	}

	@Override
	public void onActiveLoginOut() {
		serviceListener.onActiveLoginOut();
	}

	@Override
	public void onAutoLoginOK() {
		serviceListener.onAutoLoginOK();

	}

	@Override
	public void onForceOut(boolean isForceOut) {
		isLogined = false;
		isDroped = false;
		isLogout = true;
		serviceListener.onForceOut(isForceOut);
	}
	

	/**
	 * Returns true when the command is handled here. Replies to custom commands are matched first
	 * by order number, so they never reach the code switch. A BARequest with code 8 is reported as
	 * a login time-out, and requests with codes 113 and 114 are consumed without action.
	 */
	@Override
	public boolean process(BABaseCommand baseCommand) {
		if (baseCommand instanceof BAResponse) {
			BAResponse response = (BAResponse) baseCommand;
			short cmdCode = response.getCmdCode();

			int cmdOrder = response.getHead().getCmdOrder();
			if (cmdOrders.contains(cmdOrder + "")) {
				cmdOrders.remove(cmdOrder + "");
				onSendCustomCMDOK(response);
				return true;
			}

			switch (cmdCode) {
			// Code 8 is the login reply; a failure passes the reply's mobile field as the cause.
			case 8: {
				BAResponseLGN responseLgn = new BAResponseLGN(response);
				if (responseLgn.isCorrect()) {
					onLoginOK(responseLgn);
					return true;
				} else {
					onLoginFailed(responseLgn.getErrorCode(),responseLgn.getMobile());
					return true;
				}
			}
			case 11: {
				onActiveLoginOut();
				return true;
			}
			case 266: {
				onAutoLoginOK();
				return true;
			}
			case 113:
				return true;
			// Answers code 114 by sending a BARequestSCL.
			case 114 :
			{
				BARequestSCL scl = new BARequestSCL();
				sendRequest(scl);
				return true;
			}
			// Always acknowledges the notice, but forces a logout only when the platform field
			// equals 5.
			case 810: {
				BAResponseNTE_OUT response_out = new BAResponseNTE_OUT(response);
				replyNTEAck(response_out.getAck());
				if (response_out.getPlatForm() == 5) {
					onForceOut(response_out.isForceOut());
				}
				return true;
			}
			default:
				break;
			}
		} else if (baseCommand instanceof BARequest) {
			BARequest request = (BARequest) baseCommand;
			short cmdCode = request.getCmdCode();
			switch (cmdCode) {
			case 8: {
				onLoginFailed(BALoginInfo.LOGIN_TIME_OUT, "");
				return true;
			}
			case 113: {
				return true;
			}
			case 114: {
				return true;
			}
			default:
				break;
			}
		}
		return false;
	}
}
