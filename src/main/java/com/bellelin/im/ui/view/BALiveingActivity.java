/*
 * Runs one live audio or video session through the conference SDK (SdkManager, AVHelper) and
 * signals the peer through BAManager. onCreate reads either an incoming call command or the
 * outgoing extras, registers receivers, builds the bottom bar and calls startCall. startCall
 * initialises the SDK, builds a session token, and then either creates a conference (outgoing) or
 * joins one and replies to the caller (incoming). LiveCallbackHandler then drives the screen from
 * SDK events: created, joined, user joined and left. Most exits go through hangUp, and onDestroy
 * broadcasts the end and releases receivers and the sensor listener.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.av.helper.AVHelper;
import com.bellelin.im.av.controller.BAVideoViewController;
import com.bellelin.im.av.controller.BAUserViewsContainer;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.util.AudioRouter;
import com.bellelin.im.util.ToastUtil;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import renmelio.conf.callback.AudioCallback;
import renmelio.conf.callback.UserCallback;
import renmelio.conf.view.ToolbarController;
import renmelio.facade.SdkManager;

/**
 * A single onClick switches on the view id for every bar button. The sensor callbacks serve the
 * proximity sensor, which is used only in audio mode after a remote user joins.
 */
@SuppressWarnings("deprecation")
public class BALiveingActivity extends Activity implements SensorEventListener, View.OnClickListener {


    /**
     * Receives userViews once the meeting is joined in video mode; see showVideoView.
     */
    @BindView(R.id.fl_videoContent)
    FrameLayout flVideoContent;
    /**
     * Holds exactly one bottom bar, because inflateVideoBar and inflateAudioBar clear it before
     * adding their own.
     */
    @BindView(R.id.ll_av_bottom_function)
    LinearLayout llAvFunction;

    @BindView(R.id.ll_av_top_function)
    LinearLayout ll_av_top_function;



    /**
     * Assigned in inflateVideoBar; onCreate relies on showVideoControls running first so this is
     * non-null when the topic is set.
     */
    private TextView topicView; // 视频直播topic
    /**
     * Assigned only in inflateAudioBar, so the mute and speaker click cases can run only after the
     * audio bar exists.
     */
    private ImageView muteIcon; // 音频直播 麦克风图标
    private ImageView speakerIcon; // 音频直播 扬声器图标
    /**
     * Hidden when inflated and shown in onUserJoin for audio calls, so muting is offered only once
     * someone has joined.
     */
    private LinearLayout muteButton;
    private LinearLayout speakerButton;
    /**
     * Function row of the video bar; hidden on inflation, shown by showVideoControls, hidden again
     * when a remote user joins an incoming video call.
     */
    private LinearLayout funItems;

    /**
     * Incoming calls look this up by the command's room id; outgoing calls use the first
     * comma-separated id in contactId.
     */
    private BAUser peerUser; // 对方
    private BAUser selfUser; // 自己

    private boolean initialised = false; // 是否已初始化
    private boolean dismissed = false; //是否按下挂断

    private boolean audioOnly; // 是否是音频直播
    /**
     * Decides create versus join in startCall, the flag passed to leave in hangUp, and whether
     * onMeetingLeft closes the screen.
     */
    private boolean outgoing; // 是否是呼出
    private boolean muted = false; // 是否是静音
    /**
     * While true the proximity listener is unregistered and audio stays routed through the
     * earpiece.
     */
    private boolean earpieceMode = false; // 听筒模式

    /**
     * Set only when no call command was passed in. It is the target of startRecentCall and
     * endCall, and may hold several comma-separated ids.
     */
    private String contactId; // 对方ID
    /**
     * getStringExtra can replace the empty default with null; onCreate checks for null before
     * showing it.
     */
    String liveTopic = "";  // 直播主题

    /**
     * For incoming calls it comes from the intent. For outgoing calls it is assigned from
     * startRecentCall inside onMeetingCreated.
     */
    private BAAVCmd callCmd; // 呼叫指令

    /**
     * Incremented once per second by the timer thread. Zero means no remote user ever joined,
     * which selects the cancel text instead of a duration.
     */
    private int callSeconds; // 呼叫持续秒数

    /**
     * Read and written only inside blocks synchronized on the activity, so the receiver and
     * onUserLeft mark it at most once between them.
     */
    private boolean callTipShown = false; // 是否显示呼叫提醒

    /**
     * The same instance is passed to both createConference and joinConference, so all meeting and
     * user events for this screen arrive in one place.
     */
    private LiveCallbackHandler liveCallback = new LiveCallbackHandler(); // 直播回调函数

    /**
     * Set by initSdk from the site-key status. While false, tryConnectLive skips joining.
     */
    private boolean liveEnabled = false; // 视频是否直播可用
    /**
     * Built in createLiveSession. For outgoing calls it is replaced in onMeetingCreated by a join
     * token for the meeting that was just created.
     */
    private String sessionToken = null; // sessionToken
    private String videoKey = null; // video key
    /**
     * Both are created lazily in initVideoViews, so they stay null for audio-only calls.
     */
    private BAVideoViewController videoController = null; // 视频播放区域管理
    private BAUserViewsContainer userViews = null; // 视频播放容器
    private Dialog pendingDialog = null;
    /**
     * Created on the first back press and reused for later presses; cancelled in onDestroy.
     */
    private Dialog hangupDialog = null;
    /**
     * Ensures remoteUser keeps only the first user reported by onUserJoin.
     */
    private boolean firstRemoteUser = true;

    CTBUserEx remoteUser;

    /**
     * Filled by initSensor only when a user joins an audio call, so these stay null in video mode;
     * onDestroy checks before unregistering.
     */
    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    private AudioRouter audioRoute;

    /**
     * Created during activity construction, so it posts to the main thread; it carries the
     * no-answer timeout.
     */
    private Handler handler = new Handler(); // 创建一个handler

    //获取广播
    private BroadcastReceiver callReceiver = new BroadcastReceiver() {
        // Runs on the main thread for the two call actions registered in registerReceivers.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An end command matching the current caller closes the screen. A new audio or video
            // request from anyone else while this screen is open gets a busy reply.
            if ("com.bellelin.im.OnAVCallReceived".equals(action)) {
                //发起会话请求广播-挂断
                BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                // A hangup command for another caller is ignored here. Only the caller id of the
                // current callCmd ends this screen. It is ignored while callCmd is not yet set;
                // for outgoing calls it is set only after the conference-created callback.
                if ((cmd.getSessionId().equals("AudioEnd") || cmd.getSessionId().equals("VideoEnd"))
                        && callCmd != null && cmd.getCallerId().equals(callCmd.getCallerId())) {
                    //连通后挂断
                    String reason;
                    // Zero seconds means the peer ended before any user joined, so the
                    // cancellation is also shown as a toast.
                    if (callSeconds == 0) {
                        reason = getString(R.string.im_av_call_cancel);
                        ToastUtil.show(context, reason);
                    } else
                        reason = getString(R.string.im_av_call_time) + formatDuration(callSeconds);
                    // Synchronized on the activity to match the block in onUserLeft.
                    synchronized (BALiveingActivity.this) {
                        if (!callTipShown) {
                            String contentType = getString(R.string.im_av_call_video);
                            if (audioOnly)
                                contentType = getString(R.string.im_av_call_audio);
                            callTipShown = true;
                        }
                    }
                    // The peer already ended the call, so no end command is sent back.
                    hangUp(false, false);
                } else if (cmd.getSessionId().equals("VideoReq") || cmd.getSessionId().equals("AudioReq")) {
                    // 正在通话中，有其它用户呼叫
                    sendBusyReply(context, cmd);
                }
            } else if ("com.bellelin.im.OnAVCallReplied".equals(action)) {
                //回复会话请求广播
                BAAVCmd cmd = intent.getParcelableExtra("AVCallCmd");
                // Only replies to the current caller's request matter; the match assumes callCmd
                // was already set when the reply arrives.
                if ((cmd.getSessionId().equals("AudioReq") || cmd.getSessionId().equals("VideoReq"))
                        && cmd.getCallerId().equals(callCmd.getCallerId())) {
                    // A status of 1 is the acceptance code this class sends itself. Any other
                    // value is a refusal and closes the screen without notifying the peer.
                    if (cmd.getStatus() != 1) {
                        //对方拒绝
                        ToastUtil.show(context, getString(R.string.im_av_call_refused_by_other));
                        boolean audioOnly = cmd.getSessionId().equals("AudioReq");
                        String speechType = context.getString(R.string.im_av_call_video);
                        if (audioOnly)
                            speechType = context.getString(R.string.im_av_call_audio);
                        hangUp(false, false);
                    }
                }
            }
        }
    };

    //网络状态变化广播
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts to the platform connectivity broadcast and to a separate ethernet action
            // string.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || "action.ethernet.ConnectedSuccess".equalsIgnoreCase(action)) {
                // Only a loss of connectivity matters; a broadcast that finds the network
                // available is ignored.
                if (!BAUtil.isNetworkAvailable(context)) {
                    String reason;
                    if (callSeconds == 0)
                        reason = getString(R.string.im_av_call_cancel);
                    else
                        reason = getString(R.string.im_av_call_time) + formatDuration(callSeconds);
                    String contentType = context.getString(R.string.im_av_call_video);
                    if (audioOnly)
                        contentType = context.getString(R.string.im_av_call_audio);
                    // The call is torn down with notifyPeer set, so endCall is attempted if a call
                    // command exists.
                    hangUp(true, false);
                }
            }
        }
    };

    private boolean videoBarAdded = false;
    private boolean audioBarAdded = false;
    private boolean finishing = false;
    private volatile boolean timerStopped = false;

    /**
     * Static so it can be used without an open call screen. It answers with status 2, and any
     * session id other than AudioReq is treated as video.
     */
    public static void sendBusyReply(Context context, BAAVCmd cmd) {

        boolean isAudio = cmd.getSessionId().equals("AudioReq");
        String msgContent = context.getString(R.string.im_av_in_calling_busy);
        // The command's room id is passed as the target of the reply.
        BAManager.getInstance().replyCall(cmd, cmd.getRoomId(), !isAudio, msgContent, 2);
        String contentType = context.getString(R.string.im_av_call_refused);
        String speechType = context.getString(R.string.im_av_call_video);
        if (isAudio)
            speechType = context.getString(R.string.im_av_call_audio);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is fixed before the layout is set, so the screen always starts in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
        //设置属性
        setContentView(R.layout.im_activity_av_call);
        // Binding must come before showVideoControls because inflateVideoBar adds its bar to
        // llAvFunction.
        ButterKnife.bind(this);
        ((IMApplication) getApplication()).setInAVCall(true);
        // 获取call command
        callCmd = getIntent().getParcelableExtra("AVCallCmd");
        liveTopic = getIntent().getStringExtra("livingTopic");
        // No command means this device starts the call from the extras. With a command the screen
        // answers an incoming call and is always treated as video.
        if (callCmd == null) {
            audioOnly = getIntent().getBooleanExtra("isAudioOnly",
                    false); // 是否是音频直播
            outgoing = getIntent().getBooleanExtra("isOutCall", false); // 是否是呼出
            contactId = getIntent().getStringExtra("contactID"); // 呼叫目标的ID
            // The contactID extra must be present in this mode; only the first id of a
            // comma-separated list is looked up.
            peerUser = DatabaseManager.getUser(BALiveingActivity.this, contactId.split(",")[0]);
        } else {
            audioOnly = false;
            outgoing = false;
            peerUser = DatabaseManager.getUser(BALiveingActivity.this, callCmd.getRoomId());
            DatabaseManager.markAVCmdRead(BALiveingActivity.this, callCmd.getCallerId());
        }
        // The logged-in user from AppConfig; its name and id build the tokens and reply texts.
        selfUser = DatabaseManager.getUser(BALiveingActivity.this, AppConfig.getInstance().getUserId());
        // Receivers are registered before startCall so hangups or network loss during setup are
        // still seen.
        registerReceivers();
        // The video bar is inflated even for audio calls; it supplies topicView, which the next
        // lines need. onMeetingJoined later swaps in the audio bar.
        showVideoControls();
        if (null != liveTopic) {
            topicView.setText(liveTopic);
        } else {
            topicView.setText(getString(R.string.im_self_item_av_live));
        }
        // For incoming calls the command's extra text replaces any topic set above.
        if (callCmd != null) {
            topicView.setText(callCmd.getExtra());
            DatabaseManager.markAVCmdRead(BALiveingActivity.this, callCmd.getCallerId());
        }
        startCall();
    }

    // 注册广播监听
    private void registerReceivers() {
        // Call signalling actions are sent inside the app and carry an AVCallCmd parcelable.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnAVCallReceived");
        filter.addAction("com.bellelin.im.OnAVCallReplied");
        // The call broadcasts come only from the app's own service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED exists only from API 33, hence the version branch.
            registerReceiver(callReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callReceiver, filter);
        }

        // Connectivity changes are registered separately because they have a different handler.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("action.ethernet.ConnectedSuccess");
        registerReceiver(connectivityReceiver, intentFilter);

    }

    // 取消广播监听
    private void unregisterReceivers() {
        // Must run exactly once after registerReceivers, since unregistering an unknown receiver
        // throws IllegalArgumentException. onDestroy is its only caller.
        unregisterReceiver(callReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    private void showVideoControls() {
        // Makes the function row visible after inflateVideoBar has hidden it.
        inflateVideoBar();
        funItems.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are cancelled so they do not outlive the activity window.
        super.onDestroy();
        if (null != hangupDialog) {
            hangupDialog.cancel();
        }
        if (null != pendingDialog) {
            pendingDialog.cancel();
        }
        // Sent here so listeners hear about every close, whichever path finished the screen.
        sendEndBroadcast();

        ((IMApplication) getApplication()).setInAVCall(false);
        unregisterReceivers();
        if (sensorManager != null) {
            sensorManager.unregisterListener(BALiveingActivity.this);
        }
        // The timer thread checks this flag once per loop, so it stops within about one second.
        timerStopped = true;
    }

    private void inflateVideoBar() {
        // Guards against inflating twice; later calls keep the existing views.
        if (!videoBarAdded) {
            View videoBottom = LayoutInflater.from(this).inflate(
                    R.layout.im_av_call_video_bottom, null, false);
            topicView = (TextView) videoBottom.findViewById(R.id.live_topic);
            topicView.setVisibility(View.VISIBLE);
            LinearLayout llVideoMute = (LinearLayout) videoBottom.findViewById(R.id.ll_video_mute);
            LinearLayout llVideoCloseCamera = (LinearLayout) videoBottom.findViewById(R.id.ll_video_close_camera);
            // Mute and close-camera are hidden in this bar; only switch camera and hang up get
            // click handlers.
            llVideoMute.setVisibility(View.GONE);
            llVideoCloseCamera.setVisibility(View.GONE);
            funItems = (LinearLayout) videoBottom
                    .findViewById(R.id.ll_video_fun_items);
            funItems.setVisibility(View.GONE);
            videoBottom.findViewById(R.id.ll_video_switch_camera).setOnClickListener(this);
            videoBottom.findViewById(R.id.ll_hangup).setOnClickListener(this);
            // Removing the current children keeps only one bar in the container.
            llAvFunction.removeAllViews();
            llAvFunction.addView(videoBottom);
            videoBarAdded = true;
        }
    }

    private void inflateAudioBar() {
        // Guard so repeated onUserJoin calls reuse the same audio bar and its buttons.
        if (!audioBarAdded) {
            View audioBottom = LayoutInflater.from(this).inflate(
                    R.layout.im_av_call_audio_bottom, null, false);
            muteIcon = (ImageView) audioBottom
                    .findViewById(R.id.iv_audio_mute_icon);
            speakerIcon = (ImageView) audioBottom
                    .findViewById(R.id.iv_audio_speaker_icon);
            muteButton = (LinearLayout) audioBottom
                    .findViewById(R.id.ll_audio_mute);
            muteButton.setOnClickListener(this); // 闭麦
            muteButton.setVisibility(View.GONE); // 隐藏
            speakerButton = (LinearLayout) audioBottom
                    .findViewById(R.id.ll_audio_speaker);
            speakerButton.setOnClickListener(this); // 扬声器
            speakerButton.setVisibility(View.GONE); // 隐藏
            audioBottom.findViewById(R.id.ll_hangup).setOnClickListener(this);
            llAvFunction.removeAllViews();
            llAvFunction.addView(audioBottom);
            audioBarAdded = true;
        }
    }

    private void initSensor() {
        // getDefaultSensor returns null on devices without a proximity sensor.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A new router is built on each call, and onUserJoin calls this on every join in audio
        // mode.
        audioRoute = new AudioRouter(BALiveingActivity.this);
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_audio_mute:
                // The new state is passed before muted is flipped, so the SDK and the icon end up
                // agreeing.
                SdkManager.getInstance().getAudioModule().audioInputDeviceMute(!muted); // 闭音
                muted = !muted;
                if (muted)
                    muteIcon.setImageResource(R.drawable.im_av_mic_close);
                else
                    muteIcon.setImageResource(R.drawable.im_av_mic_open);
                break;
            // Hanging up from the bar always notifies the peer.
            case R.id.ll_hangup:
                //点击挂断按钮
                if (!outgoing) {
                    String reason;
                    if (callSeconds == 0)
                        reason = getString(R.string.im_av_call_cancel);
                    else
                        reason = getString(R.string.im_av_call_time) + formatDuration(callSeconds);
                    String contentType = v.getContext().getString(R.string.im_av_call_video);
                    if (audioOnly)
                        contentType = v.getContext().getString(R.string.im_av_call_audio);

                }

                hangUp(true, false);


                break;
            case R.id.ll_audio_speaker:
                // 听筒模式
                earpieceMode = !earpieceMode;
                if (earpieceMode) {
                    speakerIcon.setImageResource(R.drawable.im_av_speak_close);
                    sensorManager.unregisterListener(BALiveingActivity.this);
                    audioRoute.enterCallMode();
                } else {
                    speakerIcon.setImageResource(R.drawable.im_av_speak_open);
                    sensorManager.registerListener(BALiveingActivity.this,
                            proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                    audioRoute.exitCallMode();
                }
                break;
            case R.id.ll_video_switch_camera:
                // The video module's refresh call is what switches cameras here.
                SdkManager.getInstance().getVideoModule().refresh(); // 切换摄像头
                break;

            case R.id.ll_av_agree:
                // Accepting joins the conference and replies with status 1.
                acceptCall();
                break;
            case R.id.ll_av_refuse:
                String contentType1 = v.getContext().getString(R.string.im_av_call_refused);
                String speechType1 = v.getContext().getString(R.string.im_av_call_video);
                if (audioOnly)
                    speechType1 = v.getContext().getString(R.string.im_av_call_audio);
                // Code 0 sends the refusal text and closes the screen.
                respondToCall(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing the activity directly.
        showHangupDialog();
    }

    private void showHangupDialog() {
        if (hangupDialog == null) {
            hangupDialog = new AlertDialog.Builder(this)
                    .setMessage("是否挂断?")
                    .setTitle("提示")
                    .setNegativeButton("挂断", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 取消呼叫
                            try {
                                // In video mode the SDK event callback and views are detached
                                // before leaving.
                                if (!audioOnly)
                                    hideVideoView();
                                String reason;
                                if (callSeconds == 0)
                                    reason = getString(R.string.im_av_call_cancel);
                                else
                                    reason = getString(R.string.im_av_call_time) + formatDuration(callSeconds);
                                String contentType = getString(R.string.im_av_call_video);
                                if (audioOnly)
                                    contentType = getString(R.string.im_av_call_audio);
                                hangUp(true, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }
        hangupDialog.show();
    }

    private void joinLive() {
        // For the caller only; the outcome arrives in LiveCallbackHandler.onMeetingCreated, which
        // then joins and rings the peer.
        AVHelper.createConference(liveCallback, sessionToken);
    }

    // 加入直播
    private boolean tryConnectLive() {
        boolean result = false;
        if (liveEnabled) {
            int code = AVHelper.joinConference(getApplicationContext(),
                    liveCallback, sessionToken);
            switch (code) {
                case 0:
                    setAudioListener();
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Steps run in order: SDK init, session token, views, then create or join. If initSdk returns
     * false, no session is started and the screen stays open.
     */
    private void startCall() {
        try {
            boolean initOk = initSdk();
            if (initOk) {
                createLiveSession();
                if (!audioOnly) {
                    initVideoViews();
                }

                //呼叫的情况下实现的方法
                if (outgoing) {
                    joinLive();
                } else {//应答的情况下实现的方法
                    // 加入直播
                    tryConnectLive();
                    // The incoming path joins and sends acceptance status 1 at once, without
                    // waiting for a button.
                    String reason = selfUser.getName()
                            + getString(R.string.im_av_in_calling_agree);
                    BAManager.getInstance().replyCall(callCmd, peerUser.getID(),
                            !audioOnly, reason,
                            1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(BALiveingActivity.this, R.string.im_av_sdk_init_failed);
            hangUp(true, false);
        }
    }


    /**
     * The incoming token comes from the command's reason, in the id;password form built in
     * onMeetingCreated. Example: reason "8812;x9" gives id "8812" and password "x9".
     */
    private void createLiveSession() {
        //不是呼叫的的时候执行（呼叫时 outgoing = true; 否则 outgoing = false;）
        if (!outgoing) {
            String reason = this.callCmd.getReason();
            String password = null;
            String id = null;
            try {
                // Without a semicolon, strings[1] throws and is caught; id keeps the first part
                // and password stays null.
                String[] strings = reason.split(";");
                id = strings[0];
                password = strings[1];

            } catch (Exception e) {
                e.printStackTrace();
            }
            sessionToken = AVHelper.buildJoinToken(id, password,
                    selfUser.getName(), selfUser.getID() + "@"
                            + selfUser.getSsid(), null, null, null);
        } else {
            // The caller uses a random number from 0 to 999999 as the meeting id, for example
            // 0.4567891 × 1000000 gives "456789". The participant id has the form userId@ssid.
            sessionToken = AVHelper.buildCreateToken(
                    String.valueOf((int) (Math.random() * 1000000)),
                    selfUser.getName(), selfUser.getID() + "@"
                            + selfUser.getSsid(), null, "videoTestForAndroid");

        }
    }

    // 初始化SDK
    private boolean initSdk() {
        boolean result = false;
        SdkManager.getInstance().getCoreModule().release();
        if (getIntent().getExtras() != null) {

            //生成video密钥
            videoKey = AVHelper.buildSdkKey(
                    BAManager.getInstance().getLoginInfo()
                            .getValue("video_tq_key"), false,
                    2047, 0L);

            // 校验密钥
            int status = SdkManager.getInstance().getCoreModule().setSiteJson(videoKey);
            // 根据返回状态确定直播是否可用
            if (1 == status) {
                liveEnabled = true;
            } else if (2 == status) {
                liveEnabled = false;
            } else if (0 == status) {
                liveEnabled = true;
            }

            if (liveEnabled) {
                // The conference settings module is initialised only after the key was accepted.
                SdkManager.getInstance().getConfSetMainModule().init(this.getApplicationContext());
            }

            result = liveEnabled;
        }
        return result;
    }


    //初始化视屏信息
    private void initVideoViews() {
        if (videoController == null) {
            videoController = new BAVideoViewController();
        }
        if (userViews == null) {
            userViews = new BAUserViewsContainer(getApplicationContext());
        }
        videoController.setVideoViewContainer(userViews);
    }


    // 设置音频回调
    private void setAudioListener() {
        // The installed audio callback ignores both events.
        SdkManager.getInstance().getAudioModule().setAudioCallback(new NoOpCallListener());
    }

    //显示videoview
    private void showVideoView() {
        setupVideoSdk();
        removeFromParent(userViews);
        flVideoContent.addView(userViews);
    }

    //隐藏videoview
    private void hideVideoView() {
        // The event callback is cleared first so the controller gets no SDK events while its
        // resources are being cleared.
        clearVideoSdkListener();
        removeFromParent(userViews);
        if (videoController != null) {
            videoController.clearRes();
        }
    }

    private void setupVideoSdk() {
        // The option string is built by AVHelper and passed to the toolbar unchanged.
        final String tags = AVHelper.buildVideoOptions("true",
                null);
        final ToolbarController toolbar = SdkManager.getInstance().getVideoModule();
        // If the SDK has no video module yet, nothing is configured and the controller gets no
        // events.
        if (toolbar != null) {
            toolbar.setVideoModuleConfig(tags);
            toolbar.setVideoCaptureConfig(2, 5);
            toolbar.setVideoSrcConfig(2);

            // 设置显示视图
            if (videoController != null) {
                videoController
                        .setVideoModule(SdkManager.getInstance().getVideoModule());
                // The controller receives the video module's events from this point on.
                toolbar.setEventCallback(videoController);
            }
        }
    }

    // 取消SDK监听
    private void clearVideoSdkListener() {
        final ToolbarController toolbar = SdkManager.getInstance().getVideoModule();
        if (toolbar != null) {
            toolbar.setEventCallback(null);
        }
    }


    //删除view
    private void removeFromParent(View view) {
        // Does nothing when the view is null or has no parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Same steps as the incoming branch of startCall; the caller side ignores it.
     */
    private void acceptCall() {
        if (!outgoing) {
            // 加入直播
            tryConnectLive();
            String msgContent = selfUser.getName()
                    + getString(R.string.im_av_in_calling_agree);
            BAManager.getInstance().replyCall(callCmd, peerUser.getID(),
                    !audioOnly, msgContent, 1);
        }
    }


    /**
     * Code 0 sends the refusal text with the user's name, any other code sends the busy text. The
     * code itself goes out as the reply status, and the screen closes without calling hangUp.
     */
    private void respondToCall(int code) {
        if (!outgoing) {
            String userName = selfUser.getName();
            String msgContent = "";
            if (code == 0) { // 拒绝呼叫
                msgContent = userName
                        + getString(R.string.im_av_in_calling_refuse);
            } else { // 忙碌
                msgContent = getString(R.string.im_av_in_calling_busy);
            }
            BAManager.getInstance().replyCall(callCmd, peerUser.getID(),
                    !audioOnly, msgContent, code);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // 距离传感器变化
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the distance reading. At or beyond the sensor's maximum range counts as
        // far. For example, with a range of 5.0, a reading of 0.0 enters call mode.
        float distance = event.values[0];
        if (!earpieceMode) { // 听筒模式 不进入入听筒模式
            if (distance >= proximitySensor.getMaximumRange()) { // 离开物体
                audioRoute.exitCallMode();
            } else { // 靠近物体
                audioRoute.enterCallMode();
            }
        }
    }

    // 传感器精度发生改变
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // 结束直播
    private void hangUp(boolean notifyPeer, boolean asTimeout) {
        // The caller passes true to leave and the callee passes false.
        if (outgoing) {
            SdkManager.getInstance().getCoreModule().leave(true);// 挂断
        }
        else
        {
            SdkManager.getInstance().getCoreModule().leave(false);// 挂断
        }
        // Without a call command nothing is sent, as on the caller side before onMeetingCreated.
        // asTimeout switches the text to no answer, and the same text fills both message
        // arguments.
        if (notifyPeer) { // 通知对方
            String mag = "";
            mag = getString(R.string.im_live_hangup_by_user);
            if (asTimeout) {
                mag = getString(R.string.im_av_hangup_no_answer);
            }

            if (callCmd != null)
                BAManager.getInstance().endCall(callCmd.getCallerId(),
                        contactId, audioOnly ? false : true, mag, mag);
        }

        // Cancelling here stops the one-minute timeout from firing after the screen has closed.
        handler.removeCallbacks(noAnswerRunnable);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void startTimer() {
        // The counter runs on a plain thread and stops only when timerStopped is set, which
        // happens when the remote user leaves or the screen is destroyed. A second user join
        // starts another thread that counts the same field.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass sleeps first and then counts, so callSeconds reaches 1 about one
                // second after the join. The flag is checked only between passes.
                while (!timerStopped) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    callSeconds++;
                    // The UI runnable is posted after each increment.
                    runOnUiThread(tickRunnable);
                }
            }
        });
        thread.start();
    }

    /**
     * Splits total seconds into parts. Example: 3725 gives 5 seconds, then 62 total minutes gives
     * 2 minutes and 1 hour, so "01:02:05"; 125 gives "02:05". Hours are taken modulo 60.
     */
    private static String formatDuration(int secondsPassed) {
        final int seconds = secondsPassed % 60;
        secondsPassed /= 60;
        final int minutes = secondsPassed % 60;
        final int hours = (secondsPassed / 60) % 60;
        if (hours == 0)
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        else
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":"
                    + padTwoDigits(seconds);
    }

    /**
     * Run on the UI thread after every increment by the timer thread.
     */
    private Runnable tickRunnable = new Runnable() {
        public void run() {
            if (callSeconds != 0) {

            }
        }
    };

    /**
     * Posted 60 seconds after the caller rings the peer and removed when a user joins or hangUp
     * runs. Firing means nobody joined, so the call ends with the no-answer text.
     */
    private Runnable noAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            String reason = getString(R.string.im_av_hangup_no_answer);
            String contentType = getString(R.string.im_av_call_video);
            if (audioOnly)
                contentType = getString(R.string.im_av_call_audio);
            hangUp(true, true);

        }
    };

    /**
     * Pads to at least two digits with the default locale: 7 gives "07" and 123 stays "123".
     */
    private static String padTwoDigits(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    private void sendEndBroadcast() {
        // This action differs from the two actions this activity listens for, so the screen does
        // not receive its own end signal.
        Intent i = new Intent("com.bellelin.im.onAVCallEnd");
        sendBroadcast(i);
    }

    // 声音回调函数
    public class NoOpCallListener implements AudioCallback {

        @Override
        public void onMyAudioEnabled(boolean on) {

        }

        @Override
        public void onShowTip(int index) {

        }
    }

    // 直播回调函数
    public class LiveCallbackHandler implements UserCallback {

        /**
         * One instance is created with the activity, so events from both create and join land in
         * the same handler.
         */
        public LiveCallbackHandler() {

        }

        @Override
        public boolean onMeetingCreated(long index, String what, String params) {
            boolean result = false;
            if (0 != index) { // 创建失败
                ToastUtil.show(BALiveingActivity.this, "创建直播失败");
                hangUp(true, false);
            } else {
                Bundle bundle = getIntent().getExtras();
                if (null == bundle) {
                    result = true;
                } else {
                    String displayName = bundle.getString("displayName");
                    String mmetingId = "";
                    String mpassowrd = "";
                    String username = "";
                    // If params is not JSON or lacks a field, the fields read so far stay filled,
                    // the rest stay empty strings, and the flow still goes on.
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        mmetingId = jsonObject.getString("meetingId");
                        mpassowrd = jsonObject.getString("meetingPassword");
                        username = jsonObject.getString("username");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 创建sessiontoken
                    sessionToken = AVHelper.buildJoinToken(mmetingId,
                            mpassowrd, displayName, username, null, null, null);
                    // 加入直播
                    tryConnectLive();
                    // 发出呼叫
                    String msgContent = selfUser.getName();
                    if (audioOnly)
                        msgContent += getString(R.string.im_av_in_audio_calling);
                    else {
                        msgContent = "" + liveTopic;
                    }
                    // Payload that the callee splits in createLiveSession. Example: meeting "8812"
                    // and password "x9" give "8812;x9".
                    String playload = mmetingId + ";" + mpassowrd;
                    Long time = System.currentTimeMillis();
                    // From here callReceiver can match end and reply commands against this call.
                    callCmd = BAManager.getInstance().startRecentCall(
                            contactId, msgContent, time, playload, "LiveMeetReq",
                            8);
                    // The peer now rings; if nobody answers within a minute the call ends as unanswered.
                    handler.postDelayed(noAnswerRunnable, 60 * 1000);
                }
            }


            return result;
        }

        @Override
        public boolean onMeetingInfo(String s) {
            return false;
        }

        @Override
        public boolean onMeetingJoined(long index, String what, boolean on) {
            // index 0 means the join succeeded. Video mode shows the views and the audio or video
            // bar is chosen by mode.
            if (index == 0) {
                if (!audioOnly) {
                    // 显示直播界面
                    showVideoView();
                }
                if (audioOnly) {
                    // 音频控制栏
                    inflateAudioBar();
                } else {
                    // 视频控制栏
                    inflateVideoBar();
                }
                // Only the callee switches the video and audio inputs here.
                if (!outgoing) {
                    // 开启音视频
                    SdkManager.getInstance().getVideoModule().videoInputDevice(false);
                    SdkManager.getInstance().getAudioModule().audioInputDeviceMute(false);
                }
            } else {
                ToastUtil.show(BALiveingActivity.this, "加入直播失败");
                String reason = getString(R.string.im_av_call_cancel);
                String contentType = getString(R.string.im_av_call_video);
                if (audioOnly)
                    contentType = getString(R.string.im_av_call_audio);

                hangUp(true, false);

            }

            return false;
        }

        @Override
        public boolean onMeetingLeft(long index, String what, boolean on) {
            if (!outgoing) {
            }
            // Video resources are cleared whenever the meeting is left.
            if (videoController != null) {
                videoController.clearRes();
            }
            // When on is set, leave(false) is also called from here.
            if (on) {

                SdkManager.getInstance().getCoreModule().leave(false);// 挂断
            }
            // Only the callee's screen closes here; the caller's stays until its own hangup. One
            // particular index value also shows an end toast.
            if (!outgoing) {
                if (index == Long.parseLong("12884941912")) {
                    Toast.makeText(BALiveingActivity.this, "直播结束", Toast.LENGTH_SHORT).show();
                }
                hangUp(false, false);
            }

            return false;
        }

        @Override
        public boolean onUserJoin(CTBUserEx user) {
            // The first reported user is kept in remoteUser.
            if (firstRemoteUser) {
                remoteUser = user;
                firstRemoteUser = false;
            }
            boolean result = false;
            // Only the callee forwards the user to the video controller and returns its result;
            // the caller always returns false.
            if (videoController != null && !outgoing)
                result = videoController.OnUserJoined(user);
            else
                result = false;
            // Video callee hides the function row. Audio mode shows mute and speaker and sets up
            // the sensor on each join.
            if (!audioOnly) {

                if (!outgoing) {
                    funItems.setVisibility(View.GONE);
                }
            } else {
                inflateAudioBar();
                muteButton.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.VISIBLE);
                initSensor();
            }

            // A join cancels the no-answer timeout and starts counting call seconds.
            handler.removeCallbacks(noAnswerRunnable);
            startTimer();

            return result;
        }

        @Override
        public boolean onUserUpdate(CTBUserEx arg0) {
            return false;
        }

        /**
         * Stops the counter but does not close the screen; closing happens through onMeetingLeft
         * or a received end command.
         */
        @Override
        public boolean onUserLeft(CTBUserEx user) {
            if (videoController != null) {
            }
            timerStopped = true;
            //发出时间长度提示。
            String reason;
            if (callSeconds == 0)
                reason = getString(R.string.im_av_call_cancel);
            else
                reason = getString(R.string.im_av_call_time) + formatDuration(callSeconds);

            // Synchronized with the block in callReceiver so only one of them marks the tip as
            // shown.
            synchronized (BALiveingActivity.this) {
                if (!callTipShown) {
                    String contentType = getString(R.string.im_av_call_video);
                    if (audioOnly)
                        contentType = getString(R.string.im_av_call_audio);
                    callTipShown = true;
                }
            }
            return false;
        }
    }


}
