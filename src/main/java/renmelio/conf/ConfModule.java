/*
 * Drives one conference session on Android. setSiteJson parses the init config, builds the
 * ConfController and only the feature modules that the log config enables, and registers this
 * object as the TBConfMgr event sink. create and join pass parameters to the join controller, and
 * setupConfSession starts the modules. The join, leave, media and role callbacks then fan events
 * out to the video, audio, annotation, settings, user list and toolbar modules and to the UI
 * callbacks. The fields joinState, creating, leaving and resReleased are shared by every path and
 * decide which public calls are accepted. Leave paths that end the session run through
 * releaseResources, which tears the session down once; release then destroys the modules and is
 * accepted only after such a teardown.
 */
package renmelio.conf;

import android.content.Context;
import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.callback.FilterCallback;
import renmelio.conf.callback.LayoutCallback;
import renmelio.conf.callback.PermissionCallback;
import renmelio.conf.callback.UserCallback;
import renmelio.conf.ui.LocalVideoSettings;
import renmelio.conf.ui.ParticipantListPanel;
import renmelio.conf.view.ConfViewHost;
import renmelio.conf.view.MenuProvider;
import renmelio.conf.view.SettingsProvider;
import renmelio.conf.view.ToolbarController;
import renmelio.conf.view.ToolbarListener;
import renmelio.conf.view.panel.PanelView;
import renmelio.conf.view.panel.UserPanelController;
import renmelio.core.confcontrol.ConfController;
import renmelio.core.confcontrol.ConfInitConfig;
import renmelio.core.confcontrol.ConfJoinController;
import renmelio.core.confcontrol.ConfLeaveScheduler;
import renmelio.core.confcontrol.MediaStatsReporter;
import renmelio.core.confcontrol.errorcode.TBConfSDKErrorCode;
import renmelio.core.confcontrol.errors.ErrorCodes;
import renmelio.core.listener.ConfListener;
import renmelio.core.video.callback.SubscribeListener;
import renmelio.core.video.callback.ViewListener;
import renmelio.struct.confcontrl.TbJoinConfInfo;

/**
 * One instance serves as conference sink, join controller listener, leave scheduler callback,
 * video bitrate and camera listener, and local video settings listener, so every event path ends
 * in the methods below.
 */
public final class ConfModule implements LocalVideoSettings.LocalVideoListener,SettingsProvider, ConfListener , ConfJoinController.ConfEventListener , ConfLeaveScheduler.LeaveCallback , SubscribeListener , ViewListener {
    private Context context = null;
    private String appKey = null;
    private String appPwd = null;

    //回调
    private UserCallback uiCallback = null;
    /**
     * The UI callbacks may be null at any time, so each callback use below checks for null first;
     * release sets all of them back to null.
     */
    private LayoutCallback layoutCallback = null;
    private PermissionCallback roleCallback = null;
    private FilterCallback talkModeCallback = null;

    //配置信息
    private ConfInitConfig config = null;

    //功能模块
    private ConfJoinController joinController = null ;
    /**
     * These three are taken from confFactory in setSiteJson and share its lifetime; statsReporter
     * is not cleared in release and keeps pointing at the destroyed factory's reporter.
     */
    private ConfLeaveScheduler leaveScheduler = null ;
    private MediaStatsReporter statsReporter = null ;
    private TBConfMgr confMgr = null ;
    private ConfController confFactory = null ;

    /**
     * Each feature module stays null unless its switch in the log config is on, so every use is
     * guarded by a null check.
     */
    private LocalVideoSettings confSetMainModule = null ;
    private ParticipantListPanel userListModule = null;
    private renmelio.conf.ToolbarController confToolbarModule = null;
    private ConfAudioManager audioModule = null ;
    private VideoController videoModule = null ;
    private AntViewManager antModule = null;
    private Logger log = LoggerFactory.getLogger(ConfModule.class);

    /**
     * Set only at the end of a successful setSiteJson and cleared by release; while it is true, a
     * second setSiteJson is rejected with 1.
     */
    private boolean initialized = false ;
    private boolean creating = false ;

    /**
     * Holds one of the CONF_ constants below. Only CONF_IDLE, CONF_LEAVING and CONF_JOINED are
     * ever tested, by isIdle, isLeaving and isJoined.
     */
    private int joinState = 0 ;

    private boolean isAnonymous = false ;
    /**
     * False after construction and cleared again by each join, so release is refused until
     * releaseResources has run for a session.
     */
    private boolean resReleased ;

    private static final int CONF_IDLE = 0;
    private static final int CONF_CREATING = 1;
    private static final int CONF_JOINING = 2;
    private static final int CONF_REJOINING = 3;
    private static final int CONF_JOINED = 4;
    private static final int CONF_LEAVING = 5;

    /**
     * Set by leave and cleared in teardownConfSession; onMeetingLeft reads it to tell a leave the
     * user asked for from one the server started.
     */
    private boolean leaving ;

    /**
     * Must be called before setSiteJson, which reads context, appKey and appPwd to build the
     * modules and to decide anonymous mode.
     */
    public void setParams(Context context , String appKey , String appPwd){
        this.context = context ;
        this.appKey = appKey ;
        this.appPwd = appPwd ;
    }

    /**
     * Returns 0 on success, 1 if already initialized and 2 if the JSON cannot be parsed; on 2
     * nothing but config has been created, so the call can be retried.
     */
    @Override
    public int setSiteJson(String param) {
        if (initialized) {
            log.error("initModule, has init module");
            return 1;
        }
        log.debug("initModule,json = " + param);

        config = new ConfInitConfig();
        if (config.parseInitConfig(param) != 0) {
            return 2;
        }

        //创建工厂
        confFactory = new ConfController();
        // The manager is taken from the factory only after init, and this object becomes its sink
        // before any module can cause events.
        confFactory.init();
        confMgr = confFactory.getConfMgr();
        confMgr.setOnConfSinkListener(this);

        userListModule = new ParticipantListPanel(context,confMgr);

        joinController = confFactory.getJoinController() ;
        // The log path comes from the factory's log config, so the join controller is set up after
        // the factory and before any create or join.
        joinController.initConf(config.hasHost, confFactory.getLogConfig().getLogPath(this.context));
        joinController.setBaseInfo(appKey,appPwd,config.siteName) ;

        leaveScheduler = confFactory.getLeaveScheduler() ;
        statsReporter = confFactory.getStatsReporter() ;
        confFactory.getLogConfig().setModuleId(config.moduleId);
        // 没有appKey或appPwd时只能通过服务加入会议
        isAnonymous = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appPwd);

        // Each module is created only when its switch is on. Video is created if any one of the
        // three video switches is set, for example send only.
        if (confFactory.getLogConfig().isAudioEnabled()) {
            audioModule = new ConfAudioManager(context, confMgr, config.siteName);
        }

        if (confFactory.getLogConfig().isSyncEnabled()) {
            this.antModule = new AntViewManager(context, confMgr);
            this.antModule.setHandwriting(true);
        }

        if (confFactory.getLogConfig().isVideoEnabled() || confFactory.getLogConfig().isVideoSendEnabled() || confFactory.getLogConfig().isVideoReceiveEnabled()) {
            videoModule = new VideoController(context, confMgr);
        }

        if (confFactory.getLogConfig().isLocalVideoEnabled()) {
            confSetMainModule = new LocalVideoSettings(context, confMgr);
        }

        if (confFactory.getLogConfig().isMenuEnabled()) {
            confToolbarModule = new renmelio.conf.ToolbarController(context, confMgr);
        }
        confFactory.getStatsReporter().appKey = appKey;
        initialized = true;
        return 0;
    }

    //销毁
    @Override
    public int release() {
        // Refused with 1 unless the module is initialized and a session's resources were already
        // released, so a session must have ended through releaseResources first.
        if (!resReleased || !initialized) {
            return 1;
        }
        if (antModule != null) {
            antModule.releaseAnnotation();
            antModule = null;
        }

        if(videoModule != null){
            videoModule.release();
            videoModule = null;
        }

        if(audioModule != null){
            audioModule.release();
            audioModule = null;
        }

        if(confSetMainModule != null){
            confSetMainModule.release(true);
            confSetMainModule = null;
        }
        if (userListModule != null) {
            userListModule.release(true);
            userListModule = null;
        }

        if(confToolbarModule != null){
            confToolbarModule.destroy();
            confToolbarModule = null;
        }
        layoutCallback = null;
        roleCallback = null ;
        talkModeCallback = null ;
        uiCallback = null;
        config = null;
        joinController = null ;
        leaveScheduler = null ;
        confMgr = null ;
        // The factory is destroyed after every module that holds confMgr has been released and the
        // references cleared.
        confFactory.destroy();
        confFactory = null;
        initialized = false;
        isAnonymous = false ;
        return 0;
    }

    /**
     * Returns 1 when not initialized, anonymous, already creating or not idle, and 2 when
     * preJoinWeb rejects the parameters. The result arrives later in onCreateSuccess or
     * onCreateFail, both of which clear creating.
     */
    @Override
    public int create(String param) {
        if(!initialized){
            log.error("createConf, not init module");
            return 1;
        }
        if(isAnonymous){
            log.error("createConf, not support createconf,you should create conf by service");
            return 1;
        }
        if(creating){
            log.error("createConf, has creating conf");
            return 1 ;
        }
        if(!isIdle()){
            log.error("createConf, has in join conf status");
            return 1 ;
        }
        // The second argument is false here and true in join, so the same parameter parsing serves
        // both the create and the join request.
        int ret = joinController.preJoinWeb(param,false);
        log.error("createConf, json = " + param);
        if(ret != 0){
            log.error("createConf, parms invalid,ret = " + ret);
            return 2 ;
        }
        joinController.setListener(this);
        joinController.createOrJoinConf(context);
        creating = true ;
        return 0;
    }


    /**
     * Returns 1 when not initialized, still creating or not idle, and 2 for bad parameters;
     * otherwise the session modules are started before the connection is made.
     */
    @Override
    public int join(String param) {
        if(!initialized){
            log.error("joinConf, not init module");
            return 1 ;
        }
        if(creating){
            log.error("joinConf, creating conf");
            return 1 ;
        }
        if(!isIdle()){
            log.error("joinConf, has in join conf status");
            return 1 ;
        }
        // Cleared here so that releaseResources runs once for this new session and release is
        // refused until it has.
        resReleased = false;
        // Without credentials the join data comes from a service, so the web step is skipped and
        // the conference is entered directly.
        if(isAnonymous){
            if(!joinController.parseJoinXml(param)){
                log.error("joinConf, parms invalid");
                return 2 ;
            }
            //初始化各个模块的相关信息
            setupConfSession();
            // The state is set before startJoinedSession, so that a failure inside it, which sets
            // CONF_LEAVING through requestLeave, is not overwritten afterwards.
            joinState = CONF_REJOINING;
            startJoinedSession();
            return 0;
        }
        int ret = joinController.preJoinWeb(param,true);
        if(ret != 0){
            log.error("joinConf, parms invalid,ret = " + ret);
            return 2 ;
        }

        setupConfSession();
        joinController.createOrJoinConf(context);
        // In the credentialed path the web step runs asynchronously, and onJoinSuccess or
        // onJoinFail moves the state on.
        joinState = CONF_CREATING;
        return 0;
    }

    /**
     * Returns 1 when not initialized or idle, 3 when the join controller refuses to rejoin, and 0
     * otherwise.
     */
    @Override
    public int reconnect() {
        if (!initialized) {
            log.error("reJoinConf, not init module");
            return 1;
        }
        if (isIdle()) {
            log.error("reJoinConf, not join conf");
            return 1;
        }
        // The conference manager is asked to rejoin, and the join controller's status is updated.
        return !joinController.reJoin() ? 3 : 0;
    }

    /**
     * Returns 1 when not initialized, already leaving or idle. On success, requestLeave moves the
     * state to CONF_LEAVING at once, so a second leave call is refused until teardown.
     */
    @Override
    public int leave(boolean close) {
        if(!initialized){
            log.error("leaveConf, not init module");
            return 1 ;
        }
        if(isLeaving()){
            log.error("leaveConf, has leave conf");
            return 1;
        }
        if(isIdle()){
            log.error("leaveConf, not join conf");
            return 1;
        }
        leaving = true;
        requestLeave(TBConfSDKErrorCode.APP_ERRORCODE_IM_NOTIFY_EXPORT_CLOSE,false, close);
        return 0;
    }

    //上层UI回调接口集合
    @Override
    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void setUserCallback(UserCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    @Override
    public void setPermissionCallback(PermissionCallback sinkCallback) {
        roleCallback = sinkCallback ;
    }


    //底层模块集合
    public ConfViewHost getAntModule() {
        return antModule;
    }
    public ToolbarController getVideoModule() {
        return videoModule;
    }
    public ToolbarListener getAudioModule() {
        return audioModule;
    }
    public PanelView getConfSetMainModule() {
        return confSetMainModule;
    }
    public UserPanelController getUserListModule() {
        return userListModule;
    }
    public MenuProvider getConfToolbarModule() {
        return confToolbarModule;
    }

    @Override
    public void onCreateSuccess(String meetid) {//会议创建成功
        log.debug("WebConf_OnMeetingCreatedSucess,meetingID,"+meetid);
        creating = false ;
        if(uiCallback != null){
            // Stays empty if building the JSON fails, because data is assigned only after every
            // field has been added.
            String data = "";
            try {
                JSONObject root = new JSONObject();
                TbJoinConfInfo joinConfInfo = joinController.getJoinInfo();
                root.put("meetingId",meetid);
                root.put("username",joinConfInfo.userName);
                root.put("meetingPassword",joinConfInfo.meetingPassword);
                root.put("meetingHostPwd",joinConfInfo.meetingHostPwd);
                root.put("meetingTopic",joinConfInfo.meetingTopic);
                root.put("createConf_displayName",joinConfInfo.displayName);
                data = root.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A code of 0 means success here; onCreateFail reports through the same callback with
            // a nonzero code.
            uiCallback.onMeetingCreated(0l, "", data);
        }
    }

    /**
     * The failure code reaches the UI with the web error base added, and creating is cleared so
     * another create or join is accepted.
     */
    @Override
    public void onCreateFail(int errCode) {//会议创建失败
        reportError(errCode);
        creating = false;
    }

    @Override
    public void onJoinSuccess(int resultCode, String meetingInfo) {//会议加入成功
        // The state leaves idle before startJoinedSession, which may move it on to CONF_LEAVING if
        // the service join gives no valid handle.
        joinState = CONF_JOINING;
        if (uiCallback != null) {
            uiCallback.onMeetingInfo(meetingInfo);
        }
        log.debug("WebConf_OnMeetingJoinSucess,result,"+resultCode);
        startJoinedSession();
        // Reads the self user from the user list, which startJoinedSession has just updated from
        // the join info.
        if(roleCallback != null){
            roleCallback.onRecvSelf(userListModule.getSelfUser().uid);
        }
    }

    /**
     * The listed codes end the session: the state returns to idle and resources are released. Any
     * other code is sent to the UI as an error while the session is kept.
     */
    @Override
    public void onJoinFail(int errCode) {//会议加入失败
        log.error("WebConf_OnMeetingJoinFail,result,"+errCode);
        boolean isError = false;
        switch (errCode) {
            case 50004:
            case 50008:
            case 50009:
            case 50010:
            case 50011:
            case 50301:
            case 50302:
            case 50303:
            case 50304:
            case 50305:
            case 50306:
            case 50307:
            case 50308:
                isError = false;
                break;
            default:
                isError = true;
                break;
        }
        // The web error base is added, so for errCode 50004 the UI receives the base plus 50004
        // with error false.
        long code = TBConfSDKErrorCode.WEBS_ERRORCODE_BASE_CODE + errCode;
        notifyLeft(code,isError);
    }

    /**
     * The scheduler calls back here after requestLeave. A closed conference is only logged, a
     * failed join goes through handleRejoin, and any other leave goes through handleLeaveEvent.
     */
    @Override
    public void onLeave(long leaveReason, boolean joinFailed, boolean reconnect, boolean closeConf) {//开始离会，并销毁
        if (closeConf) {
            this.log.error("LeaveConf_leaveReason,clsoe conf");
        } else if (joinFailed) {
            handleRejoin(leaveReason, reconnect);
        } else {
            handleLeaveEvent(leaveReason, reconnect);
        }
    }

    /**
     * Return code 0 enters the session. A nonzero code with forceLeave keeps the session for a
     * rejoin, and any other nonzero code schedules a leave marked as a failed join. The stats
     * reporter is told in all three cases.
     */
    @Override
    public boolean onMeetingJoined(int retCode, boolean forceLeave, int minutesLeft) {
        this.log.debug("OnMeetingJoined,result," + retCode + ",rejoin," + forceLeave);
        if (retCode == 0) {
            enterConfSession();
        } else if (forceLeave) {
            this.log.debug("OnMeetingJoined,rejoin conf");
            // Codes from the conference manager get the SDEMP base added before they reach the UI
            // or the leave scheduler.
            handleRejoin(retCode + TBConfSDKErrorCode.SDEMP_ERRORCODE_BASE_CODE, forceLeave);
        } else {
            requestLeave(retCode + TBConfSDKErrorCode.SDEMP_ERRORCODE_BASE_CODE, true, false);
        }
        this.statsReporter.onMeetingJoined(retCode, forceLeave);
        return true;
    }

    /**
     * forceLeave keeps the session for a rejoin. A leave the user asked for ends and releases it
     * at once. A server leave without forceLeave goes through the delayed leave scheduler.
     */
    @Override
    public boolean onMeetingLeft(int retCode, boolean forceLeave) {
        log.debug("OnMeetingLeft,result,"+retCode+",rejoin,"+forceLeave);
        // The video module is told first, whichever branch follows.
        if(videoModule != null){
            videoModule.onMeetingLeft();
        }
        if (forceLeave) {
            handleLeaveEvent(retCode + TBConfSDKErrorCode.SDEMP_ERRORCODE_BASE_CODE, forceLeave);
            log.error("TbConfSink_OnMeetingLeft,rejoin conf");
        } else if (leaving) {//主动离开
            if(TBConfSDKErrorCode.APP_ERRORCODE_CONF_TIME_OUT == retCode){
                log.error("TbConfSink_OnMeetingLeft,time out,result="+retCode);
            }
            // A timeout code is only logged; it takes the same release path as any other leave the
            // user asked for.
            handleLeaveEvent(retCode + TBConfSDKErrorCode.SDEMP_ERRORCODE_BASE_CODE, false);
        } else {
            requestLeave(retCode + TBConfSDKErrorCode.SDEMP_ERRORCODE_BASE_CODE, false, false);
        }
        return false;
    }

    /**************************自定义会议回调接口********************/
    @Override
    public boolean onUserJoined(CTBUserEx user) {
        if(videoModule != null){
            videoModule.onUserJoined(user);
        }
        if (uiCallback != null) {
            uiCallback.onUserJoin(user);
        }
        return false;
    }
    /**
     * The video module sees the departure before the UI, as in onUserJoined.
     */
    @Override
    public boolean onUserLeft(CTBUserEx user,boolean notify) {
        if(videoModule != null){
            videoModule.onUserLeft(user);
        }
        if (uiCallback != null) {
            uiCallback.onUserLeft(user);
        }
        return false;
    }

    /**
     * scheduleLeave is called directly, so joinState is not set to CONF_LEAVING here as it is in
     * requestLeave.
     */
    @Override
    public boolean onMyKickoutByHost() {
        // An interrupted conference is passed to the leave scheduler as a leave, not a failed join.
        leaveScheduler.scheduleLeave(TBConfSDKErrorCode.APP_ERRORCODE_KICK_OUT_BY_HOST,false);
        return false;
    }
    /**
     * Recording follows the conference's audio permission; the stats reporter is told even when no
     * audio module exists.
     */
    @Override
    public boolean onMyAudioEnabled() {
        if(audioModule != null){
            audioModule.startRecording();
        }
        statsReporter.onAudioOpen();
        return true ;
    }

    @Override
    public boolean onMyAudioDisabled() {
        if(audioModule != null){
            audioModule.stopRecording();
        }
        statsReporter.onAudioClose();
        return true;
    }

    @Override
    public boolean onMyVideoEnabled(byte devType,int channel) {
        if(videoModule != null){
            videoModule.onMyVideoEnabled(devType,channel);
        }
        statsReporter.onVideoStart(devType,channel);
        return false;
    }

    @Override
    public boolean onMyVideoDisabled(byte devType,int channel) {
        if(videoModule != null){
            videoModule.onMyVideoDisabled(devType,channel);
        }
        statsReporter.onVideoStop(devType,channel);
        return false;
    }

    @Override
    public boolean onMyStatusChanged(int dwFlag,int mask) {
        if(confToolbarModule != null){
            confToolbarModule.onMyStatusChanged(dwFlag,mask);
        }
        return true;
    }

    /**
     * The annotation mode changes only when dwFlag and mask differ, and it follows the 4 bit of
     * mask. For dwFlag 0 and mask 4, annotation is switched on. For dwFlag 4 and mask 4 the XOR is
     * 0, so it is left unchanged.
     */
    @Override
    public boolean onMyPermissionChanged(int dwFlag,int mask) {
        boolean value ;
        int diff = dwFlag^mask ;
        if(diff != 0){
            value = (mask & 4) != 0;
            if(antModule != null){
                antModule.setAnnotateMode(value);
            }
        }
        // The toolbar gets every permission change, whether or not the annotation mode changed.
        if(confToolbarModule != null){
            confToolbarModule.onMyPermissionChanged(dwFlag,mask);
        }
        return true ;
    }

    @Override
    public boolean onMyVideoStatusChanged(byte streamId,int streamType ,int oldState,int newState) {
        if(confToolbarModule != null){
            confToolbarModule.onMyVideoStatusChanged(streamId,streamType,oldState,newState);
        }
        if(videoModule != null){
            videoModule.onMyVideoStatusChanged(streamId,streamType,oldState,newState);
        }
        return false;
    }

    @Override
    public boolean onUserChanged(CTBUserEx user) {
        if (this.uiCallback != null) {
            this.uiCallback.onUserUpdate(user);
        }
        return false;
    }

    @Override
    public boolean onUserVideoEnabled(CTBUserEx user, byte streamId, int streamType) {
        if (this.videoModule != null) {
            this.videoModule.onUserVideoOpened(user, streamId, streamType);
        }
        return false;
    }

    @Override
    public boolean onUserVideoDisabled(CTBUserEx user, byte streamId, int streamType, boolean flag) {
        if(videoModule != null){
            videoModule.onUserVideoClosed(user,streamId,streamType);
        }
        return false;
    }

    @Override
    public boolean onHostChanged(short oldHost,short newHost) {
        if(confSetMainModule != null){
            confSetMainModule.onHostModified();
        }
        if(confToolbarModule != null){
            confToolbarModule.onRecvModifyHost(oldHost,newHost);
        }
        if(roleCallback != null){
            roleCallback.onRecvModifyHost(oldHost,newHost);
        }
        return true;
    }
    @Override
    public boolean onPresenterChanged(short oldPresenter,short newPresenter) {
        if(confSetMainModule != null){
            confSetMainModule.onPresenterModified();
        }
        if(confToolbarModule != null){
            confToolbarModule.onRecvModifyPresenter(oldPresenter,newPresenter);
        }
        if(antModule != null){
            antModule.refreshState(newPresenter);
        }
        if(roleCallback != null){
            roleCallback.onRecvModifyPresenter(oldPresenter,newPresenter);
        }
        return true ;
    }

    @Override
    public boolean onGlobalControlChanged(int old,int state) {
        int b;
        // Only the 0x10 bit is checked, and the callback runs when that bit changes.
        if (((old ^ state) & 0x10) != 0 && this.talkModeCallback != null) {
            // For old 0x00 and state 0x10 the callback gets 1. For old 0x10 and state 0x30 bit
            // 0x10 did not change, so no call is made.
            if ((state & 0x10) != 0) {
                b = 1;
            } else {
                b = 0;
            }
            this.talkModeCallback.onTalkModeChanged(b);
        }
        return true;
    }

    /**
     * Settings are told of the synchronization change first. Only when synchronization is on is
     * the conference sync info copied into the annotation state.
     */
    @Override
    public boolean onConfSynchrChanged() {
        if(confSetMainModule != null){
            confSetMainModule.onConfSynchrChanged();
        }
        if(confMgr.ConfGetConfSynchr()){
            TBSyncInfo newSyncInfo = this.confMgr.ConfGetSyncInfo();
            // The annotation's own sync info is read before AntSetSyncInfo replaces it, so the
            // annotation module receives both the new and the previous value.
            TBSyncInfo oldSyncInfo = this.confMgr.AntGetMySyncInfo();
            confMgr.AntSetSyncInfo(newSyncInfo);
            if (antModule != null) {
                antModule.onSyncInfoChanged(newSyncInfo, oldSyncInfo);
            }
        }
        return true ;
    }

    /**
     * The parameters arrive as old, new, but the annotation module takes them as new, old, the
     * same order onConfSynchrChanged uses.
     */
    @Override
    public boolean onSyncInfoChanged(TBSyncInfo oldSyncInfo, TBSyncInfo newSyncInfo) {
        log.debug("OnSyncInfoChanged,"+oldSyncInfo);
        if (antModule != null) {
            antModule.onSyncInfoChanged(newSyncInfo, oldSyncInfo);
        }
        // The last argument is true when the annotation has no documents open.
        if(layoutCallback != null){
            layoutCallback.onLayoutChanged(newSyncInfo.nModuleType, confMgr.ConfGetSynchr(),
                    confMgr.AntGetDocCount() == 0);
        }
        return true;
    }


    /**
     * Only a failed camera open is reported; enabling the camera is handled elsewhere.
     */
    @Override
    public void onCameraOpenEnabled(boolean enabled) {
        if (!enabled) {
            this.statsReporter.onCameraOpenFailed();
        }
    }

    @Override
    public boolean onCheckDownBitrateChange(int currentBitrate,String data,int screenMode) {
        this.statsReporter.onQualityChange(currentBitrate,data,screenMode);
        return true;
    }

    @Override
    public boolean onCheckUpBitrateChange(int bitrate,int width,int height) {
        this.statsReporter.onBitrateChange(bitrate,width,height);
        return true;
    }

    /**
     * Quality selection in local video settings is available only while the camera preview runs,
     * and onCameraStopPreview turns it off again.
     */
    @Override
    public void onCameraPreview(int width, int height) {
        if (this.confSetMainModule != null) {
            this.confSetMainModule.setQualityEnabled(true);
        }
    }


    @Override
    public void onCameraStopPreview() {
        if (this.confSetMainModule != null) {
            this.confSetMainModule.setQualityEnabled(false);
        }
    }


    @Override
    public void onQualityChanged(int quality) {
        if (this.videoModule != null) {
            // Quality levels 0, 1 and 2 map to bitrate levels 3, 4 and 5. Any other value leaves
            // the capture config unchanged.
            switch (quality) {
                    case 0:
                        this.videoModule.setVideoCaptureConfig(1, 3);
                        break;
                    case 1:
                        this.videoModule.setVideoCaptureConfig(1, 4);
                        break;
                    case 2:
                        videoModule.setVideoCaptureConfig(1, 5);
                        break;
                    default:
                        break;
            }
        }
    }

    /**
     * Returns 1 unless joined. enterConfSession sets CONF_JOINED just before calling it, so the
     * initial talk mode from the config is applied on each successful join.
     */
    private int setOptionParams() {
        if (!isJoined()) {
            log.error("_setOptionParms, not join conf sucess");
            return 1;
        }
        confMgr.MediaSetTalkMode(config.initState);
        return 0;
    }

    //上报错误信息
    private void reportError(long err){
        // The join controller is marked as left before the UI hears of the create failure, so a
        // new create or join starts from a clean controller state.
        joinController.markLeft();
        if(uiCallback != null){
            uiCallback.onMeetingCreated(TBConfSDKErrorCode.WEBS_ERRORCODE_BASE_CODE+err,"","");
        }
    }

    /**
     * 加入成功，初始化各个模块
     */
    private void startJoinedSession() {
        // The self user is filled from the join info before the service join, because the
        // annotation setup below reads its uid and name.
        userListModule.updateSelfUser(joinController.getJoinInfo());
        int confHandle = joinController.joinConfByService();
        // A handle of zero or less schedules a leave marked as a failed join, with the invalid
        // parameter code. The user list, annotation and registration steps are then skipped.
        if(confHandle <= 0){
            requestLeave(TBConfSDKErrorCode.APP_ERRORCODE_INVALID_PARAMETER, true, false);
        }else {

            userListModule.refreshUserList();
            if (antModule != null) {
                antModule.initModule(false, confHandle,userListModule.getSelfUser().uid,
                        userListModule.getSelfUser().name);
                // The toolbar receives annotation events only when both the annotation and the
                // menu switch are on.
                if (confToolbarModule != null) {
                    antModule.setAntSink(confToolbarModule);
                }
            }

            // Registration with the conference manager comes last, after the user list and
            // annotation are ready for the events it delivers.
            confMgr.ConfRegister();
        }
    }

    /**
     * With error set the join controller is only marked as leaving and the session is kept.
     * Otherwise the state returns to idle and resources are released after the UI is told.
     */
    private void notifyLeft(long code , boolean error) {

        if (error) {
            joinController.markLeaving();
        } else {
            joinController.markLeft();
            joinState = CONF_IDLE;
        }
        if (uiCallback != null) {
            uiCallback.onMeetingJoined(code, "", error);
        }
        // The UI is told before release, so the callback still sees the modules of the ending
        // session.
        if (!error) {
            releaseResources(code);
        }
    }

    private void enterConfSession() {
        // The state is set first, because setOptionParams refuses to run unless the session is
        // joined.
        joinState = CONF_JOINED;
        setOptionParams();
        //设置成功
        if (uiCallback != null) {
            uiCallback.onMeetingJoined(0L,"",false);
        }
        // Video and settings start only after the UI has heard of the successful join.
        if(videoModule != null){
            this.videoModule.onMeetingJoined(userListModule.getSelfUser().uid,userListModule.getSelfUser().name);
        }
        if(confSetMainModule != null){
            confSetMainModule.syncFollowState();
        }
    }

    /**
     * When rejoin is set, the session stays in rejoining and resources are kept. Otherwise it ends
     * and is released.
     */
    private void handleRejoin(long reason , boolean rejoin) {
        if (rejoin) {
            joinController.markRejoining();
            joinState = CONF_REJOINING;
        } else {
            joinController.markLeft();
            joinState = CONF_IDLE;
        }
        // The UI hears through onMeetingJoined, with the third argument saying whether a rejoin is
        // under way.
        if (uiCallback != null) {
            uiCallback.onMeetingJoined(reason, "", rejoin);
        }
        if (!rejoin) {
            releaseResources(reason);
        }
    }

    /**
     * Same state rules as handleRejoin, but the UI is told through onMeetingLeft.
     */
    private void handleLeaveEvent(long reason , boolean rejoin) {
        if (rejoin) {
            joinController.markRejoining();
            joinState = CONF_REJOINING;
        } else {
            joinController.markLeft();
            joinState = CONF_IDLE;
        }
        if (uiCallback != null) {
            uiCallback.onMeetingLeft(reason, "", rejoin);
        }
        if (!rejoin) {
            releaseResources(reason);
        }
    }

    /**
     * The state becomes CONF_LEAVING at once, so leave, create and join are refused, while the
     * actual leave runs later through the scheduler's delayed callback.
     */
    private void requestLeave(long reason , boolean joinFailed , boolean closeConf) {
        joinState = CONF_LEAVING;
        confFactory.getLeaveScheduler().scheduleLeaveDelayed(reason, joinFailed, closeConf);
    }

    /**
     * Runs at most once per join, because resReleased is cleared only in join. Heartbeat
     * stops before the error is reported.
     */
    private void releaseResources(long code) {
        if (resReleased) {
            log.error("_releaseResWithReason,has release resource");
            return;
        }
        // Heartbeat stops and the flag is set before anything that could call back, so a second
        // call during teardown returns at once.
        joinController.stopHeartbeat();
        resReleased = true;
        // The error info is an array whose first item is parsed as the numeric error and whose
        // second is passed on as the reason text for the stats report.
        String[] temp = ErrorCodes.getErrorInfo(code);
        statsReporter.onMeetingLeft(code,temp[1],Integer.valueOf(temp[0]));
        log.debug("_releaseResWithReason,reason,"+code);
        // Teardown comes last, after the leave has been reported to the stats reporter.
        teardownConfSession();
    }

    /**
     * Called by both join paths before any connection is made. It registers this object with the
     * leave scheduler and join controller and starts each enabled module; teardownConfSession
     * undoes the same steps.
     */
    private void setupConfSession() {
        confFactory.onReady() ;

        // These listeners must be set before the connection starts, because onLeave and the join
        // results arrive through them.
        leaveScheduler.setLeaveCallback(this);
        joinController.setListener(this);

        if(videoModule != null){
            videoModule.startVideo();
            videoModule.setBitrateListener(this);
            videoModule.setCameraListener(this);
        }
        if(audioModule != null){
            audioModule.startSession();
        }
        if(antModule != null){
            antModule.initAnnotation();
        }
        if(confSetMainModule != null){
            // The settings module is reset and this object is set again as its listener, so
            // quality changes reach onQualityChanged for the new session.
            confSetMainModule.onDestroy();
            confSetMainModule.setListener(this);
        }
        if(userListModule != null){
            userListModule.onAttach();
        }
        if(confToolbarModule != null){
            confToolbarModule.reset();
        }
        // Device info is collected once per session, and the audio version is added only when the
        // audio module exists.
        statsReporter.initDeviceInfo(this.context);
        if (this.audioModule != null) {
            this.statsReporter.appendAudioVersion(this.audioModule.getAudioVersion());
        }
    }

    /**
     * The leaving flag is cleared here, so a new leave call is possible after teardown.
     */
    private void teardownConfSession() {
        // Runs only from releaseResources. It stops the factory, stops each module and removes the
        // listeners set in setupConfSession, so events from an ended session no longer reach this
        // object.
        log.debug("_anferExitConf,uninit");

        // Cleared first so that a later session's onMeetingLeft does not treat a server leave as
        // one the user asked for.
        leaving = false ;
        confFactory.stop() ;
        if(audioModule != null){
            audioModule.stopSession();
        }
        if(antModule != null){
            antModule.termAnnotation();
        }

        if(videoModule != null){
            videoModule.stopVideo();
            videoModule.setBitrateListener(null);
            videoModule.setCameraListener(null);
        }

        if(confSetMainModule != null){
            confSetMainModule.disableQuality();
            confSetMainModule.setListener(this);
        }
        if(userListModule != null){
            userListModule.onDetach();
        }

        if(confToolbarModule != null){
            confToolbarModule.release();
        }
        // The join and leave listeners are removed only after the modules have stopped, and
        // pending stats are dropped.
        joinController.setListener(null);
        leaveScheduler.setLeaveCallback(null);
        statsReporter.cancelPending();

        // The config's per-session state is reset so the next join starts from the parsed init
        // values; the config itself is kept until release.
        config.resetState();
    }


    /**
     * Only CONF_IDLE counts as idle; creating, joining, rejoining, joined and leaving all block a
     * new create or join.
     */
    private boolean isIdle() {
        return joinState == CONF_IDLE;
    }

    private boolean isLeaving() {
        return CONF_LEAVING == joinState;
    }

    private boolean isJoined() {
        return CONF_JOINED == joinState;
    }

}
