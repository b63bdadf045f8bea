/*
 * Builds the JSON strings passed as configuration and command-line arguments for app-key
 * initialisation, site setup, joining or creating a meeting, and view options. Every method is a
 * static builder with no shared state: it fills a fresh JSONObject with fixed key names taken from
 * its parameters and returns the object's compact text. When a JSONException occurs, the stack
 * trace is printed and the empty string set at the start is returned, so callers should treat an
 * empty result as a failed build. No method depends on another, and there is no required call
 * order.
 */
package com.dorraria.joinconf;

import org.json.JSONException;
import org.json.JSONObject;

public class TBConfManager {
    public static final String TAG = "test";


    /**
     *  视频配置项（supportMuiltVideos 是否支持同时显示多个自己摄像头的画面）
     */
    public static String toJsonForVideoConfigure(boolean bSupportMuiltVideos) {
        String cmdVideoConfig = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // The value is written as a JSON boolean, so true gives {"supportMuiltVideos":true}.
            jsonObject.put("supportMuiltVideos", bSupportMuiltVideos);

            cmdVideoConfig = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdVideoConfig;
    }

    /**
     * cmdLine_init 参数 设置会议所属站点
     *
     * @param node_sitename - Sitename
     * @param hasHost       - 是否拥有创建会议权限
     */
    public static String toJsonForConfCmdLineInit(String node_sitename, boolean hasHost, int moduleType) {
        String cmdLine_init = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sitename", node_sitename);/*针对企业用户需要用到的站点名，普通用户可以忽略*/
            jsonObject.put("hasHost", hasHost);
            // moduleType is stored as a JSON number, so passing 2 adds "module":2 next to the
            // sitename and hasHost keys.
            jsonObject.put("module", moduleType);

            cmdLine_init = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine_init;
    }

    /**
     * cmdLine 参数 加入会议，加入已有的会议
     *
     * @param node_meetingid    - 会议号
     * @param node_meetingpwd   - 会议密码，如果不需要密码，那么可以给null
     * @param node_displayname  - 显示名
     * @param node_username     - 昵称，一般给null就行
     * @param userType          - 用户类型：1成员密码入会
     *                                  2旁听密码入会
     *                                  3嘉宾密码入会
     *                                  4用户去指定旁听密码
     * @param userPwd           - 用户密码，仅在userType为1时写入
     */
    public static String toJsonForJoinConfCmdLine(String node_meetingid, String node_meetingpwd, String node_displayname, String node_username
            , int userType, String userPwd) {
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meetingId", node_meetingid);
            // In org.json, putting a null value removes the key, so a null password, display name
            // or username is left out of the output instead of being written as null.
            jsonObject.put("meetingPassword", node_meetingpwd);
            jsonObject.put("displayname", node_displayname);
            jsonObject.put("username", node_username);
            jsonObject.put("userType", userType);
            // userType is always written, but userPwd is added only for type 1; for example,
            // userType 2 gives "userType":2 with no userPwd key, even if a password was passed.
            if (1 == userType) {
                jsonObject.put("userPwd", userPwd);
            }

            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine;
    }

    /**
     * cmdLine 参数，创建会议，或者自动创建会议，或者召测联系人
     *
     * @param node_meetingpwd   - 会议密码，如果不需要密码，那么可以给null
     * @param node_displayname  - 显示名
     * @param node_username     - 昵称，一般给null就行
     * @param node_meetingtopic - 会议主题
     */
    public static String toJsonForCreateConfCmdLine(String node_meetingpwd, String node_displayname, String node_username
            , String node_meetingtopic, int userType, String userPwd) {
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("meetingPassword", node_meetingpwd);
            jsonObject.put("displayname", node_displayname);
            jsonObject.put("username", node_username);
            jsonObject.put("meetingTopic", node_meetingtopic);
            // Unlike the join builder, userType itself is written only when it equals 1, and then
            // together with userPwd; for any other value, neither key appears in the output.
            if (1 == userType) {
                jsonObject.put("userType", userType);
                jsonObject.put("userPwd", userPwd);
            }

            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine;
    }

    /**
     * cmdLine 参数，在TB服务器中创建 conf module
     */
    public static String toJsonForCreateModuleCmdLine(String node_sitename, boolean node_hasHost) {
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Uses the same sitename and hasHost keys as the cmdLine_init builder, but without the
            // module key.
            jsonObject.put("sitename", node_sitename);
            jsonObject.put("hasHost", node_hasHost);

            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine;
    }

    /**
     * cmdLine 参数，初始化 SDK
     *
     * @param node_appKey - Key，应用Key
     * @param node_appPwd - 应用密码
     */
    public static String toJsonForInitSDK(String node_appKey, String node_appPwd) {
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appKey", node_appKey);
            // Both credentials are stored as plain string values, and a null one is dropped by
            // put.
            jsonObject.put("appPwd", node_appPwd);

            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine;
    }

    public static String toJsonForOption(boolean bInvite)
    {
        String cmdLine = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("showInvitedView", bInvite);/*让用户主动邀请联系人*/

            cmdLine = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmdLine;
    }
}
