/*
 * Tracks the login session. Once the connection reports up it sends the login request, then
 * records the server's login reply and switches the database to that account. The flags
 * connecting, loggedIn and kicked decide what isLoggedIn reports and whether heartbeats go out. A
 * one-thread scheduler started in the constructor runs every 5 seconds and sends a heartbeat after
 * more than 20 seconds without a command; it reads the time from the CommandClock, which must be
 * set before loggedIn becomes true. accepts routes login, logout, kick and heartbeat codes, and
 * returns replies to sendCommand requests as they are.
 */
package com.bellelin.basdk.command;

import android.text.TextUtils;

import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.ScanLoginRequest;
import com.bellelin.basdk.request.HeartbeatReplyRequest;
import com.bellelin.basdk.request.HeartbeatRequest;
import com.bellelin.basdk.request.LoginRequest;
import com.bellelin.basdk.bean.EnterpriseProfile;
import com.bellelin.basdk.bean.TripleInfo;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.LoginResponse;
import com.bellelin.basdk.protocol.response.FlagResponse;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.listener.StateListener;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginManager extends AbstractCommand implements StateListener {

	private BALoginParams loginParams;
	
	private BALoginInfo loginInfo;
	/**
	 * Serial ids, as decimal strings, of requests sent through sendCommand. An id is removed when
	 * its reply arrives.
	 */
	private List<String> pendingIds;
	
	private boolean connecting;
	private boolean loggedIn;
	private boolean kicked;
	private boolean autoLogin;
	
	private ScheduledExecutorService scheduler;

	private CommandClock commandClock;

	/**
	 * Example: last command at t, check at t+25000. The gap of 25000 exceeds 20000, so a heartbeat
	 * goes out if needsHeartbeat allows it. A clock value of 0 is treated as now, giving a gap of
	 * 0 and no heartbeat.
	 */
	private Runnable keepAliveTask = new Runnable() {
		
		@Override
		public void run() {
			if (loggedIn) {
				long lastCommandTime = commandClock.getLastCommandTime();
				if (lastCommandTime == 0) {
					lastCommandTime = System.currentTimeMillis();
				}
				long duration = System.currentTimeMillis() - lastCommandTime;
				SdkLogger.debug("BALoginManager", "now - lastCmd = " + duration);
				if (duration > 20000) {
					sendHeartbeat();
				}
			}
		}
	};
	
	/**
	 * No context is passed on. The keep-alive task first runs at once and then every 5 seconds
	 * until onShutdown.
	 */
	public LoginManager(AllListener listener) {
		super(listener, null);
		this.loginInfo = new BALoginInfo();
		this.pendingIds = new ArrayList<String>();
		this.scheduler = Executors.newScheduledThreadPool(1);
		this.scheduler.scheduleAtFixedRate(keepAliveTask, 0, 5, TimeUnit.SECONDS);
	}

	public void setLoginParams(BALoginParams params) {
		this.loginParams = params;
	}

	public void setCommandClock(CommandClock clock) {
		this.commandClock = clock;
	}

	public BALoginInfo getLoginInfo() {
		return loginInfo;
	}
	
	/**
	 * kicked and autoLogin keep their values across a reset.
	 */
	public void reset() {
		loginInfo = new BALoginInfo();
		loggedIn = false;
		connecting = false;
	}
	
	/**
	 * The scheduler is stopped and dropped, so the keep-alive task never runs again for this
	 * instance.
	 */
	public void onShutdown() {
		reset();
		scheduler.shutdownNow();
		scheduler = null;
	}
	
	public boolean isLoggedIn() {
		return loggedIn && !kicked;
	}

	/**
	 * Stricter than isLoggedIn: it is also false while reconnecting.
	 */
	public boolean needsHeartbeat() {
		return loggedIn && !connecting && !kicked;
	}

	public boolean isKicked() {
		return kicked;
	}
	
	public boolean isAutoLogin() {
		return this.autoLogin;
	}
	
	public void setAutoLogin(boolean enabled) {
		this.autoLogin = enabled;
	}
	
	private void sendHeartbeat() {
		if (needsHeartbeat()) {
			notifyListener(new HeartbeatRequest());
		}
	}

	/**
	 * Login params (LGN 8) in wire order: account, ssid, platform, password, pwdType, loginFlag,
	 * client version, update platform; then device, operation, SMS code and push id headers.
	 */
	public void sendLoginRequest(BALoginParams params) {
		EnterpriseProfile input = new EnterpriseProfile();
		input.setUid(params.getAccount());
		input.setSignature(params.getDomainName());
		input.setBirthday(params.getPlatform() + "");
		input.setNickname(params.getEncodedSecret());
		input.setAvatar(params.getPwdType() + "");
		input.setHobby(params.getLoginFlag() + "");
		input.setCompany(params.getClientVer());
		input.setFax(params.getUpdatePlatform() + "");
		input.setDepartment(params.getDeviceID());
		input.setPosition(params.getOpType() + "");
		input.setPhone(params.getOpData());
		input.setWebsite(params.getSMSCode());
		input.setRemark(params.getiPushID());
		notifyListener(new LoginRequest(input));
	}
	
	public void confirmScanLogin(String code, String scName, String password) {
		TripleInfo params = new TripleInfo();
		params.setFirst(code);
		params.setSecond(scName);
		params.setThird(password);
		notifyListener(new ScanLoginRequest(params));
	}

	@Override
	public void onStateChanged(boolean bool) {
		SdkLogger.debug("BALoginManager", "onConnect " + bool);
		if (bool) {
			sendLoginRequest(loginParams);
		}
		session.onLoginResult(bool);
	}

	@Override
	public void onStart() {
		if (!autoLogin || connecting) {
			connecting = true;
			session.onLostConnection();
		}
	}

	/**
	 * The reply's info object replaces loginInfo, so the connection fields from the old object are
	 * copied into it first. The parsed role value must be empty (giving 0) or a decimal integer
	 * for Integer.valueOf. The database name is set on the provider and DatabaseManager before the
	 * session hears of success.
	 */
	public void onLoginSuccess(LoginResponse response) {
		response.getLoginInfo().setPort(loginInfo.getPort());
		response.getLoginInfo().setServerAddress(loginInfo.getServerAddress());
		response.getLoginInfo().setUserId(loginInfo.getUserId());
		response.getLoginInfo().setNickName(loginInfo.getNickName());
		response.getLoginInfo().setHost(loginInfo.getHost());
		
		String roleAce = response.parseUploadLimit(response.getLoginInfo().getExtra("roleacexml"));
		if (TextUtils.isEmpty(roleAce)) {
			response.getLoginInfo().setRoleAce(0);
		} else {
			response.getLoginInfo().setRoleAce(Integer.valueOf(roleAce));
		}
		
		loginInfo = response.getLoginInfo();
		kicked = false;
		loggedIn = true;
		connecting = false;
		
		String dbName = BAUtil.getDbFileName(response.getLoginInfo().getAccountId(), response.getLoginInfo().getCallbackUrl(), response.getLoginInfo().getClientId());
		BAProvider.setDatabaseName(dbName);
		DatabaseManager.setUserId(dbName);

		session.onLoginSuccess(response);
	}

	public void onLoginFailed(int resultCode, String errorMessage) {
		loggedIn = false;
		session.onLoginFailed(resultCode, errorMessage);
	}

	/**
	 * params and headerMap are iterated, so neither may be null. The body text is set only when
	 * content is non-empty. The serial id is recorded before sending so accepts can match the
	 * reply.
	 */
	public void sendCommand(short commandCode, List<String> params, Map<String, String> headerMap, String content) {
		BaseRequest request = new BaseRequest() {
			
			@Override
			public void writeBody(Object out) {
				
			}
		};
		request.setCommandCode(commandCode);
		for (String param : params) {
			request.addParam(param);
		}
		for (Map.Entry<String, String> entry : headerMap.entrySet()) {
			request.setHeader(entry.getKey(), entry.getValue());
		}
		boolean text = !TextUtils.isEmpty(content);
		if (text) {
			request.setBodyText(content);
		}
		pendingIds.add("" + request.getSerialId());
		notifyListener(request);
	}

	public void onResponse(DefaultResponse response) {
		session.onCustomCommand(response);
	}

	public void onActiveLogout() {
		session.onActiveLogout();
	}
	
	public void onAutoLogin() {
		session.onAutoLogin();
	}
	
	public void onKicked(boolean offline) {
		loggedIn = false;
		connecting = false;
		kicked = true;
		session.onForceOut(offline);
	}

	
	@Override
	public boolean accepts(BaseCommand command) {
		if (command instanceof DefaultResponse) {
			DefaultResponse response = (DefaultResponse) command;
			short commandCode = response.getCommandCode();
			int id = response.getHeader().getSerialId();
			// replies to commands sent through sendCommand are handed over as they are
			if (pendingIds.contains("" + id)) {
				pendingIds.remove("" + id);
				onResponse(response);
				return true;
			}
			switch (commandCode) {
				case 11: {
					onActiveLogout();
					return true;
				}
				case 810: {
					FlagResponse notice = new FlagResponse(response);
					sendAck(notice.getAck());
					if(notice.getCount() == 5)
						onKicked(notice.isDescribed());
					return true;
				}
				case 8:
					LoginResponse data = new LoginResponse(response);
					if (data.isSuccess()) {
						onLoginSuccess(data);
					} else {
						onLoginFailed(data.getResultCode(), data.getMobile());
					}
					return true;
				case 266: {
					this.onAutoLogin();
					return true;
				}
				case 113:
					
					return true;
				case 114: {
					notifyListener(new HeartbeatReplyRequest());
					return true;
				}
				
			}
		}
		else if (command instanceof BaseRequest) {
			BaseRequest req = (BaseRequest) command;
			int sid = req.getCommandCode();
			switch (sid) {
				case 8: {
					onLoginFailed(BALoginInfo.RESULT_REQUEST_FAILED, "");
					return true;
				}
				case 113: {
					return true;
				}
				case 114: {
					return true;
				}
				
			}
		}
		return false;
	}
	
	/**
	 * Supplies the time of the last command in milliseconds, with 0 meaning no command yet.
	 */
	public interface CommandClock {
		long getLastCommandTime();
	}
}
