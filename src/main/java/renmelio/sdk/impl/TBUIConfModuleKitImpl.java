/*
 * Coordinates one conference session for the UI layer. It builds the conference manager and the
 * optional feature kits, drives creating, joining and leaving, and passes manager events on to
 * those kits and to the registered UI listeners. setAppkey must run first, because initModule
 * reads the context, key and password. Create and join calls are accepted only after initModule
 * succeeds. A join normally goes through a web service before the server join; when the key or
 * password is empty, the parsed join data is used to join the server directly. The join and leave
 * event objects call back into this class, which moves an integer join status through the
 * EJoinConfStatus values; the non-rejoin failure and leave paths end in _releaseResWithReason,
 * after which unInitModule may tear the kits down.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.confcontrol.ConfApi;
import renmelio.core.confcontrol.ConfBitrateReportModule;
import renmelio.core.confcontrol.ConfInitModule;
import renmelio.core.confcontrol.ConfJoinEvent;
import renmelio.core.confcontrol.ConfLeaveEvent;
import renmelio.core.confcontrol.errorcode.TBConfKitErrorCodeInfo;
import renmelio.core.listener.ITBConfModuleListener;
import renmelio.core.video.listener.IUIVideoBitrateListener;
import renmelio.core.video.listener.IUIVideoCameraListener;
import renmelio.sdk.impl.confset.TBUIConfSetMainModuleKitImpl;
import renmelio.sdk.impl.confset.TBUIConfUserListModuleKitImpl;
import renmelio.sdk.interfacekit.ITBAudioModuleKit;
import renmelio.sdk.interfacekit.ITBUIAntModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfModuleKit;
import renmelio.sdk.interfacekit.ITBUIConfToolbarModuleKit;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfSetMainModuleKit;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;
import renmelio.sdk.listener.ITBUIConfModuleListener;
import renmelio.sdk.listener.ITBUIConfRoleListener;
import renmelio.sdk.listener.ITBUIConfSYNCListener;
import renmelio.sdk.listener.ITBUIConfTalkModeListener;
import renmelio.struct.confcontrl.TbJoinConfInfo;

public final class TBUIConfModuleKitImpl implements ITBUIConfModuleKit,
        ITBConfModuleListener, ConfJoinEvent.IWebConfListener, ConfLeaveEvent.ILeaveConfSink, IUIVideoBitrateListener,
        IUIVideoCameraListener, TBUIConfSetMainModuleKitImpl.IConfSetCallback {

    /**
     * Context given by setAppkey. initModule passes it to every kit it builds and to the
     * web-service requests, so it must be set before initModule runs.
     */
    private Context mContext = null;
    /**
     * Credentials from setAppkey. If either is empty, initModule turns on safe mode, which makes
     * createConf refuse and makes joinConf skip the web service.
     */
    private String mAppKey = null;
    private String mAppPwd = null;
    private ITBUIConfModuleListener mlistenerConfNotification = null;
    private ITBUIConfSYNCListener mlistenerSYNC = null;
    private ITBUIConfRoleListener mlistenerRole = null;
    private ITBUIConfTalkModeListener mlistenrTalkMode = null;
    /**
     * Holds the parsed init JSON (host flag, site name, module type) and later the option values,
     * such as the talk mode that _setOptionParms applies.
     */
    private ConfInitModule mconfInitModule = null;
    private ConfJoinEvent mconfJoinEvent = null;
    private ConfLeaveEvent mconfLeaveEvent = null;
    private ConfBitrateReportModule mconfBitrateRportModule = null;

    /**
     * Manager taken from mconfApi. This object is registered as its sink, so conference events
     * arrive through the TbConfSink_ and On methods below.
     */
    private TBConfMgr mtbConfMgr = null;
    private ConfApi mconfApi = null;
    /**
     * Feature kits. Each one is built only if its module is enabled in the config, so any kit
     * except the user-list kit may stay null; most call sites check for that.
     */
    private TBUIConfSetMainModuleKitImpl mconfSetMainModuleKitImpl = null;
    private TBUIConfUserListModuleKitImpl mconfUserListModuleKitImpl = null;
    private TBUIConfToolbarModuleKitImpl mconfToolbarModuleKitImpl = null;
    private TBAudioModuleKitImpl maudioModuleKitImpl = null;
    private TBUIVideoModuleKitImpl mvideoModuleKitImpl = null;
    private TBUIAntModuleKitImpl mantModuleKitImpl = null;
    /**
     * Set by _releaseResWithReason so that resources are released once per join. joinConf clears
     * it, and unInitModule requires it to be set.
     */
    private boolean mbHasReleaseRes;
    /**
     * Set by leaveConf and cleared by _anferExitConf. TbConfSink_OnMeetingLeft uses it to tell a
     * leave requested here from one the server starts.
     */
    private boolean mbInitiativeExitConf;

    private Logger LOG = LoggerFactory.getLogger(TBUIConfModuleKitImpl.class);

    private boolean mbInitModule = false;
    /**
     * True from a successful createConf request until the created-success or created-fail callback
     * arrives. While true, it blocks a second create and any join.
     */
    private boolean mbCreateConf = false;
    /**
     * Holds one of the EJoinConfStatus values. It starts at init and is read by _hasNotJoinConf,
     * _leaveConfStatus and _serverJoinConfSucess.
     */
    private int mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_init;
    private boolean mbSafeMode = false;

    /**
     * Only stores the context and credentials; nothing is checked here.
     */
    public void setAppkey(Context context, String app_key, String app_pwd) {

        mContext = context;
        mAppKey = app_key;
        mAppPwd = app_pwd;
    }

    /**
     * Returns 1 if already initialised, 2 if ConfInitModule rejects the JSON, and 0 otherwise. On
     * success it creates the ConfApi resources, registers this object as the manager's sink, and
     * prepares the join event with the host flag, log directory and credentials. It then builds
     * the kits the module type enables. mbInitModule is set last, so after a 2 result the object
     * stays uninitialised and a later call parses the JSON again.
     */
    @Override
    public int initModule(String json_init_cmd) {

        if (mbInitModule) {
            LOG.error("initModule, has init module");

            return 1;
        }

        LOG.debug("initModule,json = " + json_init_cmd);
        mconfInitModule = new ConfInitModule();
        int nResult = mconfInitModule.initConfModule(json_init_cmd);
        if (0 != nResult) {

            return 2;
        }

        mconfApi = new ConfApi();
        mconfApi.createResource();

        mtbConfMgr = mconfApi.getTbConfMgr();
        mtbConfMgr.setOnConfSinkListener(TBUIConfModuleKitImpl.this);

        mconfUserListModuleKitImpl = new TBUIConfUserListModuleKitImpl(
                mContext, mtbConfMgr);

        mconfJoinEvent = mconfApi.getConfJoinEvent();
        mconfJoinEvent.initConf(mconfInitModule.hasHost, mconfApi
                .getConfConfig().getLogDir(mContext));
        mconfJoinEvent.initConfData(mAppKey, mAppPwd, mconfInitModule.siteName);
        mconfLeaveEvent = mconfApi.getConfLeaveEvent();
        mconfBitrateRportModule = mconfApi.getConfBitrateReportModule();

        // The module type has to be set on the config before the hasModule checks below, because
        // those checks decide which kits exist.
        mconfApi.getConfConfig().setModule(mconfInitModule.moduleType);

        mbSafeMode = TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppPwd);

        if (mconfApi.getConfConfig().hasModuleAudio()) {

            maudioModuleKitImpl = new TBAudioModuleKitImpl(mContext,
                    mtbConfMgr, mconfInitModule.siteName);
        }

        if (mconfApi.getConfConfig().hasModuleAnt()) {

            mantModuleKitImpl = new TBUIAntModuleKitImpl(mContext, mtbConfMgr);
            mantModuleKitImpl.setHandwriting(true);
        }

        // One video kit serves video, app share and the scanner module, so it is built when any of
        // the three is enabled.
        if (mconfApi.getConfConfig().hasModuleVideo()
                || mconfApi.getConfConfig().hasModuleAppShare()
                || mconfApi.getConfConfig().hasModuleVideoScaner()) {

            mvideoModuleKitImpl = new TBUIVideoModuleKitImpl(mContext,
                    mtbConfMgr);
        }

        if (mconfApi.getConfConfig().hasModuleSetMainView()) {

            mconfSetMainModuleKitImpl = new TBUIConfSetMainModuleKitImpl(
                    mContext, mtbConfMgr);
        }

        if (mconfApi.getConfConfig().hasModuleConfToolbar()) {

            mconfToolbarModuleKitImpl = new TBUIConfToolbarModuleKitImpl(
                    mContext, mtbConfMgr);
        }

        mconfApi.getConfBitrateReportModule().appId = mAppKey;

        mbInitModule = true;

        return 0;
    }

    /**
     * Does its work only when this object is initialised and a join has released its resources;
     * otherwise it returns 1. mbHasReleaseRes starts false and joinConf clears it, so a call
     * before any join, or during one, returns 1. It destroys each kit that exists, drops the
     * listeners and event references, and destroys the ConfApi last.
     */
    @Override
    public int unInitModule() {
        if (mbHasReleaseRes && mbInitModule) {

            if (null != mantModuleKitImpl) {

                mantModuleKitImpl.destroyResource();
                mantModuleKitImpl = null;
            }

            if (null != mvideoModuleKitImpl) {

                mvideoModuleKitImpl.destroyRes();
                mvideoModuleKitImpl = null;
            }

            if (null != maudioModuleKitImpl) {

                maudioModuleKitImpl.destroyRes();
                maudioModuleKitImpl = null;
            }

            if (null != mconfSetMainModuleKitImpl) {

                mconfSetMainModuleKitImpl.destroyRes(true);
                mconfSetMainModuleKitImpl = null;
            }

            if (null != mconfUserListModuleKitImpl) {

                mconfUserListModuleKitImpl.destroyRes(true);
                mconfUserListModuleKitImpl = null;
            }

            if (null != mconfToolbarModuleKitImpl) {

                mconfToolbarModuleKitImpl.destroyRes();
                mconfToolbarModuleKitImpl = null;
            }

            mlistenerSYNC = null;
            mlistenerRole = null;
            mlistenrTalkMode = null;
            mlistenerConfNotification = null;
            mconfInitModule = null;
            mconfJoinEvent = null;
            mconfLeaveEvent = null;
            mtbConfMgr = null;

            // The kits were built on the manager taken from this ConfApi, so it is destroyed only
            // after them.
            mconfApi.destroyResource();
            mconfApi = null;
            mbInitModule = false;
            mbSafeMode = false;

            return 0;
        }

        return 1;
    }

    /**
     * Returns 1 when not initialised, in safe mode, while a create is pending, or when the status
     * is not init. Returns 2 when preWebJoinConf rejects the JSON. On success the web request is
     * started, and the result comes back through WebConf_OnMeetingCreatedSucess or
     * WebConf_OnMeetingCreatedFail.
     */
    @Override
    public int createConf(String json_cmd) {
        if (!mbInitModule) {
            LOG.error("createConf, not init module");

            return 1;
        }

        if (mbSafeMode) {
            LOG.error("createConf, not support createconf,you should create conf by service");

            return 1;
        }

        if (mbCreateConf) {
            LOG.error("createConf, has creating conf");

            return 1;
        }

        if (!_hasNotJoinConf()) {
            LOG.error("createConf, has in join conf status");

            return 1;
        }

        int nRet = mconfJoinEvent.preWebJoinConf(json_cmd, false);

        // 调用pre接口会校验参数,如果参数非法不再继续执行
        LOG.error("createConf, json = " + json_cmd);
        if (0 != nRet) {
            LOG.error("createConf, parms invalid,ret = " + nRet);

            return 2;
        }

        // The listener is set before the request starts, so the create callbacks reach this
        // object.
        mconfJoinEvent.setWebConfListener(this);

        mconfJoinEvent.createOrJoinConfWebService(mContext);

        mbCreateConf = true;

        return 0;
    }

    /**
     * Returns 1 when not initialised, while a create is pending, or when the status is not init;
     * returns 2 when the join data is rejected. Safe mode parses the data with parseXml and joins
     * the server at once. Otherwise preWebJoinConf validates the data, the web service is asked
     * for the conference, and the status becomes webJoin until a web join callback arrives.
     */
    @Override
    public int joinConf(String json_cmd) {
        if (!mbInitModule) {
            LOG.error("joinConf, not init module");

            return 1;
        }
        if (mbCreateConf) {
            LOG.error("joinConf, creating conf");

            return 1;
        }

        if (!_hasNotJoinConf()) {
            LOG.error("joinConf, has in join conf status");

            return 1;
        }
        // Cleared here so the next failure or leave path releases this join's resources, and so
        // unInitModule refuses until that release has happened.
        mbHasReleaseRes = false;
        // In safe mode the status is set to serverJoin before _joinConf runs, so a failure path
        // in _joinConf can still move it to leaveconf.
        if (mbSafeMode) {
            boolean bRet = mconfJoinEvent.parseXml(json_cmd);
            if (!bRet) {
                LOG.error("joinConf, parms invalid");

                return 2;
            }

            // _preJoinConf wires the listeners and initialises the kits, so both branches run it
            // before the join request.
            _preJoinConf();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_serverJoin;
            _joinConf();
        } else {
            int nRet = mconfJoinEvent.preWebJoinConf(json_cmd, true);
            // 调用pre接口会校验参数,如果参数非法不再继续执行
            if (0 != nRet) {
                LOG.error("joinConf, parms invalid,ret = " + nRet);

                return 2;
            }

            _preJoinConf();
            mconfJoinEvent.createOrJoinConfWebService(mContext);
            // The status is set after the web request starts; WebConf_OnMeetingJoinSucess moves it
            // on to webJoinSucess.
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_webJoin;
        }

        return 0;
    }

    /**
     * Needs an initialised object and a status other than init. Returns 0 when the join event
     * accepts the rejoin and 3 when it does not; the status is not changed here.
     */
    @Override
    public int reJoinConf() {
        if (!mbInitModule) {
            LOG.error("reJoinConf, not init module");

            return 1;
        }

        if (_hasNotJoinConf()) {
            LOG.error("reJoinConf, not join conf");

            return 1;
        }

        return (mconfJoinEvent.reJoinConf() ? 0
                : 3);
    }

    /**
     * Returns 1 when not initialised, when a leave is already under way (status leaveconf), or
     * when no join has begun (status init). Otherwise it marks the exit as requested here and
     * sends the leave with bJoin false, so the later TbConfSink_OnMeetingLeft releases resources
     * directly. bCloseConf is passed to the leave event; when it comes back true,
     * LeaveConf_leaveReason only logs.
     */
    @Override
    public int leaveConf(boolean bCloseConf) {
        if (!mbInitModule) {
            LOG.error("leaveConf, not init module");

            return 1;
        }

        if (_leaveConfStatus()) {
            LOG.error("leaveConf, has leave conf");

            return 1;
        }

        if (_hasNotJoinConf()) {
            LOG.error("leaveConf, not join conf");

            return 1;
        }

        mbInitiativeExitConf = true;
        _leaveConf(4294967313L,false,bCloseConf);

        return 0;
    }

    /**
     * Parses the options into mconfInitModule and applies them at once only if the server join has
     * succeeded. Before that, _setOptionParms returns 1, and the stored talk mode is applied later
     * by _joinConfSuccess. Returns 0 whenever initialised, whatever _setOptionParms returned.
     */
    @Override
    public int setOption(String json_cmd) {
        if (!mbInitModule) {
            LOG.error("setOption, not init module");

            return 1;
        }

        mconfInitModule.parseOptionParms(json_cmd);
        _setOptionParms();

        return 0;
    }

    /**
     * The four UI listeners are plain fields read at each callback. Any of them may be null, and
     * unInitModule sets all four to null.
     */
    @Override
    public void setConfUISYNCListener(ITBUIConfSYNCListener listener) {

        mlistenerSYNC = listener;
    }

    @Override
    public void setConfUIListener(ITBUIConfModuleListener listener) {

        mlistenerConfNotification = listener;
    }

    @Override
    public void setConfRoleListener(ITBUIConfRoleListener listener) {

        mlistenerRole = listener;
    }

    @Override
    public void setConfTalkModeListener(ITBUIConfTalkModeListener listener) {

        mlistenrTalkMode = listener;
    }

    /**
     * Each getter returns its kit field unchanged. The result is null before initModule, after
     * unInitModule, and, for every kit except the user list, when its module is not enabled.
     */
    public ITBUIAntModuleKit getAntUIModuleKit() {

        return mantModuleKitImpl;
    }

    public ITBUIVideoModuleKit getVideoModuleKit() {

        return mvideoModuleKitImpl;
    }

    public ITBAudioModuleKit getAudioModuleKit() {

        return maudioModuleKitImpl;
    }

    public ITBUIConfSetMainModuleKit getConfSetMainModuleKit() {

        return mconfSetMainModuleKitImpl;
    }

    public ITBUIConfUserListModuleKit getConfUserListModuleKit() {

        return mconfUserListModuleKitImpl;
    }

    public ITBUIConfToolbarModuleKit getConfToolbarModuleKit() {

        return mconfToolbarModuleKitImpl;
    }

    /**
     * Clears the pending-create flag and reports the new conference as JSON built from the meeting
     * id and the join info the web request stored. If building the JSON throws, the listener still
     * gets result 0, with an empty string.
     */
    @Override
    public void WebConf_OnMeetingCreatedSucess(String meetingID) {
        LOG.debug("WebConf_OnMeetingCreatedSucess,meetingID," + meetingID);

        mbCreateConf = false;

        if (mlistenerConfNotification != null) {
            String json_cmd_conf_info = "";

            try {
                JSONObject jsonObject = new JSONObject();
                TbJoinConfInfo confInfo = mconfJoinEvent.getJoinConfInfo();

                jsonObject.put("meetingId", meetingID);
                jsonObject.put("username", confInfo.userName);
                jsonObject.put("meetingPassword", confInfo.meetingPassword);
                jsonObject.put("meetingHostPwd", confInfo.meetingHostPwd);
                jsonObject.put("meetingTopic", confInfo.meetingTopic);
                jsonObject.put("createconf_displayname",
                        confInfo.meetingCreatConfDN);

                json_cmd_conf_info = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mlistenerConfNotification.TbConfNotification_OnMeetingCreated(
                    0L, "", json_cmd_conf_info);
        }
    }

    /**
     * _createConfFail leaves through the join event and reports the offset code. The
     * pending-create flag is then cleared so a create or join can be tried again.
     */
    @Override
    public void WebConf_OnMeetingCreatedFail(int resultCode) {
        _createConfFail(resultCode);
        mbCreateConf = false;
    }

    /**
     * The status becomes webJoinSucess, the UI gets the conference info, and _joinConf starts the
     * server join. The role listener hears the own uid only after that, because _joinConf is where
     * the user-list kit loads its self info from the join data.
     */
    @Override
    public void WebConf_OnMeetingJoinSucess(int resultCode, String confInfo) {
        mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_webJoinSucess;

        if (mlistenerConfNotification != null) {
            mlistenerConfNotification
                    .TbConfNotification_OnMeetingInfo(confInfo);
        }

        LOG.debug("WebConf_OnMeetingJoinSucess,result," + resultCode);

        _joinConf();

        if (null != mlistenerRole) {

            mlistenerRole.TbConfRole_OnRecvSelf(mconfUserListModuleKitImpl
                    .getSelfUserInfo().uid);
        }

    }

    /**
     * Decides whether the join event should retry the web join, and reports the code offset by
     * 8589934592. For example, 50010 becomes 8589984602 and ends the join.
     */
    @Override
    public void WebConf_OnMeetingJoinFail(int resultCode) {
        LOG.error("WebConf_OnMeetingJoinFail,result," + resultCode);

        // 添加非业务错误码重新获取地址重新登录
        boolean bReJoin = true;
        // Empty case blocks fall through, so 50004, 50008 and 50009 end in the 50010 block, and
        // 50301 to 50307 end in the 50308 block. All of these, plus 50011, set bReJoin to false;
        // any other code keeps it true.
        switch (resultCode) {
            case 50004: {

            }
            case 50008: {

            }
            case 50009: {

            }
            case 50010: {
                bReJoin = false;
                break;
            }
            case 50011: {
                bReJoin = false;
                break;
            }
            case 50301: {

            }
            case 50302: {

            }
            case 50303: {

            }
            case 50304: {

            }
            case 50305: {

            }
            case 50306: {

            }
            case 50307: {

            }
            case 50308: {

                bReJoin = false;
                break;
            }

        }

        // With bReJoin false, _joinWebConfFail resets the status to init and releases the join's
        // resources.
        _joinWebConfFail(
                8589934592L
                        + resultCode, bReJoin);
    }

    /**
     * Called by the leave event, which this object is made the sink of in _preJoinConf. A
     * close-conference leave is only logged. A leave that came from a failed join goes through
     * _joinConfFail and reports OnMeetingJoined; any other leave goes through _leaveConfErrorCode
     * and reports OnMeetingLeft.
     */
    @Override
    public void LeaveConf_leaveReason(long reason, boolean bJoin, boolean bRejoin, boolean bCloseConf) {
        if(bCloseConf){
            LOG.error("LeaveConf_leaveReason,clsoe conf");
        }else if (bJoin) {
            _joinConfFail(reason, bRejoin);
        } else {
            _leaveConfErrorCode(reason, bRejoin);
        }
    }

    /**
     * A result of 0 completes the join. A non-zero result is offset by 12884901888, so 5 becomes
     * 12884901893. With bRejoin, the join event retries and the status returns to serverJoin.
     * Without it, the leave is sent with bJoin true, so LeaveConf_leaveReason takes the
     * join-failure path. The bitrate module sees every result.
     */
    @Override
    public boolean TbConfSink_OnMeetingJoined(int result, boolean bRejoin,
                                              int recordPort) {
        LOG.debug("OnMeetingJoined,result," + result + ",rejoin," + bRejoin);
        if (result == 0) {
            _joinConfSuccess();
        } else {
            if (bRejoin) {
                LOG.debug("OnMeetingJoined,rejoin conf");
                _joinConfFail(
                        result
                                + 12884901888L,
                        bRejoin);

            } else {
                _leaveConf(
                        result
                                + 12884901888L
                        ,true,false);
            }
        }

        mconfBitrateRportModule.TbConfSink_OnMeetingJoined(result, bRejoin);

        return true;
    }

    /**
     * The video kit is told first in every case. A rejoin leave reports the code, keeps resources,
     * and sets the status back to serverJoin. A leave requested through leaveConf is reported and
     * released at once. Any other leave is sent through the leave event with bJoin false, which
     * reaches _leaveConfErrorCode via LeaveConf_leaveReason. Each branch offsets the code by
     * 12884901888.
     */
    @Override
    public boolean TbConfSink_OnMeetingLeft(int result, boolean bRejoin) {
        LOG.debug("OnMeetingLeft,result," + result + ",rejoin," + bRejoin);
        if (mvideoModuleKitImpl != null) {
            mvideoModuleKitImpl.TbConfSink_OnMeetingLeft();
        }

        if (bRejoin) {
            _leaveConfErrorCode(
                    result + 12884901888L,
                    bRejoin);
            LOG.error("TbConfSink_OnMeetingLeft,rejoin conf");
            return false;
        }

        if (mbInitiativeExitConf) {
            if (4294967315L == result) {
                LOG.error("TbConfSink_OnMeetingLeft,time out,result=" + result);
            }
            _leaveConfErrorCode(
                    result + 12884901888L,
                    bRejoin);
        } else {
            _leaveConf(
                    result + 12884901888L
                    ,false,false);
        }

        return false;
    }

    /**
     * The video kit is updated before the UI listener hears of the new user.
     */
    @Override
    public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {

        if(mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.TbConfSink_OnUserJoined(user_pc);
        }

        if (mlistenerConfNotification != null) {

            mlistenerConfNotification.TbConfNotification_OnUserJoin(user_pc);
        }

        return false;
    }

    @Override
    public boolean TbConfSink_OnUserLeft(CTBUserEx user_pc,
                                         boolean bNormalExitConf) {
        if(mvideoModuleKitImpl != null){

            mvideoModuleKitImpl.TbConfSink_OnUserLeft(user_pc);
        }

        if (mlistenerConfNotification != null) {

            mlistenerConfNotification.TbConfNotification_OnUserLeft(user_pc);
        }
        return false;
    }

    /**
     * Removal by the host goes straight to the leave event with a fixed reason; unlike _leaveConf,
     * this does not change the join status here.
     */
    @Override
    public boolean TbConfSink_OnMyKickoutByHost() {

        mconfLeaveEvent
                .handlerSendLeaveConf(
                        4294967302L
                        ,false);

        return false;
    }

    /**
     * Each own audio or video state change goes to the audio or video kit first, then to the
     * bitrate module.
     */
    @Override
    public boolean OnMyAudioEnabled() {

        maudioModuleKitImpl.OnMyAudioEnabled();
        mconfBitrateRportModule.OnMyAudioEnabled();

        return true;
    }

    @Override
    public boolean OnMyAudioDisabled() {
        maudioModuleKitImpl.OnMyAudioDisabled();
        mconfBitrateRportModule.OnMyAudioDisabled();

        return true;
    }

    @Override
    public boolean OnMyVideoEnabled(byte byDevType, int nChannel) {

        mvideoModuleKitImpl.OnMyVideoEnabled(byDevType, nChannel);
        mconfBitrateRportModule.OnMyVideoEnabled(byDevType, nChannel);

        return false;
    }

    @Override
    public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
        mvideoModuleKitImpl.OnMyVideoDisabled(byDevType, nChannel);
        mconfBitrateRportModule.OnMyVideoDisabled(byDevType, nChannel);

        return false;
    }

    @Override
    public boolean TbConfSink_OnMyStatusChanged(int old_status, int new_status) {

        if(mconfToolbarModuleKitImpl != null) {

            mconfToolbarModuleKitImpl.TbConfSink_OnMyStatusChanged(old_status,
                    new_status);
        }

        return true;
    }

    /**
     * The XOR finds the changed bits; for example, old 0x4 and new 0x0 give 0x4, so false is
     * pushed to the kit. Any changed bit, not only 0x4, resends the current 0x4 value: old 0x4 and
     * new 0x5 send true. The toolbar kit gets every call, whether or not anything changed.
     */
    @Override
    public boolean TbConfSink_OnMyPermissionChanged(int old_permission,
                                                    int new_permission) {

        int nChangePermission = new_permission ^ old_permission;

        if (0 != nChangePermission) {
            // bit 0x4: annotation permission
            boolean bPermission = (new_permission & 4) != 0 ? true
                    : false;

            if(mantModuleKitImpl != null) {

                mantModuleKitImpl.setAntPermisson(bPermission);
            }
        }

        if(mconfToolbarModuleKitImpl != null) {

            mconfToolbarModuleKitImpl.TbConfSink_OnMyPermissionChanged(
                    old_permission, new_permission);
        }

        return true;
    }

    @Override
    public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel,
                                          int old_status, int new_status) {

        if(mconfToolbarModuleKitImpl != null) {

            mconfToolbarModuleKitImpl.TbConfSink_OnMyVideoStatusChanged(
                    byDevType, nChannel, old_status, new_status);
        }

        if(mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.OnMyVideoStatusChanged(byDevType, nChannel,
                    old_status, new_status);
        }

        return false;
    }

    @Override
    public boolean OnUserUpdate(CTBUserEx user) {

        if (mlistenerConfNotification != null) {

            mlistenerConfNotification.TbConfNotification_OnUserUpdate(user);
        }

        return false;
    }

    @Override
    public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType,
                                      int nChannel) {

        if(mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.OnUserVideoEnabled(user, byDevType, nChannel);
        }

        return false;
    }

    @Override
    public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType,
                                       int nChannel, boolean bUserLeft) {

        if(mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.OnUserVideoDisabled(user, byDevType, nChannel);
        }

        return false;
    }

    @Override
    public boolean TbConfSink_OnRecvModifyHost(short uid_old, short uid_new) {

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.onHostModified();
        }

        if(mconfToolbarModuleKitImpl != null) {

            mconfToolbarModuleKitImpl.TbConfSink_OnRecvModifyHost(uid_old, uid_new);
        }

        if (null != mlistenerRole) {

            mlistenerRole.TbConfRole_OnRecvModifyHost(uid_old, uid_new);
        }

        return true;
    }

    @Override
    public boolean TbConfSink_OnRecvModifyPresenter(short uid_old, short uid_new) {

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.onPresenterModified();
        }

        if(mconfToolbarModuleKitImpl != null) {

            mconfToolbarModuleKitImpl.TbConfSink_OnRecvModifyPresenter(uid_old,
                    uid_new);
        }

        if(mantModuleKitImpl != null) {

            mantModuleKitImpl.setPresenterUid(uid_new);
        }

        if (null != mlistenerRole) {

            mlistenerRole.TbConfRole_OnRecvModifyPresenter(uid_old, uid_new);
        }

        return true;
    }

    /**
     * The talk mode is reported only when bit 0x10 flips. Old 0x00 and new 0x10 give an XOR of
     * 0x10 and send 1; old 0x10 and new 0x11 send nothing.
     */
    @Override
    public boolean OnRecvModifyGlobalControl(int control_old, int control_new) {

        // bit 0x10: talk mode
        if((((control_new ^ control_old) & 0x10) != 0) && null != mlistenrTalkMode){

            boolean bTalkMode = (control_new & 0x10) != 0 ? true
                    : false;

            mlistenrTalkMode.TbConfTalkMode_OnRecvTalkMode(bTalkMode ? 1 : 0);
        }

        return true;
    }

    /**
     * The set-main kit is told first. When the manager reports sync on, the current sync info is
     * read from the manager, given back to its Ant side with AntSetSyncInfo, and passed to the Ant
     * kit.
     */
    @Override
    public boolean OnRecvConfSynchrChanged() {

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.onConfSynchrChanged();
        }

        if (mtbConfMgr.ConfGetConfSynchr()) {

            TBSyncInfo syncInfo = mtbConfMgr.ConfGetSyncInfo();
            TBSyncInfo oldSyncInfo = mtbConfMgr.ConfGetSyncInfo();
            mtbConfMgr.AntSetSyncInfo(syncInfo);

            if(mantModuleKitImpl != null) {

                mantModuleKitImpl.TbAntSink_OnSyncInfoChanged(syncInfo,
                        oldSyncInfo);
            }
        }

        return true;
    }

    /**
     * The Ant kit gets the new and old sync info. The SYNC listener gets the module type, the
     * manager's synchr state, and whether AntGetDocCount is zero.
     */
    @Override
    public boolean TbConfSink_OnSyncInfoChanged(TBSyncInfo syncInfo,
                                                TBSyncInfo oldSyncInfo) {
        LOG.debug("OnSyncInfoChanged," + syncInfo);

        if (mantModuleKitImpl != null) {

            mantModuleKitImpl.TbAntSink_OnSyncInfoChanged(syncInfo,
                    oldSyncInfo);
        }

        if (mlistenerSYNC != null) {

            mlistenerSYNC.TbConfNotification_showModule(syncInfo.nModuleType,
                    mtbConfMgr.ConfGetSynchr(),
                    mtbConfMgr.AntGetDocCount() == 0);
        }

        return true;
    }

    /**
     * Only a disable triggers a bitrate report to the server; enabling the camera sends nothing
     * here.
     */
    @Override
    public void UIVideoBitrate_OnCameraOpenEnabled(boolean enabled) {
        if (!enabled) {

            mconfBitrateRportModule
                    .reportBitrateToServerChangeByLocalVideoOpenEnabled();
        }
    }

    /**
     * Bitrate checks from the video kit are forwarded to the report module, and both methods
     * return true regardless of the outcome.
     */
    @Override
    public boolean UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(
            int currentBitrate, String pData, int screenMode) {

        mconfBitrateRportModule
                .UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(
                        currentBitrate, pData, screenMode);
        return true;
    }

    @Override
    public boolean UIVideoBitrate_OnCheckUpBitrateChangeBitrate(int bitrate,
                                                                int width, int height) {

        mconfBitrateRportModule.UIVideoBitrate_OnCheckUpBitrateChangeBitrate(
                bitrate, width, height);
        return true;
    }

    /**
     * Starting and stopping the camera preview turns the set-main kit's video settings on and off.
     */
    @Override
    public void IUIVideoCamera_OnCameraPreview(int width, int height) {

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.setEnableVideoSet(true);
        }
    }

    @Override
    public void IUIVideoCamera_OnCameraStopPreview() {

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.setEnableVideoSet(false);
        }
    }

    /**
     * Maps option 0, 1 or 2 to setVideoCaptureConfig(1, 3), (1, 4) or (1, 5). Other ids, or a
     * missing video kit, do nothing.
     */
    @Override
    public void IConfSetCallback_adjustVideoBitrate(int checkedId) {

        if(mvideoModuleKitImpl != null){
            switch (checkedId) {
                case 0:
                    mvideoModuleKitImpl.setVideoCaptureConfig(1, 3);
                    break;
                case 1:
                    mvideoModuleKitImpl.setVideoCaptureConfig(1, 4);
                    break;
                case 2:
                    mvideoModuleKitImpl.setVideoCaptureConfig(1, 5);
                    break;
            }
        }
    }

    /**
     * Leaves through the join event and reports OnMeetingCreated with the code offset by
     * 8589934592 and an empty info string. The join status is not touched; createConf required it
     * to be init.
     */
    private void _createConfFail(long errorCode) {
        mconfJoinEvent.leaveConf();
        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingCreated(
                    8589934592L + errorCode, "", "");
        }
    }

    /**
     * Writes the join data into the self user info, then asks the join event for a conference
     * handle. A handle of 0 or less sends a leave with bJoin true, so the failure is later
     * reported as a join failure. A positive handle sets the self count, starts the Ant kit with
     * the handle and the own uid and name, links it to the toolbar kit for document changes, and
     * registers with the manager.
     */
    private void _joinConf() {
        mconfUserListModuleKitImpl.modifyselfUserInfo(mconfJoinEvent
                .getJoinConfInfo());
        int hConf = mconfJoinEvent.joinConfByService();
        if (hConf <= 0) {
            _leaveConf(
                    4294967299L,true,false);
        } else {

            mconfUserListModuleKitImpl.modifyselfCount();
            if(mantModuleKitImpl != null) {

                mantModuleKitImpl.initModule(false, hConf,
                        mconfUserListModuleKitImpl.getSelfUserInfo().uid,
                        mconfUserListModuleKitImpl.getSelfUserInfo().name);

                if(mconfToolbarModuleKitImpl != null){

                    mantModuleKitImpl.setDocChangeListener(mconfToolbarModuleKitImpl);
                }
            }

            mtbConfMgr.ConfRegister();
        }
    }

    /**
     * With bReJoin, the join event retries the web join and the status is left as it is. Otherwise
     * the join event leaves and the status returns to init. The UI is told before resources are
     * released.
     */
    private void _joinWebConfFail(long errorCode, boolean bReJoin) {
        if (bReJoin) {
            mconfJoinEvent.joinWebConfFail();
        } else {
            mconfJoinEvent.leaveConf();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_init;
        }

        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingJoined(
                    errorCode, "", bReJoin);
        }


        if (!bReJoin) {
            _releaseResWithReason(errorCode);
        }

    }

    /**
     * The status must become serverJoinSucess first, because _setOptionParms checks it before
     * applying the stored talk mode. After that, the UI, the video kit (own uid and name) and the
     * set-main kit's sync button are updated.
     */
    private void _joinConfSuccess() {
        mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_serverJoinSucess;

        _setOptionParms();

        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingJoined(0, "",
                    false);
        }

        if (mvideoModuleKitImpl != null) {
            mvideoModuleKitImpl.TbConfSink_OnMeetingJoined(mconfUserListModuleKitImpl
                    .getSelfUserInfo().uid, mconfUserListModuleKitImpl
                    .getSelfUserInfo().name);
        }

        if(mconfSetMainModuleKitImpl != null){

            mconfSetMainModuleKitImpl.initSyncButtonState();

        }
    }

    /**
     * Same retry-or-finish split as _joinWebConfFail, but for the server stage. A rejoin asks the
     * join event to retry and sets the status to serverJoin; otherwise it leaves, resets to init
     * and releases. The result is reported through OnMeetingJoined.
     */
    private void _joinConfFail(long errorCode, boolean bReJoin) {
        if (bReJoin) {
            mconfJoinEvent.joinServerConfFail();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_serverJoin;
        } else {
            mconfJoinEvent.leaveConf();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_init;
        }

        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingJoined(
                    errorCode, "", bReJoin);
        }

        if (!bReJoin) {
            _releaseResWithReason(errorCode);
        }

    }

    /**
     * Mirrors _joinConfFail but reports through OnMeetingLeft instead of OnMeetingJoined.
     */
    private void _leaveConfErrorCode(long errorCode, boolean bRejoin) {

        if (bRejoin) {
            mconfJoinEvent.joinServerConfFail();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_serverJoin;
        } else {
            mconfJoinEvent.leaveConf();
            mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_init;
        }

        if (mlistenerConfNotification != null) {
            mlistenerConfNotification.TbConfNotification_OnMeetingLeft(errorCode,
                    "", bRejoin);
        }

        if (!bRejoin) {
            _releaseResWithReason(errorCode);
        }

    }

    /**
     * Marks the status leaveconf before handing the reason to the leave event, so leaveConf
     * refuses repeats. bJoin tells LeaveConf_leaveReason whether to report a join failure or a
     * leave.
     */
    private void _leaveConf(long result,boolean bJoin,boolean bCloseConf) {
        mnJoinConfStatus = EJoinConfStatus.EJoinConfStatus_leaveconf;
        mconfApi.getConfLeaveEvent().handlerSendLeaveConf(result,bJoin,bCloseConf);
    }

    /**
     * Runs at most once per join, guarded by mbHasReleaseRes. It stops the heartbeat and maps the
     * code to an array whose entry 0 is parsed as an int and entry 1 is a message. Both go to the
     * bitrate module, and _anferExitConf then undoes the per-join setup. Integer.valueOf throws
     * NumberFormatException if entry 0 is not a number.
     */
    private void _releaseResWithReason(long errorCode) {

        if(mbHasReleaseRes){
            LOG.error("_releaseResWithReason,has release resource");
        }else{

            mconfJoinEvent.stopHeartbeat();

            mbHasReleaseRes = true;

            String [] returnMsg = TBConfKitErrorCodeInfo.getErrorCodeInfo(errorCode);

            mconfBitrateRportModule.TbConfSink_OnMeetingLeft(errorCode, returnMsg[1], Integer.valueOf(returnMsg[0]));
            LOG.debug("_releaseResWithReason,reason," + errorCode);
            _anferExitConf();

        }

    }

    /**
     * Initialises the ConfApi modules and makes this object the leave sink and web listener. It
     * initialises each kit that exists, routing the video kit's bitrate and camera events and the
     * set-main callback back to this class. The bitrate module is initialised before it receives
     * the audio version.
     */
    private void _preJoinConf() {

        mconfApi.initModule();
        mconfLeaveEvent.setLeaveConfSink(this);
        mconfJoinEvent.setWebConfListener(this);

        if (mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.initModule();
            mvideoModuleKitImpl.setBitrateListener(this);
            mvideoModuleKitImpl.setVideoCameraListener(this);
        }

        if (maudioModuleKitImpl != null) {

            maudioModuleKitImpl.initModule();
        }

        if (mantModuleKitImpl != null) {

            mantModuleKitImpl.createResource();
        }

        if(mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.initModule();
            mconfSetMainModuleKitImpl.setConfSetCallbackListener(this);
        }

        if(mconfUserListModuleKitImpl != null){

            mconfUserListModuleKitImpl.initModule();
        }

        if(mconfToolbarModuleKitImpl != null){

            mconfToolbarModuleKitImpl.initModule();
        }

        mconfBitrateRportModule.initModule(mContext);
        if (maudioModuleKitImpl != null) {

            mconfBitrateRportModule
                    .addAudioConfigInfo(maudioModuleKitImpl.getAudioVersion());
        }
    }

    /**
     * Undoes _preJoinConf. It clears the requested-exit flag, uninitialises the ConfApi and each
     * existing kit, detaches the video listeners and the join and leave listeners, then
     * uninitialises the bitrate and init modules. The kits stay allocated; unInitModule destroys
     * them.
     */
    private void _anferExitConf() {
        LOG.debug("_anferExitConf,uninit");
        mbInitiativeExitConf = false;
        mconfApi.unInitModule();

        if (maudioModuleKitImpl != null) {

            maudioModuleKitImpl.unInitModule();
        }

        if (mantModuleKitImpl != null) {

            mantModuleKitImpl.unInitModule();
        }

        if (mvideoModuleKitImpl != null) {

            mvideoModuleKitImpl.unInitModule();
            mvideoModuleKitImpl.setBitrateListener(null);
            mvideoModuleKitImpl.setVideoCameraListener(null);
        }

        if (mconfSetMainModuleKitImpl != null) {

            mconfSetMainModuleKitImpl.unInitModule();
            mconfSetMainModuleKitImpl.setConfSetCallbackListener(this);
        }

        if(mconfUserListModuleKitImpl != null){

            mconfUserListModuleKitImpl.unInitModule();
        }

        if(mconfToolbarModuleKitImpl != null){

            mconfToolbarModuleKitImpl.unInitModule();
        }

        mconfJoinEvent.setWebConfListener(null);
        mconfLeaveEvent.setLeaveConfSink(null);

        mconfBitrateRportModule.unInitModule();
        mconfInitModule.unInitModule();
    }

    /**
     * Returns 1 with no effect unless the server join has succeeded; otherwise it sets the
     * manager's talk mode from the parsed options and returns 0.
     */
    private int _setOptionParms() {

        if (!_serverJoinConfSucess()) {
            LOG.error("_setOptionParms, not join conf sucess");

            return 1;
        }

        mtbConfMgr.MediaSetTalkMode(mconfInitModule.talkMode);

        return 0;
    }

    /**
     * Init means no join is under way, either because none has started or because a non-rejoin
     * failure or leave has reset it.
     */
    private boolean _hasNotJoinConf() {
        return mnJoinConfStatus == EJoinConfStatus.EJoinConfStatus_init;
    }

    private boolean _leaveConfStatus() {
        return (EJoinConfStatus.EJoinConfStatus_leaveconf == mnJoinConfStatus);
    }

    private boolean _serverJoinConfSucess() {
        return (EJoinConfStatus.EJoinConfStatus_serverJoinSucess == mnJoinConfStatus);
    }

    /**
     * Join status values. Web joins move through init, webJoin, webJoinSucess and
     * serverJoinSucess; safe mode moves through init, serverJoin and serverJoinSucess. Server
     * rejoins return to serverJoin, and _leaveConf sets leaveconf. The non-rejoin branches of the
     * failure and leave helpers reset the status to init.
     */
    private class EJoinConfStatus {
        public static final int EJoinConfStatus_init = 0;
        public static final int EJoinConfStatus_webJoin = 1;
        public static final int EJoinConfStatus_webJoinSucess = 2;
        public static final int EJoinConfStatus_serverJoin = 3;
        public static final int EJoinConfStatus_serverJoinSucess = 4;
        public static final int EJoinConfStatus_leaveconf = 5;
    }
}
