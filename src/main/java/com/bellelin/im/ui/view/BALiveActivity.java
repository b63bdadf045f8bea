/*
 * Runs a one-to-one video call screen on a conferencing SDK reached through SdkManager and
 * AVHelper. onCreate decides whether the call is outgoing or an answered incoming one, loads both
 * users, registers receivers, adds the bottom bar and calls initAv, which sets the SDK site key,
 * builds a session token and asks AVHelper to create a conference. MeetingCallback then receives
 * the created, joined, user and left events: after creation it rebuilds the token as a join token,
 * joins through startMediaSession and sends the call invitation with the meeting credentials
 * through BAManager. finishCall leaves the conference, optionally sends an end-call command and
 * closes the screen; the application's in-call flag is set on create and cleared on destroy.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.av.controller.BAVideoViewController;
import com.bellelin.im.av.controller.BAUserViewsContainer;
import com.bellelin.im.av.helper.AVHelper;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.ToastUtil;
import com.tb.conf.api.struct.CTBUserEx;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.conf.view.ToolbarController;
import renmelio.conf.callback.AudioCallback;
import renmelio.conf.callback.UserCallback;
import renmelio.facade.SdkManager;

public class BALiveActivity extends Activity implements View.OnClickListener {
    private BAAVCmd avCmd;
    /**
     * True for calls this side starts; decides whether prepareCallToken builds a join token from
     * received credentials or a create token for a new room, and which flag finishCall passes to
     * leave.
     */
    private boolean isOutCall = true;

    private BAUser peerUser;        //对方用户
    private BAUser selfUser;        //自己

    /**
     * Built by prepareCallToken, then replaced in onMeetingCreated by a join token for the created
     * meeting before startMediaSession uses it.
     */
    private String sessionToken = null;
    /**
     * Set by initSdk when the site key is accepted; startMediaSession joins only while it is true.
     */
    private boolean mediaReady = false;
    private BAVideoViewController avController = null;
    private BAUserViewsContainer userViewsContainer = null;

    private SensorManager sensorManager = null;

    private String videoKey = null;

    LinearLayout bottomFunctionLayout;
    FrameLayout contentLayout;      //存放视频的View

    private LinearLayout videoFunctionLayout;

    private MeetingCallback meetingCallback = new MeetingCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_live);

        bottomFunctionLayout = (LinearLayout) findViewById(R.id.ll_live_bottom_function);
        contentLayout = (FrameLayout) findViewById(R.id.fl_live_Content);

        ((IMApplication) getApplication()).setInAVCall(true);

        // A call command extra means an incoming call whose room ID names the peer; without it the
        // peer comes from the "contactID" extra and the direction from "isOutCall".
        avCmd = getIntent().getParcelableExtra("AVCallCmd");

        if (avCmd == null) {
            isOutCall = getIntent().getBooleanExtra("isOutCall", false);
            peerUser = DatabaseManager.getUser(this, getIntent().getStringExtra("contactID"));
        } else {
            isOutCall = false;
            peerUser = DatabaseManager.getUser(this, avCmd.getRoomId());
        }
        selfUser = DatabaseManager.getUser(this, AppConfig.getInstance().getUserId());

        registerCallReceivers();

        addBottomBar();

        initAv();
    }

    private boolean startMediaSession() {
        boolean result = false;

        // Returns true only when joinConference reports 0; any other status, or an SDK that never
        // became ready, leaves the audio callback unset and returns false.
        if (mediaReady) {
            int status = AVHelper.joinConference(getApplicationContext(), meetingCallback, sessionToken);
            switch (status) {
                case 0:
                    registerEndCallback();
                    result = true;
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * 添加底部栏
     */
    private void addBottomBar() {
        // Inflated without a parent and placed into bottomFunctionLayout after clearing it, so
        // calling this again, as onMeetingJoined does, replaces the bar instead of adding a second
        // one; the function items start hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.im_av_call_video_bottom, null, false);
        videoFunctionLayout = (LinearLayout) view.findViewById(R.id.ll_video_fun_items);
        videoFunctionLayout.setVisibility(View.GONE);

        view.findViewById(R.id.ll_video_mute).setOnClickListener(this);
        view.findViewById(R.id.ll_video_switch_camera).setOnClickListener(this);
        view.findViewById(R.id.ll_hangup).setOnClickListener(this);

        bottomFunctionLayout.removeAllViews();
        bottomFunctionLayout.addView(view);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 挂断视频
     *
     * @param isActiveHangup 是否主动挂断
     * @param noAnswer       是否未应答
     */
    private void finishCall(boolean isActiveHangup, boolean noAnswer) {
        if (isOutCall) {
            SdkManager.getInstance().getCoreModule().leave(true);
        } else {
            SdkManager.getInstance().getCoreModule().leave(false);
        }

        // 只有主动挂断并且会话存在才需要发送消息，被动的挂断时不需要发送命令消息
        if (isActiveHangup) {
            String answer = getString(R.string.im_av_hangup_by_user);
            if (noAnswer) {
                answer = getString(R.string.im_av_hangup_no_answer);
            }
            // For an outgoing call avCmd is set only after onMeetingCreated starts the call, so an
            // active hang-up before that sends no end command.
            if (avCmd != null) {
                // The chosen text, hang-up or no-answer, is passed twice to endCall.
                BAManager.getInstance().endCall(avCmd.getCallerId(), peerUser.getID(), false, answer, answer);
            }
        }

        setResult(RESULT_OK);
        finish();
    }

    private void registerCallReceivers() {
        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("com.bellelin.im.OnAVCallReceived");
        callFilter.addAction("com.bellelin.im.OnAVCallReplied");
        // The call broadcasts come only from the app's own service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callStateReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callStateReceiver, callFilter);
        }

        IntentFilter netWorkFilter = new IntentFilter();
        // Network changes go to the same receiver, whose handler acts only on the call-received
        // action, so they currently cause no change.
        netWorkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkFilter.addAction("action.ethernet.ConnectedSuccess");
        registerReceiver(callStateReceiver, netWorkFilter);
    }

    /**
     * 会话初始化
     */
    private void initAv() {
        // If initSdk returns false the screen stays open with no conference; an exception in any
        // of the three steps shows a toast and ends the call as an active hang-up.
        if (initSdk()) {
            try {
                // Runs before enterRoom because createConference is given the token prepared here.
                prepareCallToken();
                enterRoom();
                initController();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(this, R.string.im_av_sdk_init_failed);
                finishCall(true, false);
            }
        }
    }

    private void initController(){
        // Existing controller and container are reused, so repeated calls never replace them.
        if(avController == null){
            avController = new BAVideoViewController();
        }

        if (userViewsContainer == null) {
            userViewsContainer = new BAUserViewsContainer(getApplicationContext());
        }

        avController.setVideoViewContainer(userViewsContainer);
    }

    /** 初始化SDK并校验视频密钥，返回是否继续进入房间 */
    private boolean initSdk() {
        boolean status = false;

        // Releases the core module's previous state before the new site key is set.
        SdkManager.getInstance().getCoreModule().release();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all both status and mediaReady stay false, so initAv skips the
        // conference.
        if (bundle != null) {
            videoKey = AVHelper.buildSdkKey(
                    BAManager.getInstance().getLoginInfo().getValue("video_tq_key"), false,
                    2047, 0L
            );
            // Results 0 and 1 both accept the key and 2 rejects it; any other value leaves status
            // false and mediaReady unchanged.
            int result = SdkManager.getInstance().getCoreModule().setSiteJson(videoKey);
            if (1 == result) {
                status = true;
                mediaReady = true;
            } else if (2 == result) {
                status = false;
                mediaReady = false;
            } else if (0 == result) {
                status = true;
                mediaReady = true;
            }

            if (mediaReady) {
                SdkManager.getInstance().getConfSetMainModule().init(getApplicationContext());
            }
        }
        return status;
    }

    /**
     * 进入房间
     */
    private void enterRoom() {
        AVHelper.createConference(meetingCallback, sessionToken);
    }

    private void registerEndCallback() {
        SdkManager.getInstance().getAudioModule().setAudioCallback(new EmptyCallListener());
    }

    /**
     * 填入token信息
     */
    private void prepareCallToken() {
        // For an incoming call the reason carries "key;accessToken", the same form
        // onMeetingCreated sends as meetingId;meetingPassword; e.g. "123;abc" gives key "123" and
        // token "abc", while a reason without ";" keeps the key and leaves the token null instead
        // of aborting.
        if (!isOutCall) {
            String reason = avCmd.getReason();
            String key = null;
            String accessToken = null;
            try {
                String[] params = reason.split(";");
                key = params[0];
                accessToken = params[1];
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The participant identity is the local user's ID and ssid joined by "@".
            sessionToken = AVHelper.buildJoinToken(
                    key,
                    accessToken,
                    selfUser.getName(),
                    selfUser.getID() + "@" + selfUser.getSsid(),
                    null,
                    null,
                    null
            );
        } else {
            // Outgoing calls name the new room with a random number from 0 to 999999, e.g. a
            // random value of 0.4217 gives room "421700".
            int num = (int) (Math.random() * 1000000);
            String room = String.valueOf(num);
            sessionToken = AVHelper.buildCreateToken(
                    room,
                    selfUser.getName(),
                    selfUser.getID() + "@" + selfUser.getSsid(),
                    null,
                    "videoTestForAndroid"
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((IMApplication) getApplication()).setInAVCall(false);
        // Unregistering removes both filters registered for callStateReceiver in
        // registerCallReceivers.
        unregisterReceiver(callStateReceiver);
    }

    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.bellelin.im.OnAVCallReceived".equals(action)) {
                // This local avCmd shadows the field, which is reached as
                // BALiveActivity.this.avCmd below.
                final BAAVCmd avCmd = intent.getParcelableExtra("AVCallCmd");
                String sessionId = avCmd.getSessionId();
                // Ends the call only for an "AudioEnd" or "VideoEnd" command from the caller of
                // the current call; as a passive hang-up it sends no end command back.
                if ((sessionId.equals("AudioEnd") || sessionId.equals("VideoEnd"))
                        && BALiveActivity.this.avCmd != null
                        && avCmd.getCallerId().equals(BALiveActivity.this.avCmd.getCallerId())) {
                    finishCall(false, false);
                }
            }
        }
    };

    public class MeetingCallback implements UserCallback
    {
        @Override
        public boolean onMeetingInfo(String str) {
            return false;
        }

        @Override
        public boolean onMeetingCreated(long error, String errorString, String videoToken) {
            // Returns false whenever the intent has extras, and true only on success with no
            // extras, in which case nothing is joined or sent.
            boolean bRet = true;
            if (0 != error) {
                ToastUtil.show(BALiveActivity.this, "创建直播失败");

                finishCall(true, false);
                bRet = false;
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String name = bundle.getString("displayName");
                    String meetingId = "";
                    String meetingPassword = "";
                    String displayName = "";
                    // getString throws at the first missing key, so fields read before it keep
                    // their values and later ones stay empty strings.
                    try {
                        JSONObject json = new JSONObject(videoToken);
                        meetingId = json.getString("meetingId");
                        meetingPassword = json.getString("meetingPassword");
                        displayName = json.getString("username");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The "displayName" extra becomes the shown name and the token's username the
                    // identity, replacing the create token from prepareCallToken.
                    sessionToken = AVHelper.buildJoinToken(
                            meetingId,
                            meetingPassword,
                            name,
                            displayName,
                            null,
                            null,
                            null
                    );
                    startMediaSession();

                    String callerName = selfUser.getName();
                    String attachment = meetingId + ";" + meetingPassword;
                    // The attachment "meetingId;meetingPassword" is what the callee's
                    // prepareCallToken splits; storing the returned command lets finishCall send
                    // an end command later.
                    avCmd = BAManager.getInstance().startCall(peerUser.getID(), false, callerName, attachment);
                    bRet = false;
                }
            }
            return bRet;
        }

        @Override
        public boolean onMeetingLeft(long result, String reason, boolean granted) {
            // Detaches the user views and clears controller resources before the core module is
            // left for a granted departure.
            releaseSession();

            if (avController != null) {
                avController.clearRes();
            }

            if (granted) {
                SdkManager.getInstance().getCoreModule().leave(false);
            }
            return false;
        }

        @Override
        public boolean onMeetingJoined(long result, String reason, boolean granted) {
            // On success the bottom bar is rebuilt; on failure a cancelled video call is recorded
            // for the peer and the call ends as an active hang-up.
            if (result == 0) {
                addBottomBar();
            } else {
                ToastUtil.show(BALiveActivity.this, "加会失败");
                String content = getString(R.string.im_av_call_cancel);
                String tip = getString(R.string.im_av_call_video);
                BAManager.getInstance().recordCallMessage(peerUser.getID(), isOutCall, false, content, tip);

                finishCall(true, false);
            }
            return false;
        }

        /**
         * Clears the video module's event callback and removes the shared user views container
         * from whatever parent holds it.
         */
        private void releaseSession() {
            clearDispatcher();
            removeFromParent(userViewsContainer);

            if (avController != null) {
                avController.clearRes();
            }
        }

        private void clearDispatcher() {
            ToolbarController toolbarComponent = SdkManager.getInstance().getVideoModule();
            if (toolbarComponent != null) {
                toolbarComponent.setEventCallback(null);
            }
        }

        private void removeFromParent(View view) {
            // A view without a parent is left as it is, so repeated release calls are harmless.
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }

        @Override
        public boolean onUserJoin(CTBUserEx userInfo) {
            boolean result = false;
            if (BALiveActivity.this.avController != null) {
                result = BALiveActivity.this.avController.OnUserJoined(userInfo);
            }
            return result;
        }

        @Override
        public boolean onUserUpdate(CTBUserEx user) {
            return false;
        }

        /**
         * A user left: this callback also records a "user left" entry and closes the call. The
         * result is true.
         */
        @Override
        public boolean onUserLeft(CTBUserEx userInfo) {
            boolean result = true;

            if (BALiveActivity.this.avController != null) {
                BALiveActivity.this.avController.OnUserLeft(userInfo);
            }

            // The record is written while holding the activity's monitor, the same lock other code
            // synchronizing on the activity would use.
            synchronized (BALiveActivity.this) {
                BAManager.getInstance().recordCallMessage(peerUser.getID(), isOutCall, false, "用户离开", "直播");
            }

            finishCall(false, false);
            return result;
        }
    }

    /**
     * Audio callback with empty handlers, installed by registerEndCallback after a successful
     * join.
     */
    public class EmptyCallListener implements AudioCallback {

        @Override
        public void onShowTip(int roomIndex) {
        }

        @Override
        public void onMyAudioEnabled(boolean mute) {

        }
    }
}
