/*
 * Runs the SDK as a sticky foreground Android service that sits between ServiceHub and the app.
 * onCreate hands this object to ServiceHub as its AllListener, so protocol results come back
 * through the callback methods. Those callbacks update the recent-chat list in the local database
 * where needed, may play a sound or vibrate, and rebroadcast each event as a "com.bellelin.im.*"
 * intent. Apps call in through the IMainService binder, whose methods check arguments and login
 * state and then forward to ServiceHub modules. A single Handler runs reconnect attempts, alerts
 * and restarts, and setFlag's lastChatId and foregroundChat decide whether an incoming message
 * raises an alert.
 */
package com.bellelin.basdk.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.settings.ConfigManager;
import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.databases.SyncIdStore;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.response.AVCmdResponse;
import com.bellelin.basdk.protocol.response.AVNotifyResponse;
import com.bellelin.basdk.protocol.response.AVRejectResponse;
import com.bellelin.basdk.protocol.response.AckResponse;
import com.bellelin.basdk.protocol.response.AppListResponse;
import com.bellelin.basdk.protocol.response.ConditionalStringResponse;
import com.bellelin.basdk.protocol.response.ContactResponse;
import com.bellelin.basdk.protocol.response.ContactSyncResponse;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.FriendGroupingResponse;
import com.bellelin.basdk.protocol.response.FriendGroupingsResponse;
import com.bellelin.basdk.protocol.response.GroupAckResponse;
import com.bellelin.basdk.protocol.response.GroupDescAckResponse;
import com.bellelin.basdk.protocol.response.GroupDetailResponse;
import com.bellelin.basdk.protocol.response.GroupIdChangeResponse;
import com.bellelin.basdk.protocol.response.GroupIdResponse;
import com.bellelin.basdk.protocol.response.GroupIdsAltResponse;
import com.bellelin.basdk.protocol.response.GroupIdsResponse;
import com.bellelin.basdk.protocol.response.GroupInfoResponse;
import com.bellelin.basdk.protocol.response.GroupInviteReplyResponse;
import com.bellelin.basdk.protocol.response.GroupJoinReplyResponse;
import com.bellelin.basdk.protocol.response.GroupListResponse;
import com.bellelin.basdk.protocol.response.GroupMsgResponse;
import com.bellelin.basdk.protocol.response.GroupCreateResponse;
import com.bellelin.basdk.protocol.response.IdNameResponse;
import com.bellelin.basdk.protocol.response.IdResponse;
import com.bellelin.basdk.protocol.response.InviteNoticeResponse;
import com.bellelin.basdk.protocol.response.InviteResponse;
import com.bellelin.basdk.protocol.response.KeyValueResponse;
import com.bellelin.basdk.protocol.response.LastModifyResponse;
import com.bellelin.basdk.protocol.response.ListUsersResponse;
import com.bellelin.basdk.protocol.response.LoginAckResponse;
import com.bellelin.basdk.protocol.response.LoginResponse;
import com.bellelin.basdk.protocol.response.MessageResponse;
import com.bellelin.basdk.protocol.response.MsgResponse;
import com.bellelin.basdk.protocol.response.NameResponse;
import com.bellelin.basdk.protocol.response.NameValueResponse;
import com.bellelin.basdk.protocol.response.NamedTimeResponse;
import com.bellelin.basdk.protocol.response.NoticeResponse;
import com.bellelin.basdk.protocol.response.OrganizeListResponse;
import com.bellelin.basdk.protocol.response.OrganizeResponse;
import com.bellelin.basdk.protocol.response.GroupNoticeSetResponse;
import com.bellelin.basdk.protocol.response.GroupQuitResponse;
import com.bellelin.basdk.protocol.response.PairStringResponse;
import com.bellelin.basdk.protocol.response.PositionResponse;
import com.bellelin.basdk.protocol.response.PropertiesResponse;
import com.bellelin.basdk.protocol.response.RelationListResponse;
import com.bellelin.basdk.protocol.response.RevokeMsgResponse;
import com.bellelin.basdk.protocol.response.ShieldListResponse;
import com.bellelin.basdk.protocol.response.TimedGroupResponse;
import com.bellelin.basdk.protocol.response.TokenResponse;
import com.bellelin.basdk.protocol.response.UserAckResponse;
import com.bellelin.basdk.protocol.response.UserListResponse;
import com.bellelin.basdk.protocol.response.ValueResponse;
import com.bellelin.basdk.request.NormalMsgReadRequest;
import com.bellelin.basdk.request.LogoutRequest;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupCreator;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAServerInfo;
import com.bellelin.basdk.data.BAShield;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.data.StateInfo;
import com.bellelin.basdk.util.SoundPlayer;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.basdk.util.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAMainService extends Service implements AllListener {
    /**
     * Attempts made since the last reset. tryReconnect proceeds while this is 0 through 5, so six
     * tries in a row, then gives up with onLostConnection. It returns to 0 on network loss,
     * screen-on or user-present, and a successful relogin.
     */
    private int reconnectAttempts = 0;
    /**
     * Built during field initialisation, so it is bound to the looper of the thread that
     * constructs the service. Reconnects, alerts and ServiceHub restarts all run there. Each post
     * is preceded by removeCallbacks for the same Runnable, so at most one of each is ever queued.
     */
    private Handler handler = new Handler();
    private boolean initialized = false;
    private int idleCount = 0;
    private int pendingCount = 0;
    private Context appContext;
    /**
     * Id of the chat the app reports as open through setFlag. Private messages compare it with the
     * sender id; group messages compare it case-insensitively with the group id.
     */
    private String lastChatId;
    /**
     * Only when true does lastChatId suppress alerts, so a stale lastChatId has no effect once the
     * app reports it is no longer in the foreground.
     */
    private boolean foregroundChat;
    /**
     * Played with playOnce for each debounced new-message alert. It is created once in onCreate
     * and reused.
     */
    private SoundPlayer messageAlerter;
    /**
     * Played with playLoop for incoming calls. notifyAVCall releases it and builds a new one
     * before every ring, and the binder's logout() releases it.
     */
    private SoundPlayer callAlerter;
    /**
     * Written in onAVCallReceived and read and cleared by the receiver when the matching broadcast
     * comes back. Being volatile, the receiver sees the latest command whichever thread the
     * callback ran on.
     */
    private volatile BAAVCmd pendingAVCmd;

    /**
     * One receiver for every system and SDK action registered in registerConnectionReceiver. It
     * branches on the action: connectivity, wake-up, date change, and the service's own call
     * broadcast. TIME_CHANGED and TIME_TICK match no branch and fall through with no effect.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The ethernet action is compared case-insensitively, unlike CONNECTIVITY_ACTION.
            // Either action leads into the same network check below.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                    || "action.ethernet.ConnectedSuccess".equalsIgnoreCase(action)) {
                // Connectivity changes are ignored entirely until the account module reports a
                // login, so nothing reconnects before the first successful login.
                if (ServiceHub.getInstance().getAccountModule().isLoggedIn()) {
                    if (BAUtil.isNetworkAvailable(context)) {
                        // Goes through the one-second debounce, so a burst of connectivity
                        // broadcasts produces a single tryReconnect.
                        scheduleReconnect();
                    } else {
                        // With no network, auto-login is cleared and the attempt budget reset. The
                        // next time the network returns, tryReconnect passes its isAutoLogin()
                        // check and starts again from attempt 0.
                        ServiceHub.getInstance().getAccountModule().setAutoLogin(false);
                        reconnectAttempts = 0;
                        Intent lostIntent = new Intent("com.bellelin.im.onLostConnection");
                        sendBroadcast(lostIntent);
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                if (ServiceHub.getInstance().getAccountModule().isLoggedIn()) {
                    // Waking the screen or unlocking restores the full retry budget even after
                    // tryReconnect has given up, and then retries if a network is present.
                    reconnectAttempts = 0;
                    if (BAUtil.isNetworkAvailable(context)) {
                        scheduleReconnect();
                    } else {
                        ServiceHub.getInstance().getAccountModule().setAutoLogin(false);
                    }
                }
            } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                // Resets the in-memory counter and the persisted "step" value in the package-named
                // preferences at the same time. commit() writes synchronously, so the zero is on
                // disk before the receiver returns.
                stepCount = 0;
                context.getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("step", 0).commit();
            } else if ("com.bellelin.im.OnAVCallReceived".equals(action)) {
                // Take-and-clear, so each stored command can ring at most once. A broadcast that
                // arrives with nothing stored, or a second copy of the same broadcast, does
                // nothing.
                BAAVCmd cmd = pendingAVCmd;
                pendingAVCmd = null;
                if (cmd == null) {
                    return;
                }
                // Login time is compared in seconds and the command timestamp is divided by 1000
                // to match. For example, a login at 1000 and a timestamp of 1005000 give 1005 -
                // 1000 = 5 > 0, so it rings. A command stamped at or before the login second is
                // ignored.
                long currentTime = BAManager.getInstance().getLoginInfo().getLoginTime();
                long cmdTime = cmd.getTimestamp() / 1000;
                // Only session ids "AudioReq" and "VideoReq" ring. getSessionId() must not be null
                // here, since equals is called on it.
                if ((cmd.getSessionId().equals("AudioReq") || cmd.getSessionId().equals("VideoReq")) && cmdTime - currentTime > 0) {
                    notifyAVCall();
                }
            }
        }
    };
    /**
     * Restarts ServiceHub through start(). It is posted by onActiveLogout and by the binder's
     * getPendingCount rather than run inline, so it executes on the handler's looper after the
     * current call returns.
     */
    private Runnable logoutTask = new Runnable() {
        public void run() {
            ServiceHub.getInstance().start();
        }
    };
    /**
     * Indirection so tryReconnect can be posted, and cancelled again through removeCallbacks, by
     * scheduleReconnect and onLoginSuccess.
     */
    private Runnable reconnectTask = new Runnable() {
        public void run() {
            tryReconnect();
        }
    };
    /**
     * Guards registration so onCreate's call registers the receiver once.
     * unregisterConnectionReceiver reads it in onDestroy.
     */
    private boolean receiverRegistered = false;
    private static int lastState = -1;
    /**
     * Set when login() hands parameters to ServiceHub. Cleared by onLoginResult, onLoginSuccess,
     * onLoginFailed, onLostConnection and onForceOut. While it is set, further login() calls copy
     * nothing.
     */
    private boolean loginInProgress;
    /**
     * Reset to 0, together with the "step" preference, whenever the receiver sees
     * ACTION_DATE_CHANGED.
     */
    private int stepCount;
    /**
     * Posted by notifyNewMessage. The work is moved to an AsyncTask so the sleep between
     * vibrations does not block the handler's looper.
     */
    private Runnable messageVibrateTask = new Runnable() {
        public void run() {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Sound and vibration are read from ConfigManager at play time, so a settings
                    // change applies to the next alert without restarting the service.
                    if (ConfigManager.getInstance().getSound()) {
                        messageAlerter.playOnce();
                    }
                    if (ConfigManager.getInstance().getVibrate()) {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // Two 200 ms vibrations with a 400 ms sleep between them, about 600 ms
                        // from start to end. An interrupt during the sleep only logs, and the
                        // second vibration still runs.
                        v.vibrate(200);
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        v.vibrate(200);
                    }
                    return null;
                }
            }.execute();
        }
    };
    /**
     * Same shape as messageVibrateTask, but it loops the call sound instead of playing it once. It
     * is posted only from notifyAVCall.
     */
    private Runnable callVibrateTask = new Runnable() {
        public void run() {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (ConfigManager.getInstance().getSound()) {
                        callAlerter.playLoop();
                    }
                    if (ConfigManager.getInstance().getVibrate()) {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(200);
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        v.vibrate(200);
                    }
                    return null;
                }
            }.execute();
        }
    };

    @Override
    public void onCreate() {
        // Registers this service as ServiceHub's listener, which is why all the AllListener
        // callbacks below run. It happens before receivers exist, so a callback can only schedule
        // a reconnect after the hub is initialised.
        ServiceHub.getInstance().init(getApplicationContext(), this);
        SyncIdStore.getInstance().init(getApplicationContext());
        // The service itself serves as the context for database calls and network checks in the
        // callbacks and the binder.
        appContext = this;
        super.onCreate();
        registerConnectionReceiver();
        messageAlerter = new SoundPlayer(this);
        // Separate player for calls, so looping a ringtone does not disturb the one-shot message
        // player.
        callAlerter = new SoundPlayer(this, 0);
    }

    /**
     * Every client binds to the same Stub instance, so all clients share the login state, flags
     * and alert players.
     */
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both branches call startForeground with id -1111 and an empty Notification. From SDK 18
        // up, BAWakeMainInnerService is started first.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(-1111, new Notification());
        } else {
            Intent innerIntent = new Intent(this, BAWakeMainInnerService.class);
            startService(innerIntent);
            startForeground(-1111, new Notification());
        }
        // START_STICKY asks the system to recreate the service after it is killed. onCreate then
        // re-initialises ServiceHub, and this method runs again with a null intent, which it does
        // not read.
        return START_STICKY;
    }

    /**
     * synchronized because the check-and-increment of reconnectAttempts and the auto-login flag
     * must not interleave if two paths ever call it at once. It does nothing without a network.
     */
    private synchronized void tryReconnect() {
        if (BAUtil.isNetworkAvailable(appContext)) {
            // Skips when the account module already needs a heartbeat or an auto-login is under
            // way. That stops a second reconnect while the first is still waiting for
            // onLoginResult or onLoginSuccess.
            if (!ServiceHub.getInstance().getAccountModule().needsHeartbeat() && !ServiceHub.getInstance().getAccountModule().isAutoLogin()) {
                if (reconnectAttempts <= 5) {
                    // The auto-login flag is set before reconnecting, so onLoginSuccess can tell
                    // this was a relogin, reset the budget and add "isReLogin" to its broadcast.
                    ServiceHub.getInstance().getAccountModule().setAutoLogin(true);
                    reconnectAttempts++;
                    sendBroadcast(new Intent("com.bellelin.im.onReconnectingServer"));
                    // The hub is paused before reconnect() so the old session stops before a new
                    // connection is opened.
                    ServiceHub.getInstance().pause();
                    ServiceHub.getInstance().reconnect();
                } else {
                    // Reached on the seventh call after a reset. Auto-login stays false, so every
                    // later debounced trigger broadcasts this again until something resets
                    // reconnectAttempts.
                    sendBroadcast(new Intent("com.bellelin.im.onLostConnection"));
                }
            }
        }
    }

    /**
     * Debounce. Any pending attempt is dropped and a new one is queued 1000 ms out. Triggers at 0
     * ms, 300 ms and 800 ms give one tryReconnect, at 1800 ms.
     */
    private void scheduleReconnect() {
        handler.removeCallbacks(reconnectTask);
        handler.postDelayed(reconnectTask, 1000);
    }

    /**
     * Called only from onCreate. The flag prevents a duplicate registration if it were ever called
     * again.
     */
    private void registerConnectionReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction("action.ethernet.ConnectedSuccess");
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction("com.bellelin.im.OnAVCallReceived");
            filter.addAction(Intent.ACTION_TIME_TICK);
            this.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Skips the unregister when registration never happened, which would otherwise throw
     * IllegalArgumentException from unregisterReceiver.
     */
    private void unregisterConnectionReceiver() {
        if (receiverRegistered) {
            this.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * No alert when BAUtil.checkForegroundState returns 3 for this package. Otherwise the alert is
     * debounced by 500 ms, so three messages within half a second produce one sound and vibration.
     */
    public void notifyNewMessage() {
        if (BAUtil.checkForegroundState(appContext, getPackageName()) != 3) {
            handler.removeCallbacks(messageVibrateTask);
            handler.postDelayed(messageVibrateTask, 500);
        }
    }

    /**
     * Releases the previous call player and builds a fresh one before each ring. A new call
     * therefore never reuses a released player, and the ring is debounced by 500 ms.
     */
    public void notifyAVCall() {
        callAlerter.release();
        callAlerter = new SoundPlayer(this, 0);
        handler.removeCallbacks(callVibrateTask);
        handler.postDelayed(callVibrateTask, 500);
    }

    @Override
    public void onDestroy() {
        unregisterConnectionReceiver();
        super.onDestroy();
    }

    /*************** callback ******************/

    @Override
    public void onLostConnection() {
        SdkLogger.debug("BAMainService", "onLostConnection");
        // A dropped connection ends any login in progress, so the app may call login() again.
        loginInProgress = false;
        // Cached user states are cleared because they cannot be trusted after a disconnect. Fresh
        // ones come from requestStates once connected again.
        ServiceHub.getInstance().getUserStateModule().clearStates();
        scheduleReconnect();
    }

    @Override
    public void onLoginResult(boolean result) {
        // The auto-login flag is read before anything changes it, to tell a reconnect from a first
        // login.
        boolean isReLogin = ServiceHub.getInstance().getAccountModule().isAutoLogin();
        loginInProgress = false;
        // A false result broadcasts loginFailed with no extras, unlike onLoginFailed, which adds
        // errorCode and mobile.
        if (!result) {
            sendBroadcast(new Intent("com.bellelin.im.loginFailed"));
        } else {
            // A successful non-auto login clears the flag and queues tryReconnect, which runs one
            // second later only if the hub still reports no heartbeat.
            if (!isReLogin) {
                ServiceHub.getInstance().getAccountModule().setAutoLogin(false);
                scheduleReconnect();
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        loginInProgress = false;
        // Read before the flag is cleared below, so the "isReLogin" extra reflects whether
        // tryReconnect started this login.
        boolean isReLogin = ServiceHub.getInstance().getAccountModule().isAutoLogin();
        SdkLogger.info("BAMainService", "登录成功!!!");
        Intent intent = new Intent("com.bellelin.im.loginOK");
        if (isReLogin) {
            // On a relogin the budget is restored, any queued attempt is cancelled, and auto-login
            // is cleared, so the next connectivity event starts a new cycle.
            reconnectAttempts = 0;
            handler.removeCallbacks(reconnectTask);
            ServiceHub.getInstance().getAccountModule().setAutoLogin(false);
            intent.putExtra("isReLogin", true);
        }
        sendBroadcast(intent);
        // Settings are reloaded after every login, so alert preferences and other config follow
        // the account just logged in.
        ConfigManager.getInstance().loadConfig(getApplicationContext());
        uploadGroupIds();
    }

    /**
     * Joins the ids of every locally stored group with "|" and passes the string to
     * BAManager.blockUser. Groups A, B and C give "A|B|C". With no groups, an empty string is
     * still passed.
     */
    public void uploadGroupIds() {
        StringBuffer sbIds = new StringBuffer();
        List<BAGroup> groups = DatabaseManager.getAllGroups(getApplicationContext());
        for (int i = 0; i < groups.size(); i++) {
            // The separator goes after every id except the last, so the string never ends in "|".
            if (i != groups.size() - 1) {
                sbIds.append(groups.get(i).getID()).append("|");
            } else {
                sbIds.append(groups.get(i).getID());
            }
        }
        BAManager.getInstance().blockUser(sbIds.toString());
    }

    @Override
    public void onLoginFailed(int error, String mobile) {
        // Clears the in-progress guard so the app may retry login() at once, and passes the error
        // code and mobile through unchanged.
        loginInProgress = false;
        Intent intent = new Intent("com.bellelin.im.loginFailed");
        intent.putExtra("errorCode", error);
        intent.putExtra("mobile", mobile);
        sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(MsgResponse response) {
        // Messages arriving while not both logged in and connected are dropped without a database
        // write, alert or broadcast.
        if (BAManager.getInstance().isLoggedIn() && BAManager.getInstance().isConnected()) {
            String fromId = response.getMsg().getFromID();
            // An unknown sender triggers a user-info request, so the contact exists locally by the
            // time the app shows the message. The message itself is processed at once.
            if (DatabaseManager.getUser(appContext, fromId) == null) {
                ServiceHub.getInstance().getOrgModule().requestUserInfo(fromId, BAUser.DEFAULT_SOURCE);
            }
            // Types 0 and 5 are private messages that update a type-1 (or type-7) recent entry.
            // Type 1 updates the fixed "-1" entry, type 3 updates an app entry, and any other type
            // only gets the broadcast.
            if (response.getMsg().getType() == 0 || response.getMsg().getType() == 5) {
                BARecent recent = new BARecent();
                String userId = ServiceHub.getInstance().getLoginInfo().getUserId();
                // A message whose sender and recipient both equal the logged-in user is stored
                // under the user's own id as type 7.
                if (response.getMsg().getFromID().equals(userId) && response.getMsg().getToId().equals(userId)) {
                    recent.setId(userId);
                    recent.setDate(response.getMsg().getDate(true));
                    recent.setType(7);
                } else {
                    // Direction 0 files the recent under the sender and any other direction under
                    // the recipient, so both incoming and outgoing messages land on the other
                    // party's conversation.
                    if (response.getMsg().getDirection() == 0) {
                        recent.setId(response.getMsg().getFromID());
                    } else {
                        recent.setId(response.getMsg().getToId());
                    }
                    recent.setDate(response.getMsg().getDate(true));
                    recent.setType(1);
                }
                // An outgoing (direction 1) type-5 message whose toId contains a comma returns
                // here. It writes no recent entry and sends no msgReceived broadcast.
                if (response.getMsg().getType() == 5) {
                    if (response.getMsg().getDirection() == 1 && response.getMsg().getToId().contains(",")) {
                        return;
                    }
                }
                // Saved before the alert check, so the recent list updates even when the alert is
                // suppressed.
                DatabaseManager.saveRecent(appContext, recent);
                // The alert is skipped for the chat open in the foreground, for outgoing messages
                // and for status 5. For example, with lastChatId "u1" and foregroundChat true, a
                // message from "u1" is silent and one from "u2" alerts.
                if (!(foregroundChat && response.getMsg().getFromID().equals(lastChatId))
                        && response.getMsg().getDirection() != 1
                        && response.getMsg().getStatus() != 5) {
                    notifyNewMessage();
                }
            } else if (response.getMsg().getType() == 1) {
                // Every type-1 message shares the single recent entry "-1" of type 5, so only its
                // date changes between messages.
                BARecent recent = new BARecent();
                recent.setId("-1");
                recent.setType(5);
                recent.setDate(response.getMsg().getDate(true));
                DatabaseManager.saveRecent(appContext, recent);
                notifyNewMessage();
            } else if (response.getMsg().getType() == 3) {
                // Type-3 messages are filed by app code. With no local app for the code, only
                // codes whose part before the first ":" is "gzh" are kept.
                BAApp app = DatabaseManager.getAppByCode(appContext, response.getMsg().getAppCode());
                if (app == null) {
                    // split never returns null and always has at least one element. A code with no
                    // ":" yields the whole code as first, so "gzh" alone also matches.
                    String[] split = response.getMsg().getAppCode().split(":");
                    if (split != null && split.length > 0) {
                        String first = split[0];
                        if ("gzh".equals(first)) {
                            BARecent recent = new BARecent();
                            recent.setId(response.getMsg().getAppCode());
                            recent.setType(10);
                            recent.setDate(response.getMsg().getDate(true));
                            recent.setContent(response.getMsg().getBody());
                            DatabaseManager.saveRecent(appContext, recent);
                            notifyNewMessage();
                        }

                    }
                } else {
                    // A known app with status 0 gets no recent entry and no alert, though the
                    // msgReceived broadcast below is still sent.
                    if (app.getStatus() != 0) {
                        BARecent recent = new BARecent();
                        recent.setId(response.getMsg().getAppCode());
                        recent.setType(4);
                        recent.setDate(response.getMsg().getDate(true));
                        recent.setContent(response.getMsg().getBody());
                        DatabaseManager.saveRecent(appContext, recent);
                        notifyNewMessage();
                    }
                }
            }
            // Sent for every accepted message except the early return above, including types with
            // no recent entry. msgID and msgType let receivers load the stored message.
            Intent intent = new Intent("com.bellelin.im.msgReceived");
            intent.putExtra("msgID", response.getMsg().getId());
            intent.putExtra("msgType", response.getMsg().getType());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onLastModify(LastModifyResponse response) {
    }

    @Override
    public void onForwardMessage(NormalMsgReadRequest request) {

    }

    @Override
    public void onMsgRead(String msgId) {
        Intent intent = new Intent("com.bellelin.im.onMsgRead");
        intent.putExtra("msgID", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onMessageSendOk(TimedGroupResponse response) {
        // The sent message's stored date is replaced with the server time and its status set to 1
        // before the app is told, so a receiver that reloads it sees the final state.
        DatabaseManager.updateNormalMsgDateStatus(this, response.getGroupId(), response.getTime(), 1);
        Intent intent = new Intent("com.bellelin.im.onMessageSendOK");
        intent.putExtra("msgID", response.getGroupId());
        intent.putExtra("msgDate", response.getTime());
        sendBroadcast(intent);
    }

    @Override
    public void onMessageSendFailed(String msgId) {
        Intent intent = new Intent("com.bellelin.im.onMessageSendFailed");
        intent.putExtra("msgID", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onMessageAcked(AckResponse response) {
        Intent intent = new Intent("com.bellelin.im.onMessageSendAcked");
        intent.putExtra("msgID", response.getId());
        sendBroadcast(intent);
    }

    @Override
    public void onEntireOrgDone(ContactSyncResponse response) {
        // the departments' member counts the contact lists show, counted again from the new org
        DatabaseManager.clearMemberCounts();
        DatabaseManager.refreshMemberCounts(appContext);
        sendBroadcast(new Intent("com.bellelin.im.getEntireOrgDone"));
    }

    @Override
    public void onAllFriendsDone(FriendGroupingsResponse response) {
        sendBroadcast(new Intent("com.bellelin.im.getAllFriendDone"));
    }

    @Override
    public void onOrganizeList(OrganizeListResponse response) {

    }

    @Override
    public void onOrganize(OrganizeResponse response) {

    }

    @Override
    public void onAllGroupsDone(UserListResponse response) {
        sendBroadcast(new Intent("com.bellelin.im.getAllGroupsDone"));
    }

    @Override
    public void onGroupsFetched(GroupListResponse response) {
        SdkLogger.info("BAMainService", "onGetAllGroups.........");
        sendBroadcast(new Intent("com.bellelin.im.getAllGroupsDone"));
    }

    @Override
    public void onGroupMessageReceived(GroupMsgResponse response) {
        // Same login gate as onMessageReceived. Here the message content holds the group id, which
        // is used for the database lookup, the recent entry and the alert check.
        if (BAManager.getInstance().isLoggedIn() && BAManager.getInstance().isConnected()) {
            String fromId = response.getMessage().getFromID();
            if (DatabaseManager.getUser(appContext, fromId) == null) {
                ServiceHub.getInstance().getOrgModule().requestUserInfo(fromId, BAUser.DEFAULT_SOURCE);
            }
            // Messages for a group not stored locally are dropped entirely, with no recent entry,
            // alert or GMsgReceived broadcast.
            BAGroup group = DatabaseManager.getGroup(appContext, response.getMessage().getContent());
            if (group != null) {
                BARecent recent = new BARecent();
                recent.setId(response.getMessage().getContent());
                recent.setDate(response.getMessage().getDate(true));
                // A group whose getGroupId() is 2 is filed as recent type 3, any other as type 2.
                // The binder's group send paths use the same rule.
                if (group.getGroupId() == 2) {
                    recent.setType(3);
                } else {
                    recent.setType(2);
                }
                DatabaseManager.saveRecent(appContext, recent);
                if (!(foregroundChat && response.getMessage().getContent().equalsIgnoreCase(lastChatId)) &&
                        response.getMessage().getDirection() != 1 && response.getMessage().getStatus() != 5) {
                    // In a shielded group, only a message whose body contains "<at>" still alerts.
                    // The recent entry and broadcast happen either way.
                    if (!BAUtil.isShielded(response.getMessage().getContent()) || response.getMessage().getBody().contains("<at>")) {
                        notifyNewMessage();
                    }
                }
                Intent intent = new Intent("com.bellelin.im.GMsgReceived");
                intent.putExtra("msgID", response.getMessage().getId());
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onNameResponse(NameResponse response) {

    }

    @Override
    public void onGroupMsgRead(String groupId, String msgId) {
        Intent intent = new Intent("com.bellelin.im.onGMsgRead");
        intent.putExtra("msgID", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupMessageSent(NamedTimeResponse response) {
        // Mirror of onMessageSendOk for group messages. The response's name is the message id, and
        // its time becomes the stored date with status 1.
        DatabaseManager.updateGroupMsgDateStatus(this, response.getName(), response.getTime(), 1);
        Intent intent = new Intent("com.bellelin.im.onGMsgSendOK");
        intent.putExtra("msgID", response.getName());
        intent.putExtra("msgDate", response.getTime());
        sendBroadcast(intent);
    }

    @Override
    public void onGroupMessageSendFailed(String msgId) {
        Intent intent = new Intent("com.bellelin.im.onGMsgSendFailed");
        intent.putExtra("msgID", msgId);
        sendBroadcast(intent);
    }

    @Override
    public void onCreateGroupOk(GroupCreateResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnCreateGroupOK");
        intent.putExtra("groupingID", response.getGroup().getID());
        sendBroadcast(intent);
    }

    @Override
    public void onFetchGroupInfo(GroupDetailResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnFetchGroupInfo");
        intent.putExtra("groupingID", response.getGroup().getID());
        sendBroadcast(intent);
    }

    @Override
    public void onExitGroup(GroupQuitResponse response) {
        Intent intent = new Intent("com.bellelin.im.onExitGroup");
        intent.putExtra("groupID", response.getGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onRenameGroup(KeyValueResponse response) {
        Intent intent = new Intent("com.bellelin.im.onRenameGroup");
        intent.putExtra("groupID", response.getKey());
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteGroup(ValueResponse response) {
        Intent intent = new Intent("com.bellelin.im.onDeleteGroup");
        intent.putExtra("groupID", response.getValue());
        sendBroadcast(intent);
    }

    @Override
    public void onChangeOwner(IdNameResponse response) {
        Intent intent = new Intent("com.bellelin.im.onChangeOwner");
        intent.putExtra("groupID", response.getId());
        sendBroadcast(intent);
    }

    @Override
    public void onGroupNoticeSet(GroupNoticeSetResponse response) {

    }

    @Override
    public void onNoticeResponse(NoticeResponse response) {

    }

    @Override
    public void onGetGroupMembers(RelationListResponse response) {
        Intent intent = new Intent("com.bellelin.im.onGetGroupMembers");
        intent.putExtra("groupID", response.getGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onAddMembers(NameValueResponse response) {
        Intent intent = new Intent("com.bellelin.im.onAddMembers");
        intent.putExtra("groupID", response.getName());
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteMembers(IdResponse response) {
        Intent intent = new Intent("com.bellelin.im.onDeleteMembers");
        intent.putExtra("groupID", response.getId());
        sendBroadcast(intent);
    }

    @Override
    public void onUserInfoChanged(String s, Map<String, String> map) {
        Intent intent = new Intent("com.bellelin.im.onUserInfosChanged");
        intent.putExtra("childID", s);
        sendBroadcast(intent);
    }

    @Override
    public void onFetchUserInfos(PropertiesResponse response) {
        Intent intent = new Intent("com.bellelin.im.fetchUserInfos");
        intent.putExtra("childID", response.getContent());
        sendBroadcast(intent);
    }

    @Override
    public void onAppList(AppListResponse response) {
        // parseAppList's result is cast to ArrayList for the intent extra, so it must return an
        // ArrayList or this line throws ClassCastException.
        List<BAApp> list = AppListResponse.parseAppList(response.getContent());
        Intent intent = new Intent("com.bellelin.im.getAppList");
        intent.putParcelableArrayListExtra("appList", (ArrayList<? extends Parcelable>) list);
        sendBroadcast(intent);
    }

    @Override
    public void onNoteChanged(String s) {
        Intent intent = new Intent("com.bellelin.im.onNoteChanged");
        intent.putExtra("noteInfo", s);
        sendBroadcast(intent);
    }

    @Override
    public void onPwdChanged(ConditionalStringResponse response) {
        Intent intent = new Intent();
        // A null response falls into the else branch and reports success. Only a non-null response
        // whose isSuccess() is false reports failure.
        if (response != null && !response.isSuccess()) {
            intent.setAction("com.bellelin.im.onPwdChangeFailed");
        } else {
            intent.setAction("com.bellelin.im.onPwdChangeSuccess");
        }
        sendBroadcast(intent);
    }

    @Override
    public void onUpdateGroupInfos(String groupId) {
        Intent intent = new Intent("com.bellelin.im.onUpdateGroupInfos");
        intent.putExtra("groupID", groupId);
        sendBroadcast(intent);
    }

    @Override
    public void onUserStatusChanged(StateInfo state) {
        Intent intent = new Intent("com.bellelin.im.onUserStatusChanged");
        String userId = state.getName();
        intent.putExtra("childID", userId);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupAddMembers(String groupId, List<String> userIds, List<String> userNames) {
        Intent intent = new Intent("com.bellelin.im.onGroupAddMembers");
        // Both lists are cast to ArrayList for putStringArrayListExtra, so the caller must pass
        // ArrayList instances.
        intent.putStringArrayListExtra("userIDList", (ArrayList<String>) userIds);
        intent.putStringArrayListExtra("userNameList", (ArrayList<String>) userNames);
        intent.putExtra("groupID", groupId);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupChangeManagers(String groupId, List<String> userIds, boolean isSetMgr) {
        Intent intent = new Intent("com.bellelin.im.onGroupChangeManagers");
        intent.putExtra("groupID", groupId);
        intent.putStringArrayListExtra("userIDList", (ArrayList<String>) userIds);
        intent.putExtra("isSetMgr", isSetMgr);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupChangeOwner(String groupId, String userId, String userName) {
        Intent intent = new Intent("com.bellelin.im.onGroupChangeOwner");
        intent.putExtra("groupID", groupId);
        intent.putExtra("childID", userId);
        sendBroadcast(intent);
    }

    @Override
    public void onJoinGroup(BAGroup group) {
        Intent intent = new Intent("com.bellelin.im.onJoinGroup");
        intent.putExtra("groupID", group.getID());
        sendBroadcast(intent);
    }

    @Override
    public void onExitedGroup(String groupId) {
        Intent intent = new Intent("com.bellelin.im.onExitedGroup");
        intent.putExtra("groupID", groupId);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupRemoveMembers(String groupId, List<String> userIds) {
        Intent intent = new Intent("com.bellelin.im.onGroupRemoveMembers");
        intent.putStringArrayListExtra("userIDList", (ArrayList<String>) userIds);
        intent.putExtra("groupID", groupId);
        sendBroadcast(intent);
    }

    @Override
    public void onGroupInfoUpdated(BAGroup group) {
        Intent intent = new Intent("com.bellelin.im.onGroupInfoUpdated");
        intent.putExtra("groupID", group.getID());
        sendBroadcast(intent);
    }

    @Override
    public void onAddFriendToGrouping(GroupIdsResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnAddFriendToGroupingOK");
        intent.putExtra("groupingID", response.getGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteFriendFromGrouping(GroupIdsAltResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnDeleteFriendFromGroupingOK");
        intent.putExtra("groupingID", response.getGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onFriendGroupingCreated(FriendGroupingResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnFriendGroupingCreateOK");
        intent.putExtra("groupingID", response.getGrouping().getID());
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteFriendGrouping(TokenResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnDeleteFriendGroupingOK");
        intent.putExtra("groupingID", response.getToken());
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteFriendGroupingById(GroupIdResponse response) {
        // Shares the action with onDeleteFriendGrouping, so receivers cannot tell from the action
        // which response produced the broadcast.
        Intent intent = new Intent("com.bellelin.im.OnDeleteFriendGroupingOK");
        intent.putExtra("groupingID", response.getGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onMoveFriendToGrouping(GroupIdChangeResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnMoveFriendToOtherGroupingOK");
        intent.putExtra("groupingID", response.getNewGroupId());
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriend(GroupInfoResponse response) {
        Intent intent = new Intent("com.bellelin.im.inviteFriend");
        sendBroadcast(intent);
    }

    @Override
    public void onDeleteFriend(LoginAckResponse response) {
        Intent intent = new Intent("com.bellelin.im.deleteFriend");
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendNotice(InviteNoticeResponse response) {
        notifyNewMessage();
        Intent intent = new Intent("com.bellelin.im.inviteFriendNotice");
        sendBroadcast(intent);
    }

    @Override
    public void onInviteReply(InviteResponse response) {
        Intent intent = new Intent("com.bellelin.im.allowOrRefuseInvite");
        String userId = response.getFromId();
        int replyStatus = response.getReplyStatus();
        intent.putExtra("userId", userId);
        intent.putExtra("replyStatus", replyStatus);
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendMD(GroupDescAckResponse response) {
        Intent intent = new Intent("com.bellelin.im.inviteFriendMD");
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendNIVR(GroupInviteReplyResponse response) {
        Intent intent = new Intent("com.bellelin.im.inviteFriendNIVR");
        intent.putExtra("userId", response.getToUser());
        intent.putExtra("replyStatus", response.getReplyStatus());
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendNREM(UserAckResponse response) {
        Intent intent = new Intent("com.bellelin.im.inviteFriendNREM");
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendNremAck(GroupAckResponse response) {
        // Same action as onInviteFriendNREM, with no extras, so a receiver sees both responses as
        // one event.
        Intent intent = new Intent("com.bellelin.im.inviteFriendNREM");
        sendBroadcast(intent);
    }

    @Override
    public void onInviteFriendPIVR(GroupJoinReplyResponse response) {
        Intent intent = new Intent("com.bellelin.im.inviteFriendPIVR");
        sendBroadcast(intent);
    }

    @Override
    public void onRenameFriendGrouping(PairStringResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnRenameFriendGroupingOK");
        intent.putExtra("groupingID", response.getFirst());
        sendBroadcast(intent);
    }

    @Override
    public void onAVCallReceived(AVNotifyResponse response) {
        // Stored before broadcasting, because this service's own receiver catches the broadcast
        // and takes the stored command to decide whether to ring. The command is also sent as an
        // extra for the app.
        pendingAVCmd = response.getAvCmd();
        Intent intent = new Intent("com.bellelin.im.OnAVCallReceived");
        intent.putExtra("AVCallCmd", response.getAvCmd());
        sendBroadcast(intent);
    }

    @Override
    public void onAVCallReplied(AVRejectResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnAVCallReplied");
        intent.putExtra("AVCallCmd", response.getAvCmd());
        sendBroadcast(intent);
    }

    @Override
    public void onAVMeetingReceived(AVCmdResponse response) {
        notifyNewMessage();
        Intent intent = new Intent("com.bellelin.im.OnAVMeetingReceived");
        sendBroadcast(intent);
    }

    @Override
    public void onCollectOk(String collectID, long createdate) {
        Intent i = new Intent("com.bellelin.im.onCollectOK");
        i.putExtra("collectID", collectID);
        i.putExtra("collectCreatedate", createdate);
        sendBroadcast(i);
    }

    @Override
    public void onCollectFailed() {
        sendBroadcast(new Intent("com.bellelin.im.onCollectFailed"));
    }

    @Override
    public void onGetCollectOk(ArrayList<BACollect> list) {
        Intent intent = new Intent("com.bellelin.im.onGetCollectOK");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("collectBundle", list);
        intent.putExtra("collectList", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onGetCollectFailed() {
        sendBroadcast(new Intent("com.bellelin.im.onGetCollectFailed"));
    }

    @Override
    public void onDeleteCollectOk(int errCode) {
        Intent intent = new Intent("com.bellelin.im.deleteCollectOK");
        intent.putExtra("collectErrCode", errCode);
        sendBroadcast(intent);
    }

    @Override
    public void onGetMessageCodeOk(String sAccount, String sClientSecret, String sMessageCode) {
        Intent intent = new Intent("com.bellelin.im.getMessageCodeOK");
        intent.putExtra("messageCode", sMessageCode);
        // setPackage limits delivery to receivers in this app's package. It is the only broadcast
        // here sent this way; the others go to any matching receiver.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onGetMessageCodeFailed() {
        sendBroadcast(new Intent("com.bellelin.im.getMessageCodeFailed"));
    }

    @Override
    public void onSetGroupManager(ListUsersResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnSetGroupManagerOK");
        intent.putExtra("groupID", response.getId());
        intent.putStringArrayListExtra("userIDList", response.getUsers());
        intent.putExtra("isManager", response.getFlag());
        sendBroadcast(intent);
    }

    @Override
    public void onSetGroupNickName(ContactResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnSetGroupNickName");
        intent.putExtra("groupID", response.getId());
        // The group id, the member id and the nick name are read from the response's id, mobile
        // and email getters.
        intent.putExtra("childID", response.getMobile());
        intent.putExtra("nickName", response.getEmail());
        sendBroadcast(intent);
    }

    @Override
    public void onSetMemberNickName(MessageResponse response) {
        // Uses the same action as onSetGroupNickName with the same extra keys, so both responses
        // look identical to a receiver.
        Intent intent = new Intent("com.bellelin.im.OnSetGroupNickName");
        intent.putExtra("groupID", response.getId());
        intent.putExtra("childID", response.getName());
        intent.putExtra("nickName", response.getDate());
        sendBroadcast(intent);
    }

    @Override
    public void onGetShields(ShieldListResponse shieldList) {
        ArrayList<BAShield> list = shieldList.getShields();
        Intent intent = new Intent("com.bellelin.im.getShield");
        intent.putParcelableArrayListExtra("shieldList", list);
        sendBroadcast(intent);
    }

    @Override
    public void onRevokeNotice(RevokeMsgResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnRevokeNotice");
        Bundle bundle = new Bundle();
        bundle.putParcelable("revoke", response.getRevokeMsg());
        intent.putExtra("com.bellelin.im.RevokeMsgId", bundle);
        sendBroadcast(intent);
    }

    @Override
    public void onRevoke(PositionResponse response) {
        Intent intent = new Intent("com.bellelin.im.OnRevoke");
        intent.putExtra("RevokeErrCode", response.errCode);
        intent.putExtra("com.bellelin.im.RevokeStatus", response.getIndex());
        sendBroadcast(intent);
    }

    @Override
    public void onCustomCommand(DefaultResponse response) {
        Intent intent = new Intent("com.bellelin.im.customCMD");
        // A non-zero header code sends only the first parameter as an error extra. Params,
        // properties and body are added only on success, so receivers should check for the error
        // extra first.
        if (response.getHeader().getCode() != 0) {
            intent.putExtra("com.bellelin.im.customCMDErrCode", response.getParam(0));
        } else {
            List<String> params = response.getParams();
            Map<String, String> properties = response.getHeaders();
            String body = response.getBodyText();

            // The single header map is wrapped in a list, and that list in another list, before
            // going into the Bundle under "customCMDpropsBundle". Receivers must unwrap two levels
            // to reach the map.
            List<Map<String, String>> propList = new ArrayList<Map<String, String>>();
            propList.add(properties);

            Bundle propBundle = new Bundle();
            ArrayList propListRoot = new ArrayList();
            propListRoot.add(propList);
            propBundle.putParcelableArrayList("com.bellelin.im.customCMDpropsBundle", propListRoot);

            intent.putStringArrayListExtra("com.bellelin.im.customCMDParams", (ArrayList<String>) params);
            intent.putExtra("com.bellelin.im.customCMDprops", propBundle);
            intent.putExtra("com.bellelin.im.customCMDBody", body);
        }
        sendBroadcast(intent);
    }

    @Override
    public void onActiveLogout() {
        // The restart is posted with zero delay, so it runs after this callback returns and after
        // the ActiveLogout broadcast has been sent.
        handler.postDelayed(logoutTask, 0);
        sendBroadcast(new Intent("com.bellelin.im.ActiveLogout"));
    }

    @Override
    public void onAutoLogin() {
        sendBroadcast(new Intent("com.bellelin.im.autoLogin"));
    }

    @Override
    public void onForceOut(boolean isForceOut) {
        loginInProgress = false;
        Intent intent = new Intent("com.bellelin.im.forceout");
        intent.putExtra("isForceOut", isForceOut);
        sendBroadcast(intent);
        // Unlike onActiveLogout, the hub restarts synchronously right after the forceout
        // broadcast.
        ServiceHub.getInstance().start();
    }

    /******************* Service interface ********************/

    private IMainService.Stub serviceBinder = new IMainService.Stub() {
        @Override
        public int setFlag(String lastChatId, boolean foreground) {
            BAMainService.this.lastChatId = lastChatId;
            foregroundChat = foreground;
            return 0;
        }

        @Override
        public int getPendingCount() {
            // Queues logoutTask, which calls ServiceHub start(), and returns 0 without reporting a
            // count.
            handler.postDelayed(logoutTask, 0);
            return 0;
        }

        @Override
        public int login(BALoginParams loginParams) {
            int result = 0;
            // Returns -1 when the account module already needs a heartbeat. Otherwise it returns 0
            // whether or not it copied anything.
            if (ServiceHub.getInstance().getAccountModule().needsHeartbeat()) {
                result = -1;
            } else {
                // While an earlier login is unresolved the call is ignored, so repeated taps do
                // not overwrite the parameters of the attempt in flight.
                if (!loginInProgress) {
                    // Each parameter is copied into the account module's login info as the setters
                    // below pair them, then the whole params object is stored.
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setServerAddress(loginParams.getHost());
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setPort(loginParams.getPort());
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setUserId(loginParams.getUserName());
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setNickName(loginParams.getEncodedSecret());
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setHost(loginParams.getPassword());
                    ServiceHub.getInstance().getAccountModule().getLoginInfo().setPushIdKey(loginParams.getToken());
                    ServiceHub.getInstance().getAccountModule().setLoginParams(loginParams);
                    loginInProgress = true;
                    // Setting the server info comes last, after the guard flag is raised, once all
                    // credentials are in place.
                    ServiceHub.getInstance().setServerInfo(new BAServerInfo(loginParams.getHost(), loginParams.getPort()));
                }
            }
            return result;
        }

        @Override
        public boolean isLoggedIn() {
            // Reports needsHeartbeat(). Every "-4" check in this binder calls this method, so -4
            // means the hub does not need a heartbeat.
            return ServiceHub.getInstance().getAccountModule().needsHeartbeat();
        }

        @Override
        public boolean isConnected() {
            // Reports the account module's isLoggedIn(), the same flag the network receiver checks
            // before reconnecting.
            return ServiceHub.getInstance().getAccountModule().isLoggedIn();
        }

        @Override
        public boolean isReady() {
            return ServiceHub.getInstance().getAccountModule().needsHeartbeat();
        }

        @Override
        public int getState() {
            int result = 0;
            // When isLoggedIn() passes, it broadcasts onStartGetOrg before starting the org sync,
            // so receivers can show progress before results arrive. It returns 0 or -4.
            if (!isLoggedIn()) {
                result = -4;
            } else {
                Intent intent = new Intent("com.bellelin.im.onStartGetOrg");
                sendBroadcast(intent);
                ServiceHub.getInstance().getOrgModule().startSync();
            }
            return result;
        }

        @Override
        public boolean isRunning() {
            // Reports whether the org module is still syncing, the sync that getState starts.
            return ServiceHub.getInstance().getOrgModule().isSyncing();
        }

        @Override
        public int deleteUser(String msgId) {
            // -3 covers both an unknown message id and a message whose sender does not match the
            // stored client secret (compared ignoring case).
            int result = -3;
            BANormalMsg msg = DatabaseManager.findNormalMsgById(BAMainService.this, msgId);
            if (msg != null && ServiceHub.getInstance().getAccountModule().getLoginInfo().getClientSecret().equalsIgnoreCase
                    (msg.getFromID())) {
                // The recent entry is filed under the message's recipient. It is type 7 when that
                // is the logged-in user and type 1 otherwise, dated with the stored message date.
                if (msg.getToId().equals(ServiceHub.getInstance().getLoginInfo().getUserId())) {
                    BARecent recent = new BARecent();
                    recent.setId(msg.getToId());
                    recent.setDate(msg.getDate(true));
                    recent.setType(7);
                    DatabaseManager.saveRecent(appContext, recent);
                } else {
                    BARecent recent = new BARecent();
                    recent.setId(msg.getToId());
                    recent.setDate(msg.getDate(true));
                    recent.setType(1);
                    DatabaseManager.saveRecent(appContext, recent);
                }
                // The stored message is re-sent through sendNormalMsg after the recent entry is
                // saved, and 0 is returned.
                ServiceHub.getInstance().getMessageModule().sendNormalMsg(msg);
                result = 0;
            }
            return result;
        }

        @Override
        public int sendMessageToUser(BAMessage msg, BAUser user) {
            int result = 0;
            // Null arguments give -3 before the login check, so a caller sees -3 even while logged
            // out.
            if (msg == null || user == null) {
                result = -3;
            } else if (!isLoggedIn()) {
                result = -4;
            } else {
                // The recent entry is dated with the current device time, since the message has no
                // server time yet. It is type 7 when sending to oneself and type 1 otherwise.
                if (!user.getID().equals(ServiceHub.getInstance().getLoginInfo().getUserId())) {
                    BARecent recent = new BARecent();
                    recent.setId(user.getID());
                    recent.setDate(System.currentTimeMillis());
                    recent.setType(1);
                    DatabaseManager.saveRecent(appContext, recent);
                } else {
                    BARecent recent = new BARecent();
                    recent.setId(user.getID());
                    recent.setDate(System.currentTimeMillis());
                    recent.setType(7);
                    DatabaseManager.saveRecent(appContext, recent);
                }
                ServiceHub.getInstance().getMessageModule().forwardToUser(msg, user);
                result = 0;
            }
            return result;
        }

        @Override
        public int sendMessageTo(BAMessage msg, String groupId) {
            int result = -3;
            // Returns -3 for a null message, an empty id, or a group not stored locally. Only a
            // stored group gets a recent entry and the forward.
            if (msg != null && !TextUtils.isEmpty(groupId)) {
                BAGroup group = DatabaseManager.getGroup(appContext, groupId);
                if (group != null) {
                    BARecent recent = new BARecent();
                    recent.setId(groupId);
                    recent.setDate(System.currentTimeMillis());
                    if (group.getGroupId() == 2) {
                        recent.setType(3);
                    } else {
                        recent.setType(2);
                    }
                    DatabaseManager.saveRecent(appContext, recent);
                    ServiceHub.getInstance().getMessageModule().forwardToGroup(msg, groupId);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int getUserInfo(String msgId) {
            int result = -3;
            BAGroupMsg msg = DatabaseManager.getGroupMsg(BAMainService.this, msgId);
            // Works like deleteUser for group messages: finds the stored message, requires a
            // sender matching the client secret, files the recent under its group, and re-sends
            // it.
            if (msg != null && ServiceHub.getInstance().getAccountModule().getLoginInfo().getClientSecret().equalsIgnoreCase
                    (msg.getFromID())) {
                BAGroup group = DatabaseManager.getGroup(appContext, msg.getContent());
                if (group != null) {
                    BARecent recent = new BARecent();
                    recent.setId(msg.getContent());
                    recent.setDate(msg.getDate(true));
                    if (group.getGroupId() == 2) {
                        recent.setType(3);
                    } else {
                        recent.setType(2);
                    }
                    DatabaseManager.saveRecent(appContext, recent);
                    ServiceHub.getInstance().getMessageModule().sendGroupMsg(msg);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public BALoginInfo getLoginInfo() {
            return ServiceHub.getInstance().getAccountModule().getLoginInfo();
        }

        @Override
        public int fetchUsers(List<String> userIdList) {
            int result = 0;
            // -3 for a null or empty list is checked before login, so an empty list never reaches
            // requestStates.
            if (userIdList == null || userIdList.size() == 0) {
                result = -3;
            } else if (!isLoggedIn()) {
                result = -4;
            } else {
                ServiceHub.getInstance().getUserStateModule().requestStates(userIdList);
                result = 0;
            }

            return result;
        }

        @Override
        public int getUnreadCount() {
            int result = 0;
            if (!isLoggedIn()) {
                result = -4;
            } else {
                // Logged-in only. It starts a group sync and returns 0, with any result arriving
                // through the callbacks.
                ServiceHub.getInstance().getGroupModule().requestSync();
                result = 0;
            }
            return result;
        }

        @Override
        public int getServerTime() {
            int result = 0;
            if (!isLoggedIn()) {
                result = -4;
            } else {
                // Requests the friend list with a null argument, and only while isLoggedIn()
                // passes.
                ServiceHub.getInstance().getFriendModule().requestFriendList(null);
                result = 0;
            }
            return result;
        }

        @Override
        public int getChatRecord(String userId, String userName) {
            int result = 0;
            if (!isLoggedIn()) {
                result = -4;
            } else if (TextUtils.isEmpty(userId)) {
                result = -3;
            } else {
                ServiceHub.getInstance().getUserModule().setUserInfo(userId, userName);
                result = 0;
            }
            return result;
        }

        @Override
        public int addFriend(String userId, String msg) {
            int result = 0;
            if (!isLoggedIn()) {
                result = -4;
            } else if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(msg)) {
                // Both strings must be non-empty. They are passed to the org module's
                // requestUserInfo as the user id and its second argument.
                result = -3;
            } else {
                ServiceHub.getInstance().getOrgModule().requestUserInfo(userId, msg);
                result = 0;
            }
            return result;
        }

        @Override
        public int clearUnread(String userId) {
            int result = 0;
            if (TextUtils.isEmpty(userId)) {
                result = 0;
            } else {
                // Returns the user-state module's state for the id, or 0 for an empty id. This
                // return is a state value, not a status code.
                result = ServiceHub.getInstance().getUserStateModule().getState(userId);
            }
            return result;
        }

        @Override
        public void disconnect() {
            // Only reloads config from the service context. The connection is left untouched.
            ConfigManager.getInstance().loadConfig(appContext);
        }

        @Override
        public int getFriendInfo(String userId, String remark) {
            int result = 0;
            // Only remark is checked. userId goes on to changePassword even when null or empty.
            if (TextUtils.isEmpty(remark)) {
                result = -3;
            } else {
                ServiceHub.getInstance().getUserModule().changePassword(userId, remark);
                result = 0;
            }
            return result;
        }

        @Override
        public int getFriendCount() {
            // Hands a new LogoutRequest to ServiceHub.onResult and always returns 0.
            ServiceHub.getInstance().onResult(new LogoutRequest());
            return 0;
        }

        @Override
        public int getGroupCount() {
            // Stops ServiceHub and always returns 0. Nothing here restarts it; onActiveLogout,
            // onForceOut and getPendingCount call start().
            ServiceHub.getInstance().stop();
            return 0;
        }

        @Override
        public int createGroup(BAGroupCreator creator) {
            int result = 0;
            if (creator == null) {
                result = -3;
            } else {
                // Any exception from createGroup is logged and mapped to -5, the only place in the
                // binder that returns it.
                try {
                    ServiceHub.getInstance().getGroupModule().createGroup(creator);
                    result = 0;
                } catch (Exception ioe) {
                    ioe.printStackTrace();
                    result = -5;
                }
            }
            return result;
        }

        @Override
        public int leaveGroup(String groupId) {
            int result = 0;
            if (TextUtils.isEmpty(groupId)) {
                result = -3;
            } else {
                // For a non-empty id it requests the group's member list and returns 0.
                ServiceHub.getInstance().getGroupModule().requestGroupMembers(groupId);
                result = 0;
            }
            return result;
        }

        @Override
        public int removeMembers(String groupId, List<String> userIds) {
            int result = -3;
            if (!TextUtils.isEmpty(groupId) && userIds != null) {
                BAGroup group = DatabaseManager.getGroup(appContext, groupId);
                if (group != null) {
                    List<BAUser> users = new ArrayList<BAUser>();
                    // Ids with no local user record are dropped without error, so a list of only
                    // unknown ids still calls the module with an empty list.
                    for (String userId : userIds) {
                        BAUser user = DatabaseManager.getUser(appContext, userId);
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    // The resolved users go to the group module's addMembers.
                    ServiceHub.getInstance().getGroupModule().addMembers(group, users);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int inviteMembers(String groupId, List<String> userIds) {
            int result = -3;
            if (!TextUtils.isEmpty(groupId) && userIds != null) {
                BAGroup group = DatabaseManager.getGroup(appContext, groupId);
                if (group != null) {
                    List<BAUser> users = new ArrayList<BAUser>();
                    for (String userId : userIds) {
                        BAUser user = DatabaseManager.getUser(appContext, userId);
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    // The resolved users go to the group module's removeMembers.
                    ServiceHub.getInstance().getGroupModule().removeMembers(group, users);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int renameGroup(String groupId, String userId) {
            int result = -3;
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(userId)) {
                // The new owner must be a locally stored user, or the call returns -3 without
                // contacting the server.
                BAUser owner = DatabaseManager.getUser(appContext, userId);
                if (owner != null) {
                    ServiceHub.getInstance().getGroupModule().transferOwner(groupId, owner);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int unsubscribeTopic(String groupId) {
            int result = -3;
            if (!TextUtils.isEmpty(groupId)) {
                BAGroup group = DatabaseManager.getGroup(appContext, groupId);
                if (group != null) {
                    // For a locally stored group it calls quitGroup; otherwise it returns -3.
                    ServiceHub.getInstance().getGroupModule().quitGroup(group);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int subscribeTopic(String groupId) {
            int result = -3;
            if (!TextUtils.isEmpty(groupId)) {
                BAGroup group = DatabaseManager.getGroup(appContext, groupId);
                if (group != null) {
                    // For a locally stored group it calls dismissGroup; otherwise it returns -3.
                    ServiceHub.getInstance().getGroupModule().dismissGroup(group);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int updateGroupNotice(String groupId, String info) {
            int result = 0;
            if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(info)) {
                result = -3;
            } else {
                ServiceHub.getInstance().getGroupModule().updateGroupNotice(groupId, info);
                result = 0;
            }
            return result;
        }

        @Override
        public int saveGroup(BAGroup group) {
            int result = 0;
            if (group == null || TextUtils.isEmpty(group.getID())) {
                result = -3;
            } else {
                // The module saves the group first and the local database row is updated next, so
                // local data matches what was sent even before a server reply.
                ServiceHub.getInstance().getGroupModule().saveGroup(group);
                DatabaseManager.updateGroup(appContext, group);
                result = 0;
            }
            return result;
        }

        @Override
        public int getMessageCount() {
            // Starts a message-module sync and always returns 0, whatever the login state.
            ServiceHub.getInstance().getMessageModule().requestSync();
            return 0;
        }

        @Override
        public int getHistory(String msgId) {
            int result = -3;
            if (!TextUtils.isEmpty(msgId)) {
                BAGroupMsg msg = DatabaseManager.getGroupMsg(appContext, msgId);
                if (msg != null) {
                    // Only messages already stored locally can be passed to notifyGroupMsg; an
                    // unknown id returns -3.
                    ServiceHub.getInstance().getMessageModule().notifyGroupMsg(msg);
                    result = 0;
                }
            }
            return result;
        }

        @Override
        public int sendNormalMessage(BANormalMsg msg) {
            int result = 0;
            if (msg == null) {
                result = -3;
            } else {
                // Any non-null message goes to notifyNormalMsg. There is no login check, so this
                // can run while logged out.
                ServiceHub.getInstance().getMessageModule().notifyNormalMsg(msg);
                result = 0;
            }
            return result;
        }

        @Override
        public int setMemberRoles(String groupId, List<String> ids) {
            int result = 0;
            if (groupId == null || ids == null || ids.size() == 0) {
                result = -3;
            } else {
                // Needs a non-null group id and a non-empty id list, both passed to the friend
                // module's addFriends.
                ServiceHub.getInstance().getFriendModule().addFriends(groupId, ids);
                result = 0;
            }
            return result;
        }

        @Override
        public int acceptRequest(String token) {
            int result = 0;
            if (TextUtils.isEmpty(token)) {
                result = -3;
            } else {
                // A non-empty token goes to createFriendGrouping.
                ServiceHub.getInstance().getFriendModule().createFriendGrouping(token);
                result = 0;
            }
            return result;
        }

        @Override
        public int rejectRequest(String token) {
            int result = 0;
            if (TextUtils.isEmpty(token)) {
                result = -3;
            } else {
                // A non-empty token goes to deleteFriendGrouping.
                ServiceHub.getInstance().getFriendModule().deleteFriendGrouping(token);
                result = 0;
            }
            return result;
        }

        @Override
        public int addMembers(String topicId, String inviter, List<String> ids) {
            int result = 0;
            if (topicId == null || inviter == null || ids == null || ids.size() == 0) {
                result = -3;
            } else {
                // All three arguments must be present and the list non-empty before moveFriends is
                // called with them in the same order.
                ServiceHub.getInstance().getFriendModule().moveFriends(topicId, inviter, ids);
                result = 0;
            }
            return result;
        }

        @Override
        public int submitProfile(String content, String token, String userId, String mobile, String requester) {
            int result = 0;
            if (content == null || token == null || userId == null || mobile == null || requester == null) {
                result = -3;
            } else {
                // Only null is rejected, so empty strings still reach inviteFriend.
                ServiceHub.getInstance().getFriendModule().inviteFriend(content, token, userId, mobile, requester);
                result = 0;
            }
            return result;
        }

        @Override
        public int getGroupInfo(String liveId, String id, String password) {
            int result = 0;
            if (liveId == null || id == null || password == null) {
                result = -3;
            } else {
                // The three strings go to deleteFriend in the same order; only null values give
                // -3.
                ServiceHub.getInstance().getFriendModule().deleteFriend(liveId, id, password);
                result = 0;
            }
            return result;
        }

        @Override
        public int sendFriendMessage(BAFriendMsg msg) {
            int result = 0;
            if (msg == null) {
                result = -3;
            } else {
                // Non-null messages go to the friend module's sendFriendMessage.
                ServiceHub.getInstance().getFriendModule().sendFriendMessage(msg);
                result = 0;
            }
            return result;
        }

        @Override
        public int sendAvCommand(BAAVCmd cmd) {
            int result = 0;
            if (cmd == null) {
                result = -3;
            } else {
                // The command goes to sendAvCmd. The answer comes back through onAVCallReplied or
                // onAVCallReceived.
                ServiceHub.getInstance().getMessageModule().sendAvCmd(cmd);
                result = 0;
            }
            return result;
        }

        @Override
        public int cancelAvCommand(BAAVCmd cmd) {
            int result = 0;
            if (cmd == null) {
                result = -3;
            } else {
                // Uses sendAvStatus for the same command type that sendAvCommand and
                // queryAvCommand accept.
                ServiceHub.getInstance().getMessageModule().sendAvStatus(cmd);
                result = 0;
            }
            return result;
        }

        @Override
        public int setMemberNames(String userId, List<String> names) {
            int result = 0;
            if (userId == null || names == null || names.size() == 0) {
                result = -3;
            } else {
                // Needs a non-null user id and a non-empty names list, which go to removeFriends.
                ServiceHub.getInstance().getFriendModule().removeFriends(userId, names);
                result = 0;
            }
            return result;
        }

        @Override
        public int markRead(String userId, String msgId) {
            int result = 0;
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(msgId)) {
                result = -3;
            } else {
                // Both strings must be non-empty and are passed to renameFriendGrouping in order.
                // The reply is handled by onRenameFriendGrouping.
                ServiceHub.getInstance().getFriendModule().renameFriendGrouping(userId, msgId);
                result = 0;
            }
            return result;
        }

        @Override
        public int queryAvCommand(BAAVCmd cmd) {
            int result = 0;
            if (cmd == null) {
                result = -3;
            } else {
                // Passes the command to sendAvCallCmd.
                ServiceHub.getInstance().getMessageModule().sendAvCallCmd(cmd);
                result = 0;
            }
            return result;
        }

        @Override
        public int revokeMessage(BARevokeMsg msg) {
            int result = 0;
            if (msg == null) {
                result = -3;
            } else {
                // Sends the revoke. The result arrives through onRevoke, and other parties'
                // revokes through onRevokeNotice.
                ServiceHub.getInstance().getMessageModule().sendRevoke(msg);
                result = 0;
            }
            return result;
        }

        @Override
        public void logout() {
            // Only releases the call player. The connection and login state are left as they are,
            // and notifyAVCall builds a new player before the next ring.
            callAlerter.release();
        }

        @Override
        public int sendCollect(BACollect collect) {
            int result = 0;
            if (collect == null) {
                result = -3;
            } else {
                // Sends the collect item. The result comes back through onCollectOk or
                // onCollectFailed.
                ServiceHub.getInstance().getMessageModule().sendCollect(collect);
                result = 0;
            }
            return result;
        }

        @Override
        public int getVersion() {
            // Requests the stored collect list, answered by onGetCollectOk or onGetCollectFailed.
            // It always returns 0.
            ServiceHub.getInstance().getMessageModule().requestCollects();
            return 0;
        }

        @Override
        public int blockUser(String userId) {
            int result = 0;
            if (TextUtils.isEmpty(userId)) {
                result = -3;
            } else {
                // A non-empty id goes to deleteCollect, answered by onDeleteCollectOk.
                ServiceHub.getInstance().getMessageModule().deleteCollect(userId);
                result = 0;
            }
            return result;
        }

        @Override
        public int setAlias(String userId, String alias) {
            int result = 0;
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(alias)) {
                result = -3;
            } else {
                // Both values must be non-empty and go to requestSmsCode. The code comes back
                // through onGetMessageCodeOk.
                ServiceHub.getInstance().getMessageModule().requestSmsCode(userId, alias);
                result = 0;
            }
            return result;
        }

        @Override
        public int getStatus() {
            // Requests the app list, answered by onAppList. It always returns 0.
            ServiceHub.getInstance().getOrgModule().requestAppList();
            return 0;
        }

        @Override
        public int sendGroupMessages(int requestNo, List<String> userIds, String postString, String requestBody) {
            // postString is parsed as "key,value" pairs separated by ";". "a,1;b,2" gives {a=1,
            // b=2}. A pair with no comma is skipped, fields after the second are dropped ("a,1,x"
            // gives a=1), and a repeated key keeps its last value.
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(postString)) {
                String[] kvs = postString.split(";");
                for (String kv : kvs) {
                    String[] myKV = kv.split(",");
                    if (myKV != null && myKV.length > 1) {
                        String key = myKV[0];
                        String value = myKV[1];
                        map.put(key, value);
                    }
                }
            }
            // requestNo is narrowed to short, so values outside -32768..32767 wrap, for example
            // 40000 becomes -25536. The reply is delivered through onCustomCommand.
            ServiceHub.getInstance().getAccountModule().sendCommand((short) requestNo, userIds, map, requestBody);
            return 0;
        }

        @Override
        public int deleteMessage(String cookie, String token, String status) {
            // The three strings go unchanged to the account module's confirmScanLogin, and 0 is
            // always returned.
            ServiceHub.getInstance().getAccountModule().confirmScanLogin(cookie, token, status);
            return 0;
        }

        @Override
        public int registerUser(String userName, String password, String bindCode, String clientSecret) {
            // The four strings go unchecked to the message module's sendFileMeta in the same
            // order.
            ServiceHub.getInstance().getMessageModule().sendFileMeta(userName, password, bindCode, clientSecret);
            return 0;
        }

        @Override
        public int updateMembers(String groupId, List<String> addList, boolean isAdd) {
            int result = 0;
            if (TextUtils.isEmpty(groupId) || addList == null || addList.size() == 0) {
                result = -3;
            } else {
                // The id and a non-empty list go to setGroupManagers with isAdd choosing the
                // direction. The result comes back through onSetGroupManager.
                ServiceHub.getInstance().getGroupModule().setGroupManagers(groupId, addList, isAdd);
                result = 0;
            }
            return result;
        }

        @Override
        public int modifyUserInfo(String content, String userId, String r) {
            int result = 0;
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(r)) {
                result = -3;
            } else {
                // The arguments are reordered for setGroupNickname: userId first, then content,
                // then r.
                ServiceHub.getInstance().getGroupModule().setGroupNickname(userId, content, r);
                result = 0;
            }
            return result;
        }

        @Override
        public int updateStatus(String childID, int status) {
            // Passes the id and status to sendSetting with no validation, and always returns 0.
            ServiceHub.getInstance().getMessageModule().sendSetting(childID, status);
            return 0;
        }

        @Override
        public int cancelRequest(String requestId) {
            // Passes the id to the group module's queryGroup and always returns 0.
            ServiceHub.getInstance().getGroupModule().queryGroup(requestId);
            return 0;
        }
    };
}
