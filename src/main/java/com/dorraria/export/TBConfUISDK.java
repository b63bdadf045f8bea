/*
 * Wraps the conference SDK for host apps. initTBUISDK hands a JSON command line to RENMELIO.
 * createModule builds a module init line from sitename and hasHost, guarded by a flag that
 * destroyModule clears. joinConf and createConf check their JSON and start ConfWithDataActivity
 * with it in the Intent extras. All JSON input goes through _parsonJson, which copies a fixed set
 * of known keys into a string map that the callers check. createModule, joinConf and createConf
 * return 0 on success and 2 on bad input, and createModule returns 1 when the module already
 * exists; the other calls pass RENMELIO's codes through.
 */
package com.dorraria.export;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.base.TBConfOptionConfig;
import com.dorraria.joinconf.TBConfManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.base.utils.TBTypeUtils;
import renmelio.sdk.RENMELIO;

public class TBConfUISDK {

    /**
     * Created eagerly and shared by every caller of getInstance, so the module flag and the cached
     * init line below are a single state for all callers.
     */
    private static TBConfUISDK mInstance = new TBConfUISDK();
    private boolean mbSDKModuleHasInit = false;
    private String mszCmdLineInit = "";
    private TBConfUISDKListener iTBConfUISDKListener = null;

    public static TBConfUISDK getInstance() {
        return mInstance;
    }

    /**
     * 获取SDK版本号
     *
     * @return
     */
    public String getVersion() {
        return "1.0.0.0";
    }

    /**
     * initialize SDK
     *
     * @param context     Context
     * @param cmdlineinit json cmdline
     *     <p/>
     *     "autoAdjustVideoBitrate"             是否自动调整视频码流
     *     "displayname"                        用户名
     *     "hasHost"                            是否有主持人状态   (可以不传: 默认是true)
     *     "headPortrait"                       用户头像路径
     *     "meetingHostPwd"                     会议主持人密码
     *     "meetingId"                          会议号码
     *     "meetingPassword"                    会议密码
     *     "meetingTopic"                       会议主题
     *     "showDisplayname"                    显示状态
     *     "sitename"                           接入服务器地址
     *     "userType"                           0 自由用户类型 ，  1 授权帐号列表中有的用户类型  (可以不传 0)
     *     "username"                           帐号列表中的帐号
     *     "userPwd"                            如果userType等于1，userPwd必输
     *     "showInvitedView"                    是否显示已经有邀请人的页面  （可以不传）
     */
    public int initTBUISDK(Context context, String cmdlineinit) {
        // Hands the caller's JSON to RENMELIO without parsing it here and returns RENMELIO's code
        // unchanged, so this class's 0/1/2 codes do not apply.
        return RENMELIO.getInstance().init(context, cmdlineinit);
    }

    /**
     * @return 0 on success, 1 if the module was already created, 2 on invalid parameter
     */
    public int createModule(String jsonCreateConf) {

        // The flag is raised on entry, so later calls return 1 without reaching RENMELIO until
        // destroyModule succeeds and clears it.
        if (!mbSDKModuleHasInit) {
            mbSDKModuleHasInit = true;
            try {
                String sitename;
                boolean hasHost;
                // 接入地址
                Map<String, String> mapJson = _parsonJson(jsonCreateConf);
                // Only sitename and hasHost are used here. A missing sitename falls back to a
                // fixed default host, and a missing hasHost means true, so {"hasHost":false} sets
                // up the default site with hasHost false.
                if (mapJson.containsKey("sitename")) {
                    sitename = mapJson.get("sitename");
                } else {
                    sitename = "conf.site.example";
                }
                if (mapJson.containsKey("hasHost")) {
                    // _parsonJson stored hasHost through getBoolean, so this string is always
                    // "true" or "false".
                    hasHost = Boolean.valueOf(mapJson.get("hasHost"));
                } else {
                    hasHost = true;
                }

                int moduleType = 1471;

                // The built line is cached in mszCmdLineInit and passed to initModule; any
                // JSONException inside this try makes the call return 2.
                mszCmdLineInit = TBConfManager.toJsonForConfCmdLineInit(sitename, hasHost, moduleType);
                RENMELIO.getInstance().getConfUIModuleKit().initModule(mszCmdLineInit);

            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 0;
        }
        return 1;
    }

    public int destroyModule(){
        // The flag is cleared only on a 0 result, so after a failed uninit createModule keeps
        // returning 1; RENMELIO's code is returned as is.
        int nRet = RENMELIO.getInstance().getConfUIModuleKit().unInitModule();
        if(nRet == 0){
            mbSDKModuleHasInit = false;
        }
        return nRet;
    }

    /**
     * join conf
     *
     * @param context      Context
     * @param cmdlineLogin json cmdline
     *     <p/>
     *     displayname String 名字
     *     meetingId String 会议号码
     *     meetingPassword String 会议密码
     *     userType String 普通用户为0，账号列表中有的用户类型 为1. 0的话不需要传递密码，1的话，userPwd必须有值
     *     headPortrait String 用户头像
     *     autoAdjustVideoBitrate String 是否需要自动调码率
     *     showDisplayname String 显示状态
     *     sitename String 接入地址
     *     username String 账号列表中有的用户设置的值
     *     userPwd String 账号列表中有用户的密码。 如果userType为1，请输入密码。
     *
     * @return 0 on success, 2 on invalid parameter
     */
    public int joinConf(Context context, String cmdlineLogin) {
        try {
            Map<String, String> mapJson = _parsonJson(cmdlineLogin);

            // username is only required when userType is missing or not 0
            boolean bJustUserName = true;
            // For example, {"userType":"1","userPwd":""} returns 2 at once. {"userType":"x"} fails
            // to parse, counts as 0 and skips the username check. An absent userType leaves the
            // username check in force.
            if (mapJson.containsKey("userType")) {
                int type = 0;
                try {
                    type = Integer.parseInt(mapJson.get("userType"));
                } catch (NumberFormatException ex) {
                    type = 0;
                }
                if (type == 0) {
                    bJustUserName = false;
                } else if (TextUtils.isEmpty(mapJson.get("userPwd"))) {
                    //参数错误
                    return 2;
                }
            }
            if (bJustUserName && TextUtils.isEmpty(mapJson.get("username"))) {
                return 2;
            }

            // These three keys are required in every case; TextUtils.isEmpty treats a missing key,
            // whose get gives null, the same as an empty string.
            if (TextUtils.isEmpty(mapJson.get("meetingId"))) {
                return 2;
            }
            if (TextUtils.isEmpty(mapJson.get("displayname"))) {
                return 2;
            }
            if (TextUtils.isEmpty(mapJson.get("meetingPassword"))) {
                return 2;
            }
            // The raw JSON, not the parsed map, goes into the extras under "joinConf", so keys
            // that _parsonJson ignores still reach ConfWithDataActivity.
            Intent intent = new Intent(context, ConfWithDataActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("joinConf", cmdlineLogin);
            intent.putExtras(bundle);
            context.startActivity(intent);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TBConfUISDK", "joinConf:" + e.getLocalizedMessage());
        }
        return 2;
    }

    /**
     * leave conf
     *
     * @param bConfClose 是否关闭会议
     */
    public int leaveConf(boolean bConfClose) {
        return RENMELIO.getInstance().getConfUIModuleKit().leaveConf(bConfClose);
    }


    /**
     * @param context    Context
     * @param createConf json cmdline
     *     <p/>
     *     meetingPassword      String              会议密码
     *     userType             String              普通用户为0，列表中的用户类型 为1. 0的话不需要传递密码，1的话，userPwd必须有值
     *     autoAdjustVideoBitrate String            是否需要自动调码率
     *     displayname          String              名字
     *     showDisplayname      String              显示状态
     *     sitename             String              接入地址
     *     username             String              账号列表中有的用户设置的值
     *     userPwd              String              账号列表中有用户的密码。 如果userType为1，请输入密码。
     *
     * @return 0 on success, 2 on invalid parameter
     */
    public int createConf(Context context, String createConf) {
        // These defaults stay unless userType is present. userPwd is taken only when the type is
        // 1, and any other type leaves it empty.
        int userType = 0;
        String userPwd = "";
        String displayName;
        try {

            Map<String, String> mapJson = _parsonJson(createConf);

            if (mapJson.containsKey("userType")) {
                userType = TBTypeUtils.stringToInteger(mapJson.get("userType"), 0);
                if (1 == userType) {
                    if (TextUtils.isEmpty(mapJson.get("userPwd"))) {
                        //参数错误
                        return 2;
                    } else {
                        userPwd = mapJson.get("userPwd");
                    }
                }
            }
            // Unlike joinConf, this method requires username whatever the userType, and it never
            // checks meetingId.
            if (TextUtils.isEmpty(mapJson.get("username"))) {
                return 2;
            }
            if (TextUtils.isEmpty(mapJson.get("displayname"))) {
                return 2;
            } else {
                displayName = mapJson.get("displayname");
            }

            if (TextUtils.isEmpty(mapJson.get("meetingPassword"))) {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TBConfUISDK", "createConf:" + e.getLocalizedMessage());
            return 2;
        }
        // Reached only when every check passed, so displayName is assigned. The raw JSON goes
        // under "createConf", a different key from joinConf's, beside the parsed displayName,
        // userPwd and userType.
        Intent intent = new Intent(context, ConfWithDataActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("createConf", createConf);
        bundle.putString("displayName", displayName);
        bundle.putString("userPwd", userPwd);
        bundle.putInt("userType", userType);
        intent.putExtras(bundle);
        context.startActivity(intent);
        return 0;
    }


    /**
     * @return
     */
    public int setOption(String json_option_cmd) {
        // Only showInvitedView is applied; a JSON error is printed, and the result is 0 in every
        // case.
        try {
            Map<String, String> mapJson = _parsonJson(json_option_cmd);
            if (mapJson.containsKey("showInvitedView")) {
                TBConfOptionConfig.getInstance().mbShowInviteView = Boolean.valueOf(mapJson.get("showInvitedView"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 添加上层回调
     *
     * @param listener TBConfUISDKListener
     */

    public void setConfUISDKListener(TBConfUISDKListener listener) {
        // Held for other code to fetch through getConfKitListener; it is null until set.
        iTBConfUISDKListener = listener;
    }

    public TBConfUISDKListener getConfKitListener() {
        return iTBConfUISDKListener;
    }

    /**
     * Copies only the known keys into a String map and logs the names of other keys before
     * dropping them. getString turns numbers into text, so "userType":1 becomes "1". hasHost and
     * showInvitedView go through getBoolean and are stored as "true" or "false", so a value such
     * as "yes" throws JSONException and fails the whole parse.
     */
    private Map<String, String> _parsonJson(String jsonString) throws JSONException {
        // the json carries passwords, so its content is not logged
        Log.d("TBConfUISDK", "_parsonJson");
        Map<String, String> mapJson = new HashMap<String, String>();
        // Malformed text throws JSONException here, and each caller catches it.
        JSONObject jsonObj = new JSONObject(jsonString);
        Iterator<?> it;
        String key;

        it = jsonObj.keys();
        while (it.hasNext()) {
            key = (String) it.next();
            if (key.equals("meetingId")) {
                mapJson.put("meetingId", jsonObj.getString(key));
            } else if (key.equals("displayname")) {
                mapJson.put("displayname", jsonObj.getString(key));
            } else if (key.equals("username")) {
                mapJson.put("username", jsonObj.getString(key));
            } else if (key.equals("meetingPassword")) {
                mapJson.put("meetingPassword", jsonObj.getString(key));
            } else if (key.equals("meetingHostPwd")) {
                mapJson.put("meetingHostPwd", jsonObj.getString(key));
            } else if (key.equals("meetingTopic")) {
                mapJson.put("meetingTopic", jsonObj.getString(key));
            } else if (key.equals("sitename")) {
                mapJson.put("sitename", jsonObj.getString(key));
            } else if (key.equals("userType")) {
                mapJson.put("userType", jsonObj.getString(key));
            } else if (key.equals("headPortrait")) {
                mapJson.put("headPortrait", jsonObj.getString(key));
            } else if (key.equals("autoAdjustVideoBitrate")) {
                mapJson.put("autoAdjustVideoBitrate", jsonObj.getString(key));
            } else if (key.equals("showDisplayname")) {
                mapJson.put("showDisplayname", jsonObj.getString(key));
            } else if (key.equals("hasHost")) {
                mapJson.put("hasHost", "" + jsonObj.getBoolean(key));
            } else if (key.equals("userPwd")) {
                mapJson.put("userPwd", "" + jsonObj.getString(key));
            } else if (key.equals("showInvitedView")) {
                mapJson.put("showInvitedView", "" + jsonObj.getBoolean(key));
            } else {
                Log.d("TBConfUISDK", "key1:" + key);
            }
        }

        return mapJson;
    }

}
