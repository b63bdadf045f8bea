/*
 * Sets up process-wide services at app start and, on demand, starts the audio/video call SDK and
 * listens for incoming call broadcasts. onCreate initialises directories, paths, the BAManager
 * SDK, logging, config, crash reporting, the image loader and push, then stores the push
 * registration ID in AppConfig. initAvService is meant for after login: it resolves the tq key and
 * password, initialises the call SDK and registers avCallReceiver, with avStarted making sure this
 * happens once. The receiver uses inAVCall (set through setInAVCall) and the foreground activity
 * to choose between opening BAAVCallActivity, recording a missed call, or rejecting the call.
 */
package com.bellelin.im.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.im.R;
import com.bellelin.im.av.controller.BAAVCallActivity;
import com.bellelin.im.av.helper.AVHelper;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.AppDirectories;
import com.bellelin.im.util.BAStaticPath;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMApplication extends Application {
    /**
     * Shared by image views across the app: the loading, empty-URI and failure states all show the
     * same default drawable, each load waits 200 ms, results are cached in memory and on disk, and
     * RGB_565 uses 2 bytes per pixel where ARGB_8888 would use 4.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.im_image_default)
            .showImageForEmptyUri(R.drawable.im_image_default)
            .showImageOnFail(R.drawable.im_image_default)
            .resetViewBeforeLoading(false)
            .delayBeforeLoading(200)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * True while a call screen is active; only changed from outside through setInAVCall and read
     * by the receiver to decide whether a new invitation is ignored or rejected.
     */
    private boolean inAVCall = false;
    /**
     * Guards initAvService so the SDK init and receiver registration run at most once until stopAv
     * clears the flag.
     */
    private boolean avStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppDirectories.getInstance().init(this);
        BAStaticPath.getInstance().init(this);
        BAManager.getInstance().init(this);
        SdkLogger.init(this);
        AppConfig.getInstance().init(this);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        initImageLoader();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The ID is read synchronously right after init, and whatever it holds at that moment is
        // stored in AppConfig.
        String registrationID = JPushInterface.getRegistrationID(this);
        AppConfig.getInstance().setiPushID(registrationID);
    }

    private void initImageLoader() {
        // Decoded images are capped at 480x800 in memory. Three worker threads at priority 3 take
        // tasks in FIFO order, and only one size of each image is kept in memory. The memory cache
        // holds 2 MB and evicts the least frequently used entries. The disk cache holds up to 50
        // MB or 100 files, named by the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Does nothing unless all of these hold: video is enabled, the server type is not 1, the
     * service has not started yet, this is the main process, and the user is logged in. Once it
     * succeeds, further calls do nothing until stopAv resets avStarted.
     */
    public void initAvService() {
        if (AppConfig.getInstance().isVideoUse
                () && AppConfig.getInstance().getServerType() != 1) {
            // The main process is the one whose name equals the package name. Other processes of
            // the app, or a null name from getCurrentProcessName, fail this check, so the SDK and
            // receiver are set up in one process only.
            if (!avStarted &&
                    getApplicationInfo().packageName != null && getApplicationInfo().packageName.equals
                            (getCurrentProcessName(getApplicationContext()))) {
                if (BAManager.getInstance().isLoggedIn()) {
                    String tq_key;
                    String tq_pwd;
                    // Credentials come from the media_server field of the server map when that
                    // field is non-empty, and are then saved into login info. If the map is null,
                    // the field is empty or missing, or parsing throws, the values stored in login
                    // info are used instead.
                    JSONObject json = BAUtil.getServerMapInfo();
                    if (json != null) {
                        try {
                            String media_server = json.getString("media_server");
                            if (TextUtils.isEmpty(media_server)) {
                                tq_key = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
                                tq_pwd = BAManager.getInstance().getLoginInfo().getValue("video_tq_pwd");
                            } else {
                                // fields are separated by ';', key at index 1 and password at index 2
                                tq_key = media_server.split((";"))[1];
                                // For media_server "a;k1;p1" the key is k1 and the password p1.
                                // With fewer than three fields the index throws, and the catch
                                // below falls back to the stored values.
                                tq_pwd = media_server.split((";"))[2];

                                Map<String, String> loginInfoMap = new HashMap<>();
                                loginInfoMap.put("video_tq_key", tq_key);
                                loginInfoMap.put("video_tq_pwd", tq_pwd);
                                // Storing them keeps them available as the fallback for a later
                                // call that finds media_server empty.
                                BAManager.getInstance().getLoginInfo().putValues(loginInfoMap);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tq_key = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
                            tq_pwd = BAManager.getInstance().getLoginInfo().getValue("video_tq_pwd");
                        } catch (Exception e) {
                            e.printStackTrace();
                            tq_key = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
                            tq_pwd = BAManager.getInstance().getLoginInfo().getValue("video_tq_pwd");
                        }
                    } else {
                        tq_key = BAManager.getInstance().getLoginInfo().getValue("video_tq_key");
                        tq_pwd = BAManager.getInstance().getLoginInfo().getValue("video_tq_pwd");
                    }
                    // If either value is empty, nothing starts and avStarted stays false, so a
                    // later call to this method tries again.
                    if (!TextUtils.isEmpty(tq_key) && !TextUtils.isEmpty(tq_pwd)) {
                        renmelio.facade.SdkManager.getInstance().init(getApplicationContext(), AVHelper.buildLoginParams(tq_key, tq_pwd));
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.bellelin.im.OnAVCallReceived");
                        // the call broadcast comes only from the app's own service
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(avCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(avCallReceiver, filter);
                        }
                        // Set last, only after the SDK init and the receiver registration have
                        // both run.
                        avStarted = true;
                    }
                }
            }
        }
    }

    public boolean isAvStarted() {
        return avStarted;
    }

    public void stopAv() {
        avStarted = false;
    }

    /**
     * Finds the name of this process by matching its pid against the running app processes.
     * Returns null if the ActivityManager is unavailable or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()
                    ) {
                if (appProcess != null && appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public void setInAVCall(boolean inAVCall) {
        this.inAVCall = inAVCall;
    }

    /**
     * Returns the class name of the top activity of the most recent task, or an empty string when
     * there are no tasks or the lookup throws SecurityException.
     */
    private String getTopActivityClassName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String className;
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            className = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
        } catch (SecurityException e) {
            e.printStackTrace();
            className = "";
        }
        return className;
    }

    /**
     * Handles call invitations sent as the OnAVCallReceived action, with the BAAVCmd in the
     * AVCallCmd extra.
     */
    private BroadcastReceiver avCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.im.OnAVCallReceived".equals(intent.getAction())) {
                try {
                    BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                    // A foreground activity whose class name starts with com.dorraria.activity
                    // counts as a call already in progress.
                    boolean isInTrtcCall = getTopActivityClassName().startsWith("com.dorraria" +
                            ".activity");
                    // Only VideoReq and AudioReq session IDs are acted on; any other command is
                    // ignored in both branches.
                    if (!inAVCall && !isInTrtcCall) {
                        if (cmd.getSessionId().equals("VideoReq") || cmd.getSessionId().equals
                                ("AudioReq")) {
                            long loginTime = BAManager.getInstance().getLoginInfo().getLoginTime();
                            // The timestamp is divided by 1000 before it is compared with the
                            // login time. Example: a timestamp of 5,000,000 gives 5000; with a
                            // login time of 4990 the difference is 10, so the call screen opens. A
                            // result of zero or less means the invitation is not newer than the
                            // login, and it is recorded as a missed call instead.
                            long timeoutTime = cmd.getTimestamp() / 1000 - loginTime;
                            if (timeoutTime > 0) {
                                Intent activityIntent = new  Intent(context, BAAVCallActivity.class);
                                activityIntent.putExtra("AVCallCmd", cmd);
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from the Application context, outside any activity task.
                                IMApplication.this.startActivity(activityIntent);
                            } else {
                                boolean isVoiceCall = cmd.getSessionId().equals("AudioReq");
                                String hungUpContentType = getString(R.string
                                        .im_av_hangup_no_answer);
                                String videoContentType = getString(R.string.im_av_call_video);
                                String contentType = isVoiceCall ? getString(R.string
                                        .im_av_call_audio) : videoContentType;
                                //记录消息
                                BANormalMsg normalMsg = BAManager.getInstance()
                                        .recordCallMessage(cmd.getRoomId(), false, isVoiceCall,
                                                hungUpContentType, contentType);
                                // The recorded message takes the invitation's timestamp instead of
                                // the time it was recorded, and the database row is updated with
                                // that date and status 0.
                                normalMsg.setDate(cmd.getTimestamp());
                                DatabaseManager.updateNormalMsgDateStatus(context, normalMsg.getId
                                        (), normalMsg.getDate(false), 0);
                            }
                        }
                    } else {
                        // Reached when inAVCall is set or another call activity is on top. An
                        // invitation is rejected only in the second case; when inAVCall is set, it
                        // is dropped without a reply.
                        if (!inAVCall && (cmd.getSessionId().equals("VideoReq") || cmd
                                .getSessionId().equals("AudioReq"))) {
                            BAAVCallActivity.rejectIncomingCall(context, cmd);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a missing AVCallCmd extra that leaves cmd null, is
                    // printed and dropped here, so the receiver does not throw.
                    e.printStackTrace();
                }
            }
        }
    };
}
