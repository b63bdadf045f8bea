/*
 * Receives conference-engine callbacks and forwards each one to whichever listener has been
 * registered for that area: conference, user, audio, video, education or annotation. Listeners are
 * plain fields set through setters, and every forwarding method tests its field for null first, so
 * an unset listener turns the event into a no-op that returns false. Many state-change handlers
 * notify the user listener first and then pass a user to the conference listener's onUserChanged;
 * for the local user that user is taken from the user listener's getSelfUser, so the order of the
 * two calls matters. Some callbacks return a constant and notify no one. setConfApi keeps a
 * TBConfMgr taken from a ConfController, which is used only when the presenter changes.
 */
package com.tb.conf.api;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.TBConfPrimaryVideoInfo;

import renmelio.core.listener.ConfEventListener;
import renmelio.core.listener.AntListener;
import renmelio.core.listener.AudioListener;
import renmelio.core.listener.ConfListener;
import renmelio.core.listener.EduListener;
import renmelio.core.listener.UserListener;
import renmelio.core.confcontrol.ConfController;

/**
 * Each callback returns a boolean. Where a listener handles the event, that listener's return
 * value is passed back. Otherwise the result is false, except OnMyPrimaryVideoChanged, which
 * returns true.
 */
public class TBConfModuleSink {

    private int mnRecordPort;

    /**
     * Passing null clears the stored manager, and TbConfSink_OnRecvModifyPresenter then skips its
     * hands-down step. Otherwise the manager is read once from conf.getConfMgr() and kept. If the
     * controller later returns a different manager, this sink does not see it until setConfApi is
     * called again.
     */
    public void setConfApi(ConfController conf) {
        if (conf == null) {
            mTbConfMgr = null;
        } else {
            final TBConfMgr CmtidMan = conf.getConfMgr();
            mTbConfMgr = CmtidMan;
        }
    }

    /**
     * Any listener may be set to null, or left unset; every callback checks its listener before
     * using it.
     */
    public void setConfSink(ConfListener listenerConf) {
        mlistenerConf = listenerConf;
    }

    public void setAntSink(AntListener listenerAnt) {
        mlistenerAnt = listenerAnt;
    }

    public void setEDUSink(EduListener listenerEDU) {
        mlistenerEDU = listenerEDU;
    }

    /**
     * The ConfEventListener stored here gets video rejections, video name changes, subscription
     * results, send notices, poll status and bitrate changes.
     */
    public void setVideoSink(ConfEventListener EvListener) {
        mlistenerVideo = EvListener;
    }

    public void setAudioSink(AudioListener AudioListener) {
        mlistenerAudio = AudioListener;
    }

    /**
     * Besides taking user events, this listener supplies the local user object through
     * getSelfUser. The local-user handlers pass that object on to the conference listener.
     */
    public void setUserEventSink(UserListener UserListener) {
        mlistenerUser = UserListener;
    }

    private ConfListener mlistenerConf = null;

    private AntListener mlistenerAnt = null;

    private ConfEventListener mlistenerVideo = null;

    private EduListener mlistenerEDU = null;

    private AudioListener mlistenerAudio = null;

    private UserListener mlistenerUser = null;

    /**
     * Read only in TbConfSink_OnRecvModifyPresenter, and only after a null check.
     */
    private TBConfMgr mTbConfMgr = null;

    /**
     * Returns the audio listener's answer, or false when no audio listener is set.
     */
    public boolean TbConfSink_OnMeetingRecordAudioPort(int nRecordPort) {
        if (mlistenerAudio != null) {
            return mlistenerAudio.onRecordAudioPort(nRecordPort);
        }
        return false;
    }

    /**
     * Host subscribe and unsubscribe callbacks, for the local user and for remote users, return
     * false without notifying anyone.
     */
    public boolean OnMyVideoHostSubscribe(int videoindex) {
        return false;
    }

    public boolean OnMyVideoHostUnsubscribe(int videoindex) {
        return false;
    }

    public boolean OnUserVideoHostSubscribe(final CTBUserEx pUser, byte videotype, int videoindex) {
        return false;
    }

    public boolean OnUserVideoHostUnsubscribe(final CTBUserEx pUser, byte videotype, int videoindex) {
        return false;
    }

    public final boolean TbConfSink_OnRecvHostHandclap() {
        return false;
    }

    /**
     * The && short-circuits, so with no conference listener the result is false and
     * onMeetingJoined is never called.
     */
    public final boolean TbConfSink_OnMeetingJoined(final int nMeetingID, final boolean bIsHost, final int nReason) {
        return (mlistenerConf != null) && mlistenerConf.onMeetingJoined(nMeetingID, bIsHost, nReason);
    }

    public final boolean TbConfSink_OnMeetingLeft(final int nMeetingID, final boolean bIsHost) {
        return (mlistenerConf != null) && mlistenerConf.onMeetingLeft(nMeetingID, bIsHost);
    }

    public boolean OnRemoteAudioDataAcceptByMe() {
        return false;
    }

    public boolean OnRemoteAudioDataRejectByMe() {
        return false;
    }

    /**
     * The user listener is told first and its result is ignored. Only the conference listener's
     * result is returned, so with just a user listener set this still returns false.
     */
    public final boolean TbConfSink_OnUserJoined(final CTBUserEx user) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserJoined(user);
        }
        return (mlistenerConf != null) && mlistenerConf.onUserJoined(user);
    }

    /**
     * Not forwarded; always false.
     */
    public final boolean TbConfSink_OnUserJoinedCompleted(final CTBUserEx user) {
        return false;
    }

    /**
     * bKickByHost reaches only the conference listener; the user listener gets just the user.
     */
    public final boolean TbConfSink_OnUserLeft(final CTBUserEx user, final boolean bKickByHost) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserLeft(user);
        }
        return (mlistenerConf != null) && mlistenerConf.onUserLeft(user, bKickByHost);
    }

    public final boolean TbConfSink_OnMyKickoutByHost() {
        return (mlistenerConf != null) && mlistenerConf.onMyKickoutByHost();
    }

    /**
     * Unlike the other stubs, this returns true without notifying any listener.
     */
    public boolean OnMyPrimaryVideoChanged() {
        return true;
    }

    /**
     * A rejected local audio request goes to the audio listener, and a rejected video request goes
     * to the video listener. Each returns that listener's result.
     */
    public final boolean TbConfSink_OnMyAudioReqRejectByHost(final int nReason) {
        return (mlistenerAudio != null) && mlistenerAudio.onMyAudioReqRejectByHost(nReason);
    }

    public final boolean TbConfSink_OnMyVideoReqRejectByHost(final byte videotype, int videoindex, final int nReason) {
        return (mlistenerVideo != null) && mlistenerVideo.onMyVideoReqRejectByHost(videotype, videoindex, nReason);
    }

    /**
     * Enabling and disabling local audio and video are reported to the conference listener, not to
     * the audio or video listener.
     */
    public boolean OnMyAudioEnabled() {
        return (mlistenerConf != null) && mlistenerConf.onMyAudioEnabled();
    }

    public boolean OnMyAudioDisabled() {
        return (mlistenerConf != null) && mlistenerConf.onMyAudioDisabled();
    }

    public boolean OnMyVideoEnabled(byte videotype, int videoindex) {
        return (mlistenerConf != null) && mlistenerConf.onMyVideoEnabled(videotype, videoindex);
    }

    public boolean OnMyVideoDisabled(byte videotype, int videoindex) {
        return (mlistenerConf != null) && mlistenerConf.onMyVideoDisabled(videotype, videoindex);
    }

    /**
     * Both listeners must be set. The user listener records the device change, then the conference
     * listener receives the refreshed local user from getSelfUser. Skipping the first call would
     * pass the old state. The result is always false.
     */
    public boolean OnMyMicDeviceInsert() {
        if (mlistenerUser != null && mlistenerConf != null) {
            mlistenerUser.onMyMicDeviceInsert();
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    /**
     * Same pattern as mic insert: nothing happens unless both the user and the conference listener
     * are set, and the result is false.
     */
    public boolean OnMyMicDeviceRemove() {
        if (mlistenerUser != null && mlistenerConf != null) {
            mlistenerUser.onMyMicDeviceRemove();
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    /**
     * Unlike the other local device handlers, the user listener hears of a speaker insert even
     * when no conference listener is set. The onUserChanged call still needs both listeners.
     */
    public boolean OnMySpeakerDeviceInsert() {
        if (mlistenerUser != null) {
            mlistenerUser.onMySpeakerDeviceInsert();
        }
        if (mlistenerConf != null && mlistenerUser != null) {
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    public boolean OnMySpeakerDeviceRemove() {
        if (mlistenerUser != null && mlistenerConf != null) {
            mlistenerUser.onMySpeakerDeviceRemove();
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    /**
     * videotype and videoindex reach only the user listener. The conference listener receives the
     * whole self user after the user listener has handled the change.
     */
    public boolean OnMyVideoDeviceInsert(byte videotype, int videoindex) {
        if (mlistenerUser != null && mlistenerConf != null) {
            mlistenerUser.onMyVideoDeviceInsert(videotype, videoindex);
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    public boolean OnMyVideoDeviceRemove(byte videotype, int videoindex) {
        if (mlistenerUser != null && mlistenerConf != null) {
            mlistenerUser.onMyVideoDeviceRemove(videotype, videoindex);
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }
        return false;
    }

    /**
     * An unchanged weight is filtered out: 3 to 3 notifies no one. 3 to 5 passes 5 to
     * onMyWeightChanged, with the old weight dropped, and then passes the self user to
     * onUserChanged. Nothing happens unless both listeners are set.
     */
    public boolean OnMyWeightChanged(int nOldWeight, int nNewWeight) {
        if (nOldWeight != nNewWeight) {
            if (mlistenerUser != null && mlistenerConf != null) {
                mlistenerUser.onMyWeightChanged(nNewWeight);
                mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
            }
        }
        return false;
    }

    /**
     * Nothing happens when the status is unchanged. Otherwise the user listener records old, new
     * and reason. The conference listener then gets onUserChanged with the self user, but only if
     * a user listener exists, followed by onMyStatusChanged with old and new and no reason. Each
     * listener is optional on its own.
     */
    public final boolean TbConfSink_OnMyStatusChanged(int nOldStatus, int nNewStatus, final int nReason) {
        if (nOldStatus != nNewStatus) {
            if (mlistenerUser != null) {
                mlistenerUser.onMyStatusChanged(nOldStatus, nNewStatus, nReason);
            }
            if (mlistenerConf != null) {
                if (mlistenerUser != null) {
                    mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
                }
                mlistenerConf.onMyStatusChanged(nOldStatus, nNewStatus);
            }
        }

        return false;
    }

    /**
     * Same order as the status handler. The user listener receives only the new permission, while
     * the conference listener's onMyPermissionChanged receives both values.
     */
    public final boolean TbConfSink_OnMyPermissionChanged(int nOldPermission, int nNewPermission) {
        if (nOldPermission != nNewPermission) {
            if (mlistenerUser != null) {
                mlistenerUser.onMyPermissionChanged(nNewPermission);
            }
            if (mlistenerConf != null) {
                if (mlistenerUser != null) {
                    mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
                }
                mlistenerConf.onMyPermissionChanged(nOldPermission, nNewPermission);
            }
        }

        return false;
    }

    /**
     * The equality test guards only the user listener update and the onUserChanged call.
     * onMyVideoStatusChanged on the conference listener runs whenever that listener is set, even
     * when old and new match (for example 2 to 2), and its result is returned.
     */
    public boolean OnMyVideoStatusChanged(byte videotype, int videoindex, int nOldStatus, int nNewStatus) {
        if (nOldStatus != nNewStatus) {
            if (mlistenerUser != null) {
                mlistenerUser.onMyVideoStatusChanged(videotype, videoindex, nOldStatus, nNewStatus);
            }
            if (mlistenerConf != null && mlistenerUser != null) {
                mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
            }
        }
        return (mlistenerConf != null)
                && mlistenerConf.onMyVideoStatusChanged(videotype, videoindex, nOldStatus, nNewStatus);
    }

    /**
     * There is no equality check, so every call notifies both listeners, even if the name is
     * unchanged.
     */
    public final boolean TbConfSink_OnMyDisplayNameChanged(final String cwsNewDisplayname) {
        if (mlistenerUser != null) {
            mlistenerUser.onMyDisplayNameChanged(cwsNewDisplayname);
        }
        if (mlistenerConf != null && mlistenerUser != null) {
            mlistenerConf.onUserChanged(mlistenerUser.getSelfUser());
        }

        return false;
    }

    /**
     * For remote users the changed user arrives as pUser and goes straight to onUserChanged, so
     * the conference listener does not depend on a user listener here. nOldWeight is not passed
     * on.
     */
    public boolean OnUserWeightChanged(final CTBUserEx pUser, byte nOldWeight) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserWeightChanged(pUser);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * The old status reaches only the user listener. The conference listener gets just the current
     * user object.
     */
    public boolean OnUserStatusChanged(final CTBUserEx pUser, int nOldStatus) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserStatusChanged(pUser, nOldStatus);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * nOldPermission is dropped; both listeners receive only the user.
     */
    public boolean OnUserPermissionChanged(final CTBUserEx pUser, int nOldPermission) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserPermissionChanged(pUser);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * The user listener is notified before the conference listener, as in the other remote-user
     * handlers.
     */
    public boolean OnUserNicknameChanged(final CTBUserEx pUser) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserNicknameChanged(pUser);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * Client type changes are not forwarded; always false.
     */
    public boolean OnUserClientTypeChanged(final CTBUserEx pUser, short nOldClientType) {
        return false;
    }

    /**
     * The order is reversed here: the conference listener's onUserChanged runs before the video
     * listener hears the old video name index.
     */
    public boolean OnUserVideoNameChanged(final CTBUserEx pUser, int nOldVideoNameIndex) {
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }
        if (mlistenerVideo != null) {
            mlistenerVideo.onUserVideoNameChanged(pUser, nOldVideoNameIndex);
        }

        return false;
    }

    /**
     * Old and new video status go to the user listener without an equality check. The conference
     * listener receives only the user.
     */
    public boolean OnUserVideoStatusChanged(final CTBUserEx pUser, byte videotype, int videoindex, int nOldStatus,
                                            int nNewStatus) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserVideoStatusChanged(pUser, videotype, videoindex, nOldStatus, nNewStatus);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * Not forwarded; always false.
     */
    public boolean OnUserPrimaryVideoChanged(final CTBUserEx pUser) {
        return false;
    }

    /**
     * Host rejections of a remote user's audio or video request are not forwarded.
     */
    public boolean TbConfSink_OnUserAudioReqRejectByHost(final CTBUserEx pUser, int nReason) {
        return false;
    }

    public boolean TbConfSink_OnUserVideoReqRejectByHost(final CTBUserEx pUser, int videoindex, int nReason) {
        return false;
    }

    /**
     * Remote audio enable and disable are not forwarded, unlike the video variants below.
     */
    public boolean OnUserAudioEnabled(final CTBUserEx pUser) {
        return false;
    }

    public boolean OnUserAudioDisabled(final CTBUserEx pUser, final boolean bKickByHost) {
        return false;
    }

    /**
     * Returns the conference listener's result, or false when none is set.
     */
    public boolean OnUserVideoEnabled(final CTBUserEx pUser, byte videotype, int videoindex) {
        return (mlistenerConf != null) && mlistenerConf.onUserVideoEnabled(pUser, videotype, videoindex);
    }

    /**
     * bKickByHost is passed through to the conference listener unchanged.
     */
    public boolean OnUserVideoDisabled(final CTBUserEx pUser, byte videotype, int videoindex,
                                       final boolean bKickByHost) {
        return (mlistenerConf != null) && mlistenerConf.onUserVideoDisabled(pUser, videotype, videoindex, bKickByHost);
    }

    /**
     * Remote device insert and remove follow the user-then-conference order. The conference
     * listener gets only pUser.
     */
    public boolean OnUserAudioDeviceInsert(final CTBUserEx pUser) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserAudioDeviceInsert(pUser);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    public boolean OnUserAudioDeviceRemove(final CTBUserEx pUser) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserAudioDeviceRemove(pUser);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    public boolean OnUserVideoDeviceInsert(final CTBUserEx pUser, byte videotype, int videoindex) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserVideoDeviceInsert(pUser, videotype, videoindex);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    public boolean OnUserVideoDeviceRemove(final CTBUserEx pUser, byte videotype, int videoindex) {
        if (mlistenerUser != null) {
            mlistenerUser.onUserVideoDeviceRemove(pUser, videotype, videoindex);
        }
        if (mlistenerConf != null) {
            mlistenerConf.onUserChanged(pUser);
        }

        return false;
    }

    /**
     * Local accept or reject of a remote user's video data is not forwarded.
     */
    public boolean OnUserVideoDataAcceptByMe(final CTBUserEx pUser, int videoindex) {
        return false;
    }

    public boolean OnUserVideoDataRejectByMe(final CTBUserEx pUser, int videoindex) {
        return false;
    }

    /**
     * This is the one handler that returns the user listener's result rather than the conference
     * listener's.
     */
    public boolean OnBindPstnStatusChanged(final CTBUserEx pMonitorAcceptByUser, final CTBUserEx pMonitorSrcUser,
                                           final boolean bMonitoring) {
        return (mlistenerUser != null)
                && mlistenerUser.onBindPstnStatusChanged(pMonitorAcceptByUser, pMonitorSrcUser, bMonitoring);
    }

    /**
     * Pre-change notices for host and presenter return false and reach no listener.
     */
    public boolean OnBeforeModifyHost(short nOldHost, short nNewHost) {
        return false;
    }

    public boolean OnBeforeModifyPresenter(short nOldPresenter, short nNewPresenter) {
        return false;
    }

    /**
     * The user listener's onHostChanged takes no arguments. The old and new host ids reach only
     * the conference listener, whose result is returned.
     */
    public final boolean TbConfSink_OnRecvModifyHost(short nOldHost, short nNewHost) {
        if (mlistenerUser != null) {
            mlistenerUser.onHostChanged();
        }

        return (mlistenerConf != null) && mlistenerConf.onHostChanged(nOldHost, nNewHost);
    }

    /**
     * When a manager was set through setConfApi and it reports the local side as presenter,
     * ConfHandsDown is called before the conference listener hears of the change. Without a
     * manager this step is skipped, and the listeners are still notified.
     */
    public final boolean TbConfSink_OnRecvModifyPresenter(short nOldPresenter, short nNewPresenter) {
        if (mlistenerUser != null) {
            mlistenerUser.onPresenterChanged();
        }

        if (mTbConfMgr != null && mTbConfMgr.ConfIsSelfPresenter()) {
            mTbConfMgr.ConfHandsDown();
        }

        return (mlistenerConf != null) && mlistenerConf.onPresenterChanged(nOldPresenter, nNewPresenter);
    }

    /**
     * Global permission and role weight changes are not forwarded.
     */
    public final boolean TbConfSink_OnRecvModifyGlobalPermission(int nOldGlobalPermission, int nNewGlobalPermission) {
        return false;
    }

    public boolean OnRecvModifyGlobalRoleWeight() {
        return false;
    }

    /**
     * Both the old and new global control values go to the conference listener, whose result is
     * returned.
     */
    public boolean OnRecvModifyGlobalControl(int nOldGlobalControl, int nNewGlobalControl) {
        return (mlistenerConf != null) && mlistenerConf.onGlobalControlChanged(nOldGlobalControl, nNewGlobalControl);
    }

    /**
     * Primary video info changes are not forwarded; both info objects are ignored.
     */
    public boolean OnRecvModifyConfPrimaryVideoInfo(final TBConfPrimaryVideoInfo oldVideoInfo,
                                                    final TBConfPrimaryVideoInfo newVideoInfo) {
        return false;
    }

    public boolean OnRecvVSubscribeStart() {
        return false;
    }

    public boolean OnRecvVSubscribeStop() {
        return false;
    }

    /**
     * Returns the conference listener's result, or false when none is set.
     */
    public boolean OnRecvConfSynchrChanged() {
        return (mlistenerConf != null) && mlistenerConf.onConfSynchrChanged();
    }

    /**
     * Follow status and active-module changes are not forwarded.
     */
    public boolean OnMyFollowStatusChanged(final boolean bOldFollowing, final boolean bNewFollowing) {
        return false;
    }

    public boolean OnRecvModifyActiveModule(final TBSyncInfo newSyncInfo, final boolean bModuleFullShared,
                                            final boolean bOldModuleFullShared) {
        return false;
    }

    /**
     * Old and new sync info are passed through unchanged to the conference listener.
     */
    public boolean TbConfSink_OnSyncInfoChanged(final TBSyncInfo oldSyncInfo, final TBSyncInfo newSyncInfo) {
        return (mlistenerConf != null) && mlistenerConf.onSyncInfoChanged(oldSyncInfo, newSyncInfo);
    }

    /**
     * Not forwarded; always false.
     */
    public boolean OnRecVideoSynchr(final ScreenProperty Shareprope) {
        return false;
    }

    public boolean OnQuerySwitchVoipToPstn() {
        return false;
    }

    /**
     * Received chat and message bytes and their lengths are ignored, and false is returned.
     */
    public boolean TbConfSink_OnRecvChatData(byte[] data, short nLen) {
        return false;
    }

    public boolean TbConfSink_OnRecvMsgData(byte[] data, short nLen) {
        return false;
    }

    /**
     * Query results and server timeouts are not forwarded.
     */
    public boolean TbConfSink_OnRecvDbQueryResult(int nResultID, String lpszwResult) {
        return false;
    }

    public boolean TbConfSink_OnRecvServerTimeOut(int nServerID) {
        return false;
    }

    /**
     * Per-user audio data receipt is not forwarded, while audio status changes below go to the
     * audio listener.
     */
    public boolean TbConfMobileMediaEv_OnConfAudioDataRecv(byte bUserId, int nRecvIndex) {
        return false;
    }

    /**
     * The short user id and the enable flag are handed to the audio listener, whose result is
     * returned.
     */
    public boolean TbConfMobileMediaEv_OnConfAudioStatusChanged(short UserId, boolean bEnable) {
        if (mlistenerAudio != null) {
            return mlistenerAudio.onConfAudioStatusChanged(UserId, bEnable);
        }
        return false;

    }

    /**
     * Primary video data receipt, primary video changes and video collection add and remove events
     * are not forwarded.
     */
    public boolean TbConfMobileMediaEv_OnConfPrimaryVideoDataRecv(boolean isViewer) {
        return false;
    }

    public boolean TbConfMobileMediaEv_OnConfPrimaryVideoChanged(boolean bShared, short userID, int videoIndex,
                                                                 String shareName) {
        return false;
    }

    public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemAdd(short userID, int videoIndex, byte videoType,
                                                                    String videoShownName, int videoAbility,
                                                                    boolean bUrgent) {
        return false;
    }

    public boolean TbConfMobileMediaEv_OnConfVideoCollectionItemRemove(short userID, int videoIndex, byte videoType,
                                                                       boolean bUrgent) {
        return false;
    }

    /**
     * This handler and the next four pass their arguments unchanged to the video listener and
     * return its result, or false when none is set.
     */
    public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short userID, int index, byte videoType, int result) {
        if (mlistenerVideo != null) {
            return mlistenerVideo.onRecvSubVideoResult(userID, index, videoType, result);
        }
        return false;
    }

    public boolean TbConfMobileMediaEv_OnVideoSend(short bodyId, int resolution, boolean isSupport) {
        if (mlistenerVideo != null) {
            return mlistenerVideo.onVideoSend(bodyId, resolution, isSupport);
        }
        return false;
    }

    public boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean ispoll) {
        if (mlistenerVideo != null) {
            return mlistenerVideo.onHostVideoPollStatus(ispoll);
        }
        return false;
    }

    public boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(int level, String reason, int receivebit) {
        if (mlistenerVideo != null) {
            return mlistenerVideo.onCheckDownBitrateChange(level, reason, receivebit);
        }
        return false;
    }

    public boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int level, int lossbit, int sendbit) {
        if (mlistenerVideo != null) {
            return mlistenerVideo.onCheckUpBitrateChange(level, lossbit, sendbit);
        }
        return false;
    }

    /**
     * Downstream alerts are not forwarded; always false.
     */
    public boolean TbConfMobileMediaEv_OnDownStreamAlert(int alertType, int alertCount) {
        return false;
    }

    /**
     * Meeting status changes pass old status, new status and the long operation time to the
     * education listener.
     */
    public boolean TbConfEduEv_OnRecvModifyMtgStatus(int OldStatus, int NewStatus, long nOperTime) {
        if (mlistenerEDU != null) {
            return mlistenerEDU.onRecvModifyMtgStatus(OldStatus, NewStatus, nOperTime);
        }
        return false;
    }

    /**
     * Roll-call start and stop carry the sponsor node id. Start also carries detainTime.
     */
    public boolean TbConfEduEv_OnRecvCallRollStart(short sponseorNodeId, int detainTime) {
        if (mlistenerEDU != null) {
            return mlistenerEDU.onRecvCallRollStart(sponseorNodeId, detainTime);
        }
        return false;
    }

    public boolean TbConfEduEv_OnRecvCallRollStop(short sponseorNodeId) {
        if (mlistenerEDU != null) {
            return mlistenerEDU.onRecvCallRollStop(sponseorNodeId);
        }
        return false;
    }

    /**
     * The annotation handlers from here on forward each argument unchanged to the annotation
     * listener and return its result, or false when it is unset.
     */
    public boolean TbAntSink_OnAntDocAdd(int AdoptId, int AdoptResult) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntDocAdd(AdoptId, AdoptResult);
        }
        return false;
    }

    public boolean TbAntSink_OnAntDocDel(int AdoptId, int AdoptResult) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntDocDel(AdoptId, AdoptResult);
        }
        return false;
    }

    /**
     * Page add, delete and clear-screen carry the current page number along with the adopt id and
     * result.
     */
    public boolean TbAntSink_OnAntPageAdd(int AdoptId, int AdoptResult, int nCurPageNo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntPageAdd(AdoptId, AdoptResult, nCurPageNo);
        }
        return false;
    }

    public boolean TbAntSink_OnAntPageDel(int AdoptId, int AdoptResult, int nCurPageNo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntPageDel(AdoptId, AdoptResult, nCurPageNo);
        }
        return false;
    }

    public boolean TbAntSink_OnAntPageClearscreen(int AdoptId, int AdoptResult, int nCurPageNo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntPageClearscreen(AdoptId, AdoptResult, nCurPageNo);
        }
        return false;
    }

    /**
     * Stroke add takes a CTBAntObjText, while stroke modify and delete take a CTBAntObj.
     */
    public boolean TbAntSink_OnAntStrokeAdd(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObjText pObj) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntStrokeAdd(AdoptId, AdoptResult, nCurPageNo, pObj);
        }
        return false;
    }

    public boolean TbAntSink_OnAntStrokeModify(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObj pObj) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntStrokeModify(AdoptId, AdoptResult, nCurPageNo, pObj);
        }
        return false;
    }

    public boolean TbAntSink_OnAntStrokeDel(int AdoptId, int AdoptResult, int nCurPageNo, CTBAntObj pObj) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntStrokeDel(AdoptId, AdoptResult, nCurPageNo, pObj);
        }
        return false;
    }

    /**
     * The error string is passed along with pInfo as received, without inspection.
     */
    public boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo pInfo, String lpszError) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntBgPicAdd(pInfo, lpszError);
        }
        return false;
    }

    public boolean TbAntSink_OnAntBgPicDel(CAntBgPicInfo pInfo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntBgPicDel(pInfo);
        }
        return false;
    }

    /**
     * Whiteboard background add, move and delete all take a CAntWBBgPicInfo.
     */
    public boolean TbAntSink_OnAntWbBgPicAdd(CAntWBBgPicInfo pInfo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntWbBgPicAdd(pInfo);
        }
        return false;
    }

    public boolean TbAntSink_OnAntWbBgPosModify(CAntWBBgPicInfo pInfo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntWbBgPosModify(pInfo);
        }
        return false;
    }

    public boolean TbAntSink_OnAntWbBgPicDel(CAntWBBgPicInfo pInfo) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAntWbBgPicDel(pInfo);
        }
        return false;
    }

    public boolean TbAntSink_OnAsAntStatusChanged(boolean bAsActive) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAsAntStatusChanged(bAsActive);
        }
        return false;
    }

    public boolean TbAntSink_OnAsAntStartPlayVideo() {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAsAntStartPlayVideo();
        }
        return false;
    }

    public boolean TbAntSink_OnAsAntStopPlayVideo() {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAsAntStopPlayVideo();
        }
        return false;
    }

    /**
     * Width and height are passed through with no checks on their range.
     */
    public boolean TbAntSink_OnAsAntVideoDataSizeChange(int nWidth, int nHeight) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAsAntVideoDataSizeChange(nWidth, nHeight);
        }
        return false;
    }

    /**
     * Forwards to onAsAntContentPartialHiding; the listener method name lacks the extra AS.
     */
    public boolean TbAntSink_OnAsAntASContentPartialHiding() {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onAsAntContentPartialHiding();
        }
        return false;
    }

    /**
     * Scanner video start and stop identify the source by owner and video index.
     */
    public boolean TbAntSink_OnScanerVideoStartPlayVideo(short nOwner, int videoindex) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onScanerVideoStartPlayVideo(nOwner, videoindex);
        }
        return false;
    }

    public boolean TbAntSink_OnScanerVideoStopPlayVideo(short nOwner, int videoindex) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onScanerVideoStopPlayVideo(nOwner, videoindex);
        }
        return false;
    }

    /**
     * Width and height are passed through with no checks on their range.
     */
    public boolean TbAntSink_OnScanerVideoDataSizeChange(int nWidth, int nHeight) {
        if (mlistenerAnt != null) {
            return mlistenerAnt.onScanerVideoDataSizeChange(nWidth, nHeight);
        }
        return false;
    }

    /**
     * Current-page changes for a document are not forwarded; always false.
     */
    public boolean TbAntSink_OnDocInfoChanged_CurPage(int nDocID, int nDocPageCount, int nOldCurPage,
                                                      int nNewCurPage) {
        return false;
    }

}
