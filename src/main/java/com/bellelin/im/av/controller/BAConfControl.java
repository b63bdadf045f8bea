/*
 * Builds the JSON strings handed to the conference SDK for module creation, conference creation
 * and joining, SDK initialisation and video options. Each static method puts its arguments under
 * fixed keys in a new JSONObject and returns its text, or an empty string if a JSONException is
 * thrown.
 */
package com.bellelin.im.av.controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  使用OpenEyes SDK 需要|在会议中需要进行的一些设置| 转化为json字符串进行
 *    设置的，在这里提供一个将设置信息转化为相对应的json字符串格式的方法。
 */
public class BAConfControl {

    /**
     * 将创建模块的站点信息 -> json字符串格式
     * @param node_sitename
     * @return
     */
    public static String toJsonForCreateModuleCmdLine(String node_sitename) {
        String DocumentCmdLine = "";
        try {
            JSONObject sendMsgJson = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null site name yields an
            // empty object.
            sendMsgJson.put("siteName", node_sitename);
            DocumentCmdLine = sendMsgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DocumentCmdLine;
    }

    /**
     * 将创建会议需要的设置信息 -> json字符串格式
     * @param node_meetingpwd
     * @param node_displayname
     * @param node_username
     * @param node_meetingtopic
     * @return
     */
    public static String toJsonForCreateConfCmdLine(String node_meetingpwd, String node_displayname, String node_username, String node_meetingtopic) {
        String CreateMeetingCmdLine = "";
        try {
            JSONObject sendMsgJson = new JSONObject();
            sendMsgJson.put("meetingPassword", node_meetingpwd);
            sendMsgJson.put("displayName", node_displayname);
            sendMsgJson.put("username", node_username);
            // Any null argument is left out of the output rather than written as null, since put
            // drops that key.
            sendMsgJson.put("meetingTopic",node_meetingtopic);
            CreateMeetingCmdLine = sendMsgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CreateMeetingCmdLine;
    }

    /**
     * 将进入会议的设置信息 -> json字符串格式
     * @param node_meetingid
     * @param node_meetingpwd
     * @param node_displayname
     * @param node_username
     * @return
     */
    public static String toJsonForJoinConfCmdLine(String node_meetingid, String node_meetingpwd, String node_displayname, String node_username) {
        String JoinMeetingCmdLine = "";
        try {
            JSONObject sendMsgJson = new JSONObject();
            // Unlike the create command, this one carries a meetingId and no meetingTopic.
            sendMsgJson.put("meetingId", node_meetingid);
            sendMsgJson.put("meetingPassword", node_meetingpwd);
            sendMsgJson.put("displayName", node_displayname);
            sendMsgJson.put("username", node_username);
            JoinMeetingCmdLine = sendMsgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JoinMeetingCmdLine;
    }

    /**
     * Builds the init command from the app credentials under the keys appKey and appPwd; as with
     * the other builders, a null argument drops its key.
     */
    public static String toJsonForInitSDK(String node_appKey, String node_appPwd) {
        String json = "";
        try {
            JSONObject sendMsgJson = new JSONObject();
            sendMsgJson.put("appKey", node_appKey);
            sendMsgJson.put("appPwd", node_appPwd);
            json = sendMsgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /*
	 * 视频选项 bInvite true 显示邀请界面
	 */
    public static String toJsonForOption(boolean bInvite){
        String option ="";
        try{
            JSONObject sendMsgJson = new JSONObject();
            // The boolean is written as a JSON true or false literal, not a string, e.g.
            // {"showInvitedView":true}.
            sendMsgJson.put("showInvitedView", bInvite);
            option = sendMsgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return option;
    }

}
