/*
 * Static helpers that each build a flat JSON object from their arguments and return it as a
 * string. Each one returns the initial empty string if JSONException is raised.
 */
package com.dorraria.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

    public static String buildMultiVideosJson(boolean muiltVideos){
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The key is spelled "supportMuiltVideos", so true gives {"supportMuiltVideos":true}.
            jsonObject.put("supportMuiltVideos",muiltVideos);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static String buildSiteJson(String siteName, boolean hasHost, int module){
        String json = "";
        try {
            JSONObject object = new JSONObject();
            // With org.json, a null siteName removes the key instead of storing null.
            object.put("siteName", siteName);
            object.put("hasHost", hasHost);
            // For example, "a", true and 2 give an object with siteName "a", hasHost true and
            // module 2.
            object.put("module", module);

            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String buildMeetingJson(String meetingId, String password, String nickName, String username, int userType, String userPwd){
            String json = "";
            try {
                JSONObject object = new JSONObject();
                object.put("meetingId", meetingId);
                object.put("meetingPassword", password);
                object.put("displayName", nickName);
                object.put("username", username);
                object.put("userType", userType);
                // the user password is only sent for user type 1
                if(1 == userType){
                    // For any other type the key is left out entirely; type 0 gives five keys and
                    // type 1 gives six.
                    object.put("userPwd", userPwd);
                }

                json = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return json;
    }

    public static String buildAppKeyJson(String appKey, String appPwd){
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("appKey", appKey);
            // As with the other builders, a null value leaves its key out of the object.
            object.put("appPwd", appPwd);

            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
