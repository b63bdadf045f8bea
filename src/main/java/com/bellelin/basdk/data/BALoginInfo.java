/*
 * Holds the session data of one login and carries it between Android components as a Parcelable.
 * Many accessors are second names over the same few fields, so writing through one name changes
 * what the others return: setAccount and getUserId share userId, and setUserID and getClientSecret
 * share clientSecret. Reply headers enter the extras map through putValues with lowercased keys,
 * and getExtra and its three wrappers read them back through StringCodec.decode. setExpireTime
 * derives both the login time and the clock offset, and writeToParcel and the Parcel constructor
 * must list the fields in the same order.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellelin.basdk.crypto.DigestUtil;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.StringCodec;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户登录信息Bean
 */
public class BALoginInfo implements Parcelable {
	/**
	 * Login state codes 29 to 32 and a default port value; the states are plain values, not bits,
	 * so compare them with ==.
	 */
	public static int STATE_LOGIN = 29;
	public static int STATE_LOGOUT = 30;
	public static int STATE_RELOGIN = 31;
	public static int STATE_KICKED = 32;
	public static int DEFAULT_PORT = 10086;
	/** errorCode of loginFailed when the login got no answer (no reply, timeout). */
	public static final int DEFAULT_ERROR_CODE = -1;
	public static final int LOGIN_TIME_OUT = DEFAULT_ERROR_CODE;
	public static final int RESULT_REQUEST_FAILED = DEFAULT_ERROR_CODE;
	/** Login error codes (param 0 of a failed login reply) asking for, or refusing, an SMS code. */
	public static final int ERROR_NEED_CONFIRM = 45;
	public static final int ERROR_CODE_INVALID = 46;
	public static final int ERROR_CODE_EXPIRED = 47;
	public static final int ERROR_CODE_MISSING = 48;
	/**
	 * Second names for the four SMS codes above; each pair holds the same int, so either name
	 * matches the same reply code.
	 */
	public static final int LOGIN_NEEDMSCODE = ERROR_NEED_CONFIRM;
	public static final int LOGIN_INVALID_SMSCODE = ERROR_CODE_INVALID;
	public static final int LOGIN_OVERTIME_SMSCODE = ERROR_CODE_EXPIRED;
	public static final int LOGIN_SMSCODE_SERVER = ERROR_CODE_MISSING;
	/**
	 * Other accessors share these fields: userId backs getAccount, getAccountId and setAccount;
	 * clientId backs getSSID, getSsid, getDomain and setDomain; clientSecret backs getUserID,
	 * getUid and setUserID; callbackUrl backs getUserName and setUserName.
	 */
	private String userId;
	private String nickName;
	private String extraUrl;
	private String ticket;
	private String signKey;
	private String host;
	private int port;
	private String clientId;
	private String clientSecret;
	private String callbackUrl;
	/**
	 * putValues lowercases its keys, but addExtras stores keys as given, so a mixed-case key added
	 * through addExtras is never found by getExtra, which lowercases the name it looks up.
	 */
	private Map<String, String> extras;
	private boolean autoLogin;
	/**
	 * Both constructors set this to "iPushID" first; the Parcel constructor then overwrites it
	 * with the parceled value.
	 */
	public String pushIdKey;
	private int sessionType;
	private String sessionKey;
	private String token;
	private long expireTime;
	private long expiresIn;
	/**
	 * uploadLimit is written only by setRoleAce and otherwise just travels through the parcel.
	 */
	private int uploadLimit;
	private String password;

	public BALoginInfo() {
		pushIdKey = "iPushID";
		extras = new HashMap<String, String>();
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getToken() {
		// The token is computed once and cached, so later changes to clientId, clientSecret or the
		// appid and appsecret extras do not change it, and a parceled copy keeps the cached value.
		// A missing extra or null field joins the text as "null" through Java string concatenation
		// before DigestUtil.sha256 is applied.
		if (this.token == null) {
			this.token = DigestUtil.sha256(extras.get("appid")
					+ extras.get("appsecret") + clientId
					+ clientSecret);
		}
		return token;
	}

	/**
	 * expireTime ends up in epoch milliseconds; expiresIn is the local clock minus that time, the
	 * offset callers subtract from the local clock to get server time.
	 */
	public void setExpireTime(String expireTime) {
		String dateString = BAUtil.convertTimeZone(expireTime,
				"yyyy-MM-dd HH:mm:ss");
		this.expireTime = BAUtil.parseTimeMillis(dateString,
				"yyyy-MM-dd HH:mm:ss");
		// The local clock is cut to whole seconds before subtracting: with now at 7,500,456 ms and
		// a parsed time of 7,000,000 ms, nowTime is 7,500,000 and expiresIn is 500,000.
		long nowTime = System.currentTimeMillis() / 1000 * 1000;
		this.expiresIn = nowTime - this.expireTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	private String serverAddress;

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void addExtras(Map<String, String> extras) {
		this.extras.putAll(extras);
	}

	/**
	 * 获取登录扩展信息的配置字段值
	 * 
	 * @param name
	 *            配置字段名字
	 */
	public String getExtra(String name) {
		// A null name throws here because toLowerCase is called on it; an absent or empty value is
		// handed to StringCodec.decode as an empty string rather than null.
		String value = extras.get(name.toLowerCase(Locale.getDefault()));
		if (TextUtils.isEmpty(value))
			value = "";
		return StringCodec.decode(value);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setExtraUrl(String extraUrl) {
		this.extraUrl = extraUrl;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public void setPushIdKey(String pushIdKey) {
		this.pushIdKey = pushIdKey;
	}

	/** The login reply's params: 0 user id, 1 ssid, 2 account, 3 user name, 4 session id. */
	public String getUserID() {
		return clientSecret;
	}

	public void setUserID(String userID) {
		this.clientSecret = userID;
	}

	public String getUid() {
		return clientSecret;
	}

	public String getSSID() {
		return clientId;
	}

	public String getSsid() {
		return clientId;
	}

	public String getDomain() {
		return clientId;
	}

	public void setDomain(String domain) {
		this.clientId = domain;
	}

	public String getAccount() {
		return userId;
	}

	public String getAccountId() {
		return userId;
	}

	public void setAccount(String account) {
		this.userId = account;
	}

	public String getUserName() {
		return callbackUrl;
	}

	public void setUserName(String userName) {
		this.callbackUrl = userName;
	}

	public String getAuthen() {
		return extraUrl;
	}

	/** Server time of the login, in seconds (callers compare it with AV command time / 1000). */
	public long getLoginTime() {
		// Integer division drops the milliseconds, so an expireTime of 5,250 gives 5; before
		// setExpireTime is called it returns 0.
		return expireTime / 1000;
	}

	public long getTimeOffset() {
		return expiresIn;
	}

	/**
	 * setBody writes the same sessionKey field as setSessionKey.
	 */
	public void setBody(String body) {
		this.sessionKey = body;
	}

	/**
	 * getLoginServer and getServerIp both return host, not serverAddress; the two are separate
	 * fields set by separate setters.
	 */
	public String getLoginServer() {
		return host;
	}

	public String getServerIp() {
		return host;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * getValue, getConfig and getProperty are plain wrappers that share getExtra's lowercase
	 * lookup and decoding.
	 */
	public String getValue(String name) {
		return getExtra(name);
	}

	public String getConfig(String name) {
		return getExtra(name);
	}

	public String getProperty(String name) {
		return getExtra(name);
	}

	/** Login reply headers, keys lowercased as getExtra looks them up. */
	public void putValues(Map<String, String> values) {
		for (Map.Entry<String, String> entry : values.entrySet()) {
			// A null key throws on toLowerCase. Keys differing only in case collapse to one entry,
			// so "Host" and "host" keep whichever value is iterated last.
			extras.put(entry.getKey().toLowerCase(Locale.getDefault()), entry.getValue());
		}
	}

	public void setRoleAce(int roleAce) {
		this.uploadLimit = roleAce;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.nickName);
		dest.writeString(this.serverAddress);
		dest.writeInt(this.port);
		dest.writeString(this.host);
		dest.writeString(this.clientId);
		dest.writeString(this.clientSecret);
		dest.writeString(this.callbackUrl);
		dest.writeString(this.extraUrl);
		dest.writeString(this.ticket);
		dest.writeString(this.signKey);
		dest.writeByte(this.autoLogin ? (byte) 1 : (byte) 0);
		dest.writeString(this.token);
		dest.writeLong(this.expiresIn);
		dest.writeLong(this.expireTime);
		dest.writeString(this.sessionKey);
		dest.writeInt(this.uploadLimit);
		dest.writeString(this.password);
		dest.writeInt(this.extras.size());
		dest.writeString(this.pushIdKey);
		dest.writeInt(this.sessionType);
		for (Map.Entry<String, String> entry : this.extras.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	/**
	 * Reads in exactly writeToParcel's order. The defaults set first are replaced: pushIdKey by
	 * the parceled string, and extras by a map sized to the parceled count and filled pair by
	 * pair.
	 */
	protected BALoginInfo(Parcel in) {
		this.pushIdKey = "iPushID";
		this.extras = new HashMap<String, String>();
		this.userId = in.readString();
		this.nickName = in.readString();
		this.serverAddress = in.readString();
		this.port = in.readInt();
		this.host = in.readString();
		this.clientId = in.readString();
		this.clientSecret = in.readString();
		this.callbackUrl = in.readString();
		this.extraUrl = in.readString();
		this.ticket = in.readString();
		this.signKey = in.readString();
		this.autoLogin = in.readByte() != 0;
		this.token = in.readString();
		this.expiresIn = in.readLong();
		this.expireTime = in.readLong();
		this.sessionKey = in.readString();
		this.uploadLimit = in.readInt();
		this.password = in.readString();
		int tmpExtrasSize = in.readInt();
		this.pushIdKey = in.readString();
		this.sessionType = in.readInt();
		this.extras = new HashMap<String, String>(tmpExtrasSize);
		for (int i = 0; i < tmpExtrasSize; i++) {
			String key = in.readString();
			String value = in.readString();
			this.extras.put(key, value);
		}
	}

	public static final Creator<BALoginInfo> CREATOR = new Creator<BALoginInfo>() {
		@Override
		public BALoginInfo createFromParcel(Parcel source) {
			return new BALoginInfo(source);
		}

		@Override
		public BALoginInfo[] newArray(int size) {
			return new BALoginInfo[size];
		}
	};
}
