/*
 * Process-wide entry point that checks conference requests given as JSON strings and starts
 * ConfWithDataActivity for them. initConfig runs only once until release succeeds. It turns
 * siteName and hasHost into a site JSON that is passed to the SDK core module. joinConf and
 * createConf check their required fields and return 2 for any missing field or malformed input,
 * and 0 once the activity is started. parseJson is the shared filter that keeps only known keys,
 * as strings.
 */
package com.dorraria.conf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.ConfSettings;
import com.dorraria.json.JsonBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.base.util.NumberParser;
import renmelio.facade.SdkManager;

public class ConfLauncher {

	private static ConfLauncher instance = new ConfLauncher();

	/**
	 * Guards initConfig. It is set before parsing, so a failed parse still counts as initialized
	 * until release succeeds.
	 */
	private boolean initialized = false;
	private String siteJson = "";
	private ConfCallback callback = null;

	public static ConfLauncher getInstance() {
		return instance;
	}

	public int initSdk(Context context, String appkey) {
		return SdkManager.getInstance().init(context, appkey);
	}

	/**
	 * Returns 1 when already initialized, 2 when confInfo cannot be parsed, and 0 otherwise. A
	 * missing siteName falls back to a built-in site name, and a missing hasHost falls back to
	 * true.
	 */
	public int initConfig(String confInfo) {
		
		if (!initialized) {
			initialized = true;
		} else {
			return 1;
		}
		
		String confAddr = "";
		boolean hasHost = true;
		try {
			Map<String, String> result = parseJson(confInfo);
			if (result.containsKey("siteName")) {
				confAddr = result.get("siteName");
			} else {
				confAddr = "mobile.conf-site.example";
			}

			if (result.containsKey("hasHost")) {
				// parseJson stores this value from getBoolean, so it is always "true" or "false"
				// here, and Boolean.valueOf reads it back exactly.
				hasHost = Boolean.valueOf(result.get("hasHost"));
			} else {
				hasHost = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		siteJson = JsonBuilder.buildSiteJson(confAddr, hasHost, 1471);
		SdkManager.getInstance().getCoreModule().setSiteJson(siteJson);
		return 0;

	}

	/**
	 * Only a zero result from the core module clears initialized, so after a failed release a
	 * second initConfig still returns 1.
	 */
	public int release() {
		int errCode = SdkManager.getInstance().getCoreModule().release();
		if (errCode == 0) {
			initialized = false;
		}
		return errCode;
	}

	/**
	 * Checks and launches. A non-numeric userType becomes 0. A non-zero type needs username, plus
	 * userPwd when userType was given. meetingId, displayName and meetingPassword are always
	 * required. Example: {"userType":"2","username":"a"} without userPwd returns 2. With userType
	 * "x" the user counts as type 0 and needs neither username nor userPwd.
	 */
	public int joinConf(Context context, String confInfo) {
		try {
			Map<String, String> result = parseJson(confInfo);
			// without a userType entry a user name is required
			int userType = 1;
			if (result.containsKey("userType")) {
				try {
					userType = Integer.parseInt(result.get("userType"));
				} catch (NumberFormatException e) {
					userType = 0;
				}
				if (0 != userType) {
					if (TextUtils.isEmpty(result.get("userPwd"))) {
						return 2;
					}
				}
			}

			if (0 != userType) {
				if (TextUtils.isEmpty(result.get("username"))) {
						return 2;
				}
			}
			if (TextUtils.isEmpty(result.get("meetingId"))) {
				return 2;
			}
			if (TextUtils.isEmpty(result.get("displayName"))) {
				return 2;
			}
			if (TextUtils.isEmpty(result.get("meetingPassword"))) {
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TBConfUISDK", "joinConf:" + e.getLocalizedMessage());
			return 2;
		}
		// The whole confInfo string is passed under "joinConf", not the parsed map.
		Intent intent = new Intent(context, ConfWithDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("joinConf", confInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
		return 0;
	}

	/**
	 * Always returns 0. Malformed JSON is only logged and leaves the setting as it was. Only a
	 * present showInvitedView key changes the shared ConfSettings flag.
	 */
	public int applyInvitedViewOption(String confOption) {
		try {
			Map<String, String> result = parseJson(confOption);
			if (result.containsKey("showInvitedView")) {
				ConfSettings.getInstance().showInvitedView = Boolean.valueOf(result.get("showInvitedView"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public void setCallback(ConfCallback callback) {
		this.callback = callback;
	}
	
	public ConfCallback getCallback() {
		return callback;
	}

	/**
	 * userType defaults to 0, and only type 1 requires userPwd, which is then forwarded. username,
	 * displayName and meetingPassword are always required. The extras carry the raw JSON under
	 * "createConf", plus displayName, userPwd (empty unless type 1) and userType.
	 */
	public int createConf(Context context, String confInfo) {
		String displayName = "";
		String userPwd = "";
		int userType = 0;
		try {
			Map<String, String> result = parseJson(confInfo);
			if (result.containsKey("userType")) {
				userType = NumberParser.parseIntOr(result.get("userType"), 0);
				if (1 == userType) {
					if (TextUtils.isEmpty(result.get("userPwd"))) {
						return 2;
					}
					userPwd = result.get("userPwd");
				}
			}

			if (TextUtils.isEmpty(result.get("username"))) {
				return 2;
			}

			if (TextUtils.isEmpty(result.get("displayName"))) {
				return 2;
			}
			displayName = result.get("displayName");

			if (TextUtils.isEmpty(result.get("meetingPassword"))) {
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TBConfUISDK", "createConf:" + e.getLocalizedMessage());
			return 2;
		}
		Intent intent = new Intent(context, ConfWithDataActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("createConf", confInfo);
		bundle.putString("displayName", displayName);
		bundle.putString("userPwd", userPwd);
		bundle.putInt("userType", userType);

		intent.putExtras(bundle);
		context.startActivity(intent);
		return 0;
	}

	/**
	 * Copies only the recognised keys into a flat string map. hasHost and showInvitedView are read
	 * with getBoolean and stored as "true" or "false". A value that getString or getBoolean cannot
	 * read throws JSONException, and each caller turns that into its own result.
	 */
	private Map<String, String> parseJson(String json) throws JSONException {
		Map<String, String> result = new HashMap<>();
		// Only the input length is logged, so passwords it contains stay out of the log.
		Log.d("TBConfUISDK", "_parsonJson: length=" + (json == null ? 0 : json.length()));

		// Text that is not a JSON object throws here, before any key is read.
		JSONObject jsonObj = new JSONObject(json);
		Iterator<String> iterator = jsonObj.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key.equals("meetingId")) {
				result.put("meetingId", jsonObj.getString(key));
			} else if (key.equals("displayName")) {
				result.put("displayName", jsonObj.getString(key));
			} else if (key.equals("username")) {
				result.put("username", jsonObj.getString(key));
			} else if (key.equals("meetingPassword")) {
				result.put("meetingPassword", jsonObj.getString(key));
			} else if (key.equals("meetingHostPwd")) {
				result.put("meetingHostPwd", jsonObj.getString(key));
			} else if (key.equals("meetingTopic")) {
				result.put("meetingTopic", jsonObj.getString(key));
			} else if (key.equals("siteName")) {
				result.put("siteName", jsonObj.getString(key));
			} else if (key.equals("userType")) {
				result.put("userType", jsonObj.getString(key));
			} else if (key.equals("headPortrait")) {
				result.put("headPortrait", jsonObj.getString(key));
			} else if (key.equals("autoAdjustVideoBitrate")) {
				result.put("autoAdjustVideoBitrate", jsonObj.getString(key));
			} else if (key.equals("showDisplayName")) {
				result.put("showDisplayName", jsonObj.getString(key));
			} else if (key.equals("hasHost")) {
				result.put("hasHost", "" + jsonObj.getBoolean(key));
			}else if(key.equals("userPwd")){
				result.put("userPwd", "" + jsonObj.getString(key));
			}else if(key.equals("showInvitedView")){
				result.put("showInvitedView", "" + jsonObj.getBoolean(key));
			}
			else {
				// Unknown keys are logged by name only and dropped, so values never reach the log.
				Log.d("TBConfUISDK", "key1:" + key);
			}
		}

		return result;
	}

}
