/*
 * Collects the settings for one login request and carries them across components as a Parcelable.
 * The two-argument setters setPassword and setToken keep the plain text and pass it to
 * setEncodedSecret or setEncodedServerKey, which store an encoded form picked by a type code.
 * isValid checks the host, port, user name and plain password. Many setters are second names over
 * the same field, so the last call through any of them wins, and writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.bellelin.basdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.basdk.util.BAUtil;

/**
 * 用户登录参数设置
 */
public class BALoginParams implements Parcelable {
	/**
	 * host is also written by setServerAddress and setServerIP, port by setServerPort, and
	 * userName by setAccount.
	 */
	private String host;
	private int port;
	private String userName;
	private String password;
	/**
	 * encodedSecret and encodedServerKey hold the encoded forms; encodeType and
	 * serverKeyEncodeType record the type code that produced them.
	 */
	private String encodedSecret;
	private String encodedServerKey;
	private int encodeType;
	private int serverKeyEncodeType;
	private int loginMode;
	private int connectTimeout;
	private int timeout;
	private int protocol;
	private String language;
	private String deviceType;
	private String deviceId;
	private String token;
	/**
	 * ssid is written by setSsid and setDomainName, platform by setClientType, updatePlatform by
	 * setClientVersion, loginFlag by setManageType, clientVer by setAppVersion and opData by
	 * setSerialNumber.
	 */
	private String ssid;
	private int platform;
	private int updatePlatform;
	private int loginFlag;
	private String clientVer;
	private int opType;
	private String opData;
	private String smsCode;
	private String iPushID;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isValid() {
		// The port must be between 1 and 65534, so 0, negative values and 65535 fail. The check
		// reads password, not encodedSecret: with host "h", port 8080, user "u" and password "p"
		// it returns true even if the secret was set with type -1.
		return !TextUtils.isEmpty(host) && port > 0 && port < 65535
				&& !TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(password);
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public int getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(int loginMode) {
		this.loginMode = loginMode;
	}

	public String getEncodedSecret() {
		return encodedSecret;
	}

	/**
	 * 加密方式设定
	 * 
	 * @param type
	 *            :-1:不加密 0:不变;1:MD5;2:AES
	 */
	public void setEncodedSecret(String secret, int type) {
		// encodeType is assigned before the switch, so it records the given type even when the
		// switch does not know it. Type 0 and any unknown type store the secret unchanged, so a
		// call with type 7 keeps the secret as is and sets encodeType to 7. Type -1 ignores the
		// secret entirely.
		this.encodeType = type;
		switch (type) {
		case -1:
			this.encodedSecret = "";
			break;
		case 0:
			this.encodedSecret = secret;
			break;
		case 1:
			this.encodedSecret = BAUtil.md5Hex(secret);
			break;
		case 2:
			this.encodedSecret = AesHelper.encryptBase64(secret);
			break;
		default:
			this.encodedSecret = secret;
			this.encodeType = type;
		}
	}

	public int getEncodeType() {
		return encodeType;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int timeout) {
		this.connectTimeout = timeout;
	}

	/**
	 * Nothing is initialised: ints start at 0 and strings at null, so isValid is false until the
	 * host, port, user name and password are all set.
	 */
	public BALoginParams() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.host);
		dest.writeInt(this.port);
		dest.writeString(this.userName);
		dest.writeString(this.password);
		dest.writeInt(this.timeout);
		dest.writeString(this.encodedSecret);
		dest.writeInt(this.encodeType);
		dest.writeInt(this.protocol);
		dest.writeString(this.language);
		dest.writeInt(this.connectTimeout);
		dest.writeInt(this.loginMode);
		dest.writeString(this.deviceType);
		dest.writeString(this.deviceId);
		dest.writeString(this.encodedServerKey);
		dest.writeString(this.token);
		dest.writeString(this.ssid);
		dest.writeInt(this.platform);
		dest.writeInt(this.updatePlatform);
		dest.writeInt(this.loginFlag);
		dest.writeString(this.clientVer);
		dest.writeInt(this.opType);
		dest.writeString(this.opData);
		dest.writeString(this.smsCode);
		dest.writeString(this.iPushID);
	}

	/**
	 * Reads in writeToParcel's order; a value read out of turn shifts every later field.
	 */
	protected BALoginParams(Parcel in) {
		this.host = in.readString();
		this.port = in.readInt();
		this.userName = in.readString();
		this.password = in.readString();
		this.timeout = in.readInt();
		this.encodedSecret = in.readString();
		this.encodeType = in.readInt();
		this.protocol = in.readInt();
		this.language = in.readString();
		this.connectTimeout = in.readInt();
		this.loginMode = in.readInt();
		this.deviceType = in.readString();
		this.deviceId = in.readString();
		this.encodedServerKey = in.readString();
		this.token = in.readString();
		this.ssid = in.readString();
		this.platform = in.readInt();
		this.updatePlatform = in.readInt();
		this.loginFlag = in.readInt();
		this.clientVer = in.readString();
		this.opType = in.readInt();
		this.opData = in.readString();
		this.smsCode = in.readString();
		this.iPushID = in.readString();
	}

	public static final Creator<BALoginParams> CREATOR = new Creator<BALoginParams>() {
		@Override
		public BALoginParams createFromParcel(Parcel source) {
			return new BALoginParams(source);
		}

		@Override
		public BALoginParams[] newArray(int size) {
			return new BALoginParams[size];
		}
	};

	public String getEncodedServerKey() {
		return encodedServerKey;
	}

	/**
	 * 后台令牌加密方式
	 * 
	 * @param serverKey
	 *            :不加密的服务器密钥
	 * @param serverKeyEncodeType
	 *            :-1:不加密 0:不变;1:MD5;2:AES
	 */
	public void setEncodedServerKey(String serverKey, int serverKeyEncodeType) {
		// Same rules as setEncodedSecret: the type is recorded before the switch, -1 stores "",
		// and 0 or an unknown type keeps serverKey unchanged.
		this.serverKeyEncodeType = serverKeyEncodeType;
		switch (serverKeyEncodeType) {
		case -1:
			this.encodedServerKey = "";
			break;
		case 0:
			this.encodedServerKey = serverKey;
			break;
		case 1:
			this.encodedServerKey = BAUtil.md5Hex(serverKey);
			break;
		case 2:
			this.encodedServerKey = AesHelper.encryptBase64(serverKey);
			break;
		default:
			this.encodedServerKey = serverKey;
			this.serverKeyEncodeType = serverKeyEncodeType;
		}
	}

	/** The login's params (LGN 8): account, ssid, platform, password, pwdType, loginFlag, client version, update platform. */
	public String getAccount() {
		return userName;
	}

	public void setAccount(String account) {
		this.userName = account;
	}

	public String getDomainName() {
		return ssid;
	}

	public void setDomainName(String ssid) {
		this.ssid = ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setServerAddress(String host) {
		this.host = host;
	}

	public void setServerIP(String host) {
		this.host = host;
	}

	public void setServerPort(int port) {
		this.port = port;
	}

	/** Keeps the text and its encoded form (type -1 none, 0 as is, 1 MD5, 2 AES). */
	public void setPassword(String password, int type) {
		// password keeps the plain text while encodedSecret gets the encoded form; a call with "p"
		// and type 1 leaves password "p" and encodeType 1.
		this.password = password;
		setEncodedSecret(password, type);
	}

	/**
	 * getPwdType is another name for getEncodeType.
	 */
	public int getPwdType() {
		return encodeType;
	}

	public void setToken(String token, int type) {
		// token keeps the plain value and encodedServerKey the encoded one, following
		// setEncodedServerKey's type rules.
		this.token = token;
		setEncodedServerKey(token, type);
	}

	public int getPlatform() {
		return platform;
	}

	/** BALoginActivity's name for the operation type (header OpType; its twin calls setOpType). */
	public void setPlatform(int opType) {
		this.opType = opType;
	}

	public void setClientType(int platform) {
		// setClientType writes platform, which getPlatform reads; setPlatform writes opType
		// instead.
		this.platform = platform;
	}

	public int getUpdatePlatform() {
		return updatePlatform;
	}

	public void setUpdatePlatform(int updatePlatform) {
		this.updatePlatform = updatePlatform;
	}

	/**
	 * setClientVersion takes an int and writes updatePlatform; the client version string is set by
	 * setClientVer or setAppVersion.
	 */
	public void setClientVersion(int updatePlatform) {
		this.updatePlatform = updatePlatform;
	}

	public int getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	/**
	 * setManageType writes loginFlag, the same field as setLoginFlag.
	 */
	public void setManageType(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getClientVer() {
		return clientVer;
	}

	public void setClientVer(String clientVer) {
		this.clientVer = clientVer;
	}

	public void setAppVersion(String clientVer) {
		this.clientVer = clientVer;
	}

	public String getDeviceID() {
		return deviceId;
	}

	public void setDeviceID(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getOpType() {
		return opType;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

	public String getOpData() {
		return opData;
	}

	public void setOpData(String opData) {
		this.opData = opData;
	}

	/**
	 * setSerialNumber writes opData, the same field as setOpData.
	 */
	public void setSerialNumber(String opData) {
		this.opData = opData;
	}

	public String getSMSCode() {
		return smsCode;
	}

	/** The SMS code text ("phone_code"); the type argument is the callers' encoding flag. */
	public void setSMSCode(String smsCode, int type) {
		this.smsCode = smsCode;
	}

	public String getiPushID() {
		return iPushID;
	}

	public void setiPushID(String iPushID) {
		this.iPushID = iPushID;
	}
}
