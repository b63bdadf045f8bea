package com.bellelin.im.av.helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.conf.callback.UserCallback;
import renmelio.facade.SdkManager;

/**
 * The IM screens' helper for calls and meetings over the conference SDK: builds the JSON the SDK
 * takes (login keys, module configuration, create and join parameters, video options) and creates
 * or joins a conference with a callback for its events.
 */
public class AVHelper {

	private static String toJson(Object... nameValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < nameValues.length; i += 2) {
				json.put((String) nameValues[i], nameValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** SDK login: the site key and password the IM server gave. */
	public static String buildLoginParams(String appKey, String appPwd) {
		return toJson("appKey", appKey, "appPwd", appPwd);
	}

	/**
	 * The module configuration: the conference site (host[:port]), whether meetings have a host,
	 * the modules (TBConfModuleMacros bits) and the meeting duration in seconds (0: open end).
	 */
	public static String buildSdkKey(String siteName, boolean hasHost, int module, long duration) {
		return toJson("siteName", siteName, "hasHost", hasHost, "module", module, "meetingDuration", duration);
	}

	/** Creating a meeting: its password, the creator's display and user name, the user password and the topic. */
	public static String buildCreateToken(String meetingPwd, String displayName, String userName, String userPwd, String topic) {
		return toJson("meetingPassword", meetingPwd, "displayName", displayName, "username", userName,
				"userPwd", userPwd, "meetingTopic", topic);
	}

	/** Joining a meeting: its id and password, the display and user name, and the user type and password. */
	public static String buildJoinToken(String meetingId, String meetingPwd, String displayName, String userName,
			String userType, String userPwd, String headPortrait) {
		return toJson("meetingId", meetingId, "meetingPassword", meetingPwd, "displayName", displayName,
				"username", userName, "userType", userType, "userPwd", userPwd, "headPortrait", headPortrait);
	}

	/** The video module options: several videos at once, and whether names show on them. */
	public static String buildVideoOptions(String multiVideos, String showDisplayName) {
		return toJson("supportMuiltVideos", multiVideos, "showDisplayname", showDisplayName);
	}

	/** Creates a meeting with these parameters; the callback hears the result. Returns the SDK's code. */
	public static int createConference(UserCallback callback, String createToken) {
		SdkManager.getInstance().getCoreModule().setUserCallback(callback);
		return SdkManager.getInstance().getCoreModule().create(createToken);
	}

	/** Joins a meeting with these parameters; the callback hears the result. Returns the SDK's code (0: joining). */
	public static int joinConference(Context context, UserCallback callback, String joinToken) {
		SdkManager.getInstance().getCoreModule().setUserCallback(callback);
		return SdkManager.getInstance().getCoreModule().join(joinToken);
	}
}
