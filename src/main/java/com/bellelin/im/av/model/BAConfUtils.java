package com.bellelin.im.av.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM's JSON for the conference SDK's video module configuration.
 */
public class BAConfUtils {

	/** Several videos at once, and whether the own camera follows the device orientation ("true"/"false"). */
	public static String toJsonForVideoConfigure(String supportMuiltVideos, String monitorOriention) {
		JSONObject json = new JSONObject();
		try {
			json.put("supportMuiltVideos", supportMuiltVideos);
			json.put("bIsMonitorOriention", monitorOriention);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
