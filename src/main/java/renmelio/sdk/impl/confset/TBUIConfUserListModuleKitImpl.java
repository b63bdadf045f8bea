/*
 * Builds and drives a conference participant panel: it inflates a list layout into a
 * caller-supplied parent, binds a ConfUsersAdapter to the user list held by ConfUsersEvent, and
 * turns taps on rows into audio, video, host, presenter and kick-out requests sent through
 * TBConfMgr. The constructor registers this object as TBConfMgr's user event listener, so roster,
 * device and permission events land here and are forwarded to ConfUsersEvent, which in turn calls
 * IConUserEventCallBack_UserListSortUpdate to refresh the view. Calls are expected in the order
 * construct, initModule, setConfUserListParentView, then unInitModule and destroyRes(true), since
 * most methods dereference mconfUsersEvent and mtbConfMgr, which destroyRes(true) sets to null.
 */
package renmelio.sdk.impl.confset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.tbconfsdk.R;

import renmelio.base.ui.TbPopwndMenu;
import renmelio.base.ui.adapter.ConfUsersAdapter;
import renmelio.base.utils.TBTypeUtils;
import renmelio.core.listener.ITBUserListModuleListener;
import renmelio.core.set.ConfUsersEvent;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;
import renmelio.sdk.listener.ITBUIConfUserlistKitListener;
import renmelio.struct.confcontrl.TbJoinConfInfo;

/**
 * Acts as the list panel's controller, the adapter's row-tap callback, the ConfUsersEvent refresh
 * callback and TBConfMgr's user event sink at once, so one instance ties the view, the user model
 * and the conference manager together.
 */
public final class TBUIConfUserListModuleKitImpl implements ITBUIConfUserListModuleKit,
        ConfUsersAdapter.IConfUserCallBack, ConfUsersEvent.IConUserEventCallBack, ITBUserListModuleListener {
    private Context mContext = null;
    /**
     * Owns the participant list and the self user record; created in the constructor and dropped
     * only by destroyRes(true).
     */
    private ConfUsersEvent mconfUsersEvent = null;
    private ITBUIConfUserlistKitListener mUserListListener = null;
    /**
     * mContent is the inflated panel and mParent the group it was added to; removedFromParent
     * clears mParent but keeps mContent.
     */
    private View mContent = null;
    private ViewGroup mParent = null;
    private TBConfMgr mtbConfMgr = null;
    /**
     * Mirrors whether the global permission lacks the send-audio bit; recomputed by
     * _updateBtnAllMute and flipped locally by the all-mute click handler.
     */
    private boolean mbAudioAllMute = false;
    private ConfUsersAdapter madapterUserList = null;
    private ListView mlvConfUsers = null;
    private TextView mtvUserAccount = null;
    private Button mbtnMute = null;
    /**
     * Created lazily on the first control menu request and reused for every later one.
     */
    private TbPopwndMenu mpopwndMenuControlPermission = null;

    private Logger LOG = LoggerFactory.getLogger(TBUIConfUserListModuleKitImpl.class);

    /**
     * Registration happens before ConfUsersEvent is built; every listener method below forwards
     * into mconfUsersEvent.
     */
    public TBUIConfUserListModuleKitImpl(Context ctx, TBConfMgr confMgr) {
        mContext = ctx;
        mtbConfMgr = confMgr;

        mtbConfMgr.setUserEventListener(this);

        mconfUsersEvent = new ConfUsersEvent(mtbConfMgr);
    }

    /**
     * With bMax false only the view side is released (list, adapter, count text, detachment from
     * the parent), so a new parent can be attached later; with bMax true the object also
     * unregisters from TBConfMgr and drops its context and manager, after which nearly every
     * method here would dereference null.
     */
    public void destroyRes(boolean bMax) {
        mlvConfUsers = null;

        if (madapterUserList != null) {
            // Clearing the callback before recycling stops the adapter from reaching back into
            // this object once it is discarded.
            madapterUserList.setIConfUserCallBackListener(null);
            madapterUserList.IconRecycle();
            madapterUserList = null;
        }

        mtvUserAccount = null;

        removedFromParent();

        if (bMax) {
            if (mtbConfMgr != null) {
                mtbConfMgr.setUserEventListener(null);
            }
            mconfUsersEvent = null;

            mContext = null;

            mtbConfMgr = null;
        }

    }

    /**
     * The model is initialised before the refresh callback is attached, and unInitModule undoes
     * the two steps in reverse order.
     */
    public void initModule() {
        mconfUsersEvent.initModule();
        mconfUsersEvent.setConUserEventCallBack(this);
    }

    public void unInitModule() {
        mconfUsersEvent.setConUserEventCallBack(null);
        mconfUsersEvent.unInitModule();

        mUserListListener = null;
    }

    /**
     * Fields are written directly on the record returned by getSelfUserInfo, so later reads of the
     * self user through this class see the join info.
     */
    public void modifyselfUserInfo(TbJoinConfInfo objConfInfo) {
        CTBUserEx user = mconfUsersEvent.getSelfUserInfo();

        user.wClientType = 3;

        user.name = objConfInfo.userDisplayName;
        user.szRegUsername = objConfInfo.userName;
        user.strHeadPortrait = objConfInfo.headPortait;

        user.permission = 0;
        user.weight = 0;

        // The uid comes from the join sequence id string, with 0 passed as the fallback value to
        // the conversion helper.
        user.uid = TBTypeUtils.stringToShort(objConfInfo.userSequenceId, (short) 0);

    }

    public void modifyselfCount() {
        mconfUsersEvent.modifySelfUserCount();
    }

    //////////////////////////////////////////////ITBUIConfUserListModuleKit/////////////////////////
    @Override
    public void setConfUIUserlistKitListener(ITBUIConfUserlistKitListener lst) {
        mUserListListener = lst;
    }

    /**
     * Any earlier panel is detached first, so passing null just detaches; each non-null call
     * inflates a fresh layout and builds a new adapter over the current list, and it needs
     * mContext, so it must run before destroyRes(true).
     */
    @Override
    public void setConfUserListParentView(ViewGroup parent) {
        removedFromParent();

        if (parent != null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContent = inflater.inflate(R.layout.tb_settings_user_list, null, false);
            mParent = parent;
            mParent.addView(mContent);

            mlvConfUsers = (ListView) mContent.findViewById(R.id.people_list_listview);
            mtvUserAccount = (TextView) mContent.findViewById(R.id.people_list_tv_user_account);

            madapterUserList = new ConfUsersAdapter(mContext, mconfUsersEvent.getConfUsersList(), mtbConfMgr);
            madapterUserList.setIConfUserCallBackListener(this);
            mlvConfUsers.setAdapter(madapterUserList);

            // Must follow the findViewById for mtvUserAccount, because _formateUserCount writes to
            // that view without a null check.
            _formateUserCount();

            mbtnMute = (Button) mContent.findViewById(R.id.userlist_btn_all_mute);
            // The button is looked up before this call because _updateBtnAllMute does nothing
            // while mbtnMute is null.
            _updateBtnAllMute();
            mbtnMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the host can toggle; the button is hidden for others but a click still
                    // reaches here and is only logged. The label and flag change at once without
                    // waiting for the server, and _updateBtnAllMute recomputes both from the
                    // global option when the host changes.
                    if (mtbConfMgr.ConfIsSelfHost()) {
                        LOG.debug("all mute," + mbAudioAllMute);
                        if (mbAudioAllMute) {
                            //通知服务器更改权限
                            mtbConfMgr.ConfSendModifyGlobalPermission(0, 1, true);
                            mbtnMute.setText(R.string.tb_conf_set_user_all_mute);
                            mbAudioAllMute = false;
                        } else {
                            //通知服务器更改权限
                            mtbConfMgr.ConfSendModifyGlobalPermission(1, 0, true);
                            mbtnMute.setText(R.string.tb_conf_set_user_cancel_mute);
                            mbAudioAllMute = true;
                        }
                    } else {
                        LOG.debug("not host");
                    }
                }
            });
        }
    }

    @Override
    public boolean isSelfHost() {
        return mtbConfMgr.ConfIsSelfHost();
    }

    @Override
    public boolean isSelfPresenter() {
        return mtbConfMgr.ConfIsSelfPresenter();
    }

    @Override
    public boolean isHostByUid(short uid) {
        return mtbConfMgr.ConfIsHostUid(uid);
    }

    @Override
    public boolean isPresenterByUid(short uid) {
        return mtbConfMgr.ConfIsPresenterUid(uid);
    }

    /**
     * userInfoByUid and getConfUserInfoByUid perform the same lookup in ConfUsersEvent.
     */
    @Override
    public CTBUserEx userInfoByUid(short uid) {
        return mconfUsersEvent.getConfUserInfoByUid(uid);
    }

    @Override
    public CTBUserEx getSelfUserInfo() {
        return mconfUsersEvent.getSelfUserInfo();
    }

    @Override
    public CTBUserEx getConfUserInfoByUid(short uid) {
        return mconfUsersEvent.getConfUserInfoByUid(uid);
    }

    /**
     * From here the device, status, permission and roster events from TBConfMgr are passed
     * unchanged to ConfUsersEvent, and its boolean result is returned.
     */
    @Override
    public boolean OnMyMicDeviceRemove() {
        return mconfUsersEvent.OnMyMicDeviceRemove();
    }

    @Override
    public boolean OnMySpeakerDeviceInsert() {
        return mconfUsersEvent.OnMySpeakerDeviceInsert();
    }

    @Override
    public boolean OnMySpeakerDeviceRemove() {
        return mconfUsersEvent.OnMySpeakerDeviceRemove();
    }


    @Override
    public boolean OnMyVideoDeviceInsert(byte tbDev, int device_id) {
        return mconfUsersEvent.OnMyVideoDeviceInsert(tbDev, device_id);
    }

    @Override
    public boolean OnMyVideoDeviceRemove(byte tbDev, int device_id) {
        return mconfUsersEvent.OnMyVideoDeviceRemove(tbDev, device_id);
    }

    @Override
    public boolean onRecvMyWeightChanged(int new_weight) {
        return mconfUsersEvent.onRecvMyWeightChanged(new_weight);
    }

    @Override
    public boolean onRecvMyStatusChanged(int old_status, int new_status, int time) {
        return mconfUsersEvent.onRecvMyStatusChanged(old_status, new_status, time);
    }

    @Override
    public boolean onRecvMyPermissionChanged(int new_permission) {
        return mconfUsersEvent.onRecvMyPermissionChanged(new_permission);
    }

    @Override
    public boolean OnMyVideoStatusChanged(byte tbDev, int device_id, int old_status, int new_status) {
        return mconfUsersEvent.OnMyVideoStatusChanged(tbDev, device_id, old_status, new_status);
    }

    @Override
    public boolean onRecvMyNicknameChanged(String new_name) {
        return mconfUsersEvent.onRecvMyNicknameChanged(new_name);
    }

    @Override
    public boolean onRecvUserWeightChanged(CTBUserEx user) {
        return mconfUsersEvent.onRecvUserWeightChanged(user);
    }

    @Override
    public boolean onRecvUserStatusChanged(CTBUserEx user, int old_status) {
        return mconfUsersEvent.onRecvUserStatusChanged(user, old_status);
    }

    @Override
    public boolean onRecvUserPermissionChanged(CTBUserEx user) {
        return mconfUsersEvent.onRecvUserPermissionChanged(user);
    }

    @Override
    public boolean onRecvUserNicknameChanged(CTBUserEx user) {
        return mconfUsersEvent.onRecvUserNicknameChanged(user);
    }

    @Override
    public boolean OnUserVideoStatusChanged(CTBUserEx user, byte tbDev, int device_id, int old_status, int new_status) {
        return mconfUsersEvent.OnUserVideoStatusChanged(user, tbDev, device_id, old_status, new_status);
    }

    @Override
    public boolean OnUserAudioDeviceInsert(CTBUserEx user) {
        return mconfUsersEvent.OnUserAudioDeviceInsert(user);
    }

    @Override
    public boolean OnUserAudioDeviceRemove(CTBUserEx user) {
        return mconfUsersEvent.OnUserAudioDeviceRemove(user);
    }

    @Override
    public boolean OnUserVideoDeviceInsert(CTBUserEx user, byte tbDev, int device_id) {
        return mconfUsersEvent.OnUserVideoDeviceInsert(user, tbDev, device_id);
    }

    @Override
    public boolean OnUserVideoDeviceRemove(CTBUserEx user, byte tbDev, int device_id) {
        return mconfUsersEvent.OnUserVideoDeviceRemove(user, tbDev, device_id);
    }

    /**
     * A host change can alter who may see and use the all-mute button, so its visibility and label
     * are recalculated; this returns true whatever ConfUsersEvent did.
     */
    @Override
    public boolean onRecvModifyHost() {
        mconfUsersEvent.onRecvModifyHost();
        _updateBtnAllMute();
        return true;
    }

    @Override
    public boolean onRecvModifyPresenter() {
        return mconfUsersEvent.onRecvModifyPresenter();
    }

    @Override
    public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {
        return mconfUsersEvent.TbConfSink_OnUserJoined(user_pc);
    }

    @Override
    public boolean TbConfSink_OnUserLeft(CTBUserEx user_pc) {
        return mconfUsersEvent.TbConfSink_OnUserLeft(user_pc);
    }

    @Override
    public boolean OnMyMicDeviceInsert() {
        return mconfUsersEvent.OnMyMicDeviceInsert();
    }

    @Override
    public boolean OnBindPstnStatusChanged(CTBUserEx user, CTBUserEx user_bind, boolean bBind) {
        return mconfUsersEvent.OnBindPstnStatusChanged(user, user_bind, bBind);
    }

    /////////////////////////////IConfUserCallBack///////////////////////////////
    @Override
    public void onAudioChange(CTBUserEx user) {
        // On the self row a host in PSTN mode toggles the bound phone line's send-audio
        // permission; otherwise the own audio stream is toggled, stopped when enabled or requested
        // and requested when neither, and that holds for host and non-host alike. On another
        // user's row the send-audio permission is flipped instead.
        if (mconfUsersEvent.getSelfUserInfo().uid == user.uid) {
            if (mtbConfMgr.ConfIsSelfHost()) {
                if (user.IsUsePstnAudioMode()) {
                    if (user.objBindPstn != null) {
                        if (user.objBindPstn.HasPermissionSendAudio()) {
                            _setUserAudioPermission(user.objBindPstn, false);
                        } else {
                            _setUserAudioPermission(user.objBindPstn, true);
                        }
                    }
                } else {
                    //操作自己语音
                    if (user.IsAudioEnabled() || user.IsAudioReq()) {
                        mtbConfMgr.MediaStopAudio();
                    } else {
                        mtbConfMgr.MediaReqAudio();
                    }
                }
            } else {
                if (!user.IsAudioEnabled() && !user.IsAudioReq()) {
                    mtbConfMgr.MediaReqAudio();
                } else {
                    mtbConfMgr.MediaStopAudio();
                }
            }
        } else {
            // For a non-PSTN user in PSTN mode with a bound line, the line's permission decides
            // the direction, but the user itself is passed, so _setUserAudioPermission updates
            // both the user and the line; e.g. if the line can send audio, both are revoked where
            // they still hold permission.
            if (user.IsUsePstnAudioMode() && !user.IsPstnUser() && user.objBindPstn != null) {
                if (user.objBindPstn.HasPermissionSendAudio()) {
                    _setUserAudioPermission(user, false);
                } else {
                    _setUserAudioPermission(user, true);
                }
            } else {
                if (user.HasPermissionSendAudio()) {
                    _setUserAudioPermission(user, false);
                } else {
                    _setUserAudioPermission(user, true);
                }
            }
        }
    }

    @Override
    public void onVideoChange(CTBUserEx user) {
        // bEnable is true when the USB camera is on or requested; then device 1 is stopped and the
        // listener is told to hide local video, otherwise device 1 is requested and local video is
        // shown.
        if (mconfUsersEvent.getSelfUserInfo().uid == user.uid) {
            //本端
            boolean bEnable = user.IsVideoEnabled_USB() || user.IsVideoReq_USB();
            if (bEnable) {
                mtbConfMgr.MediaStopVideo(1);
            } else {
                mtbConfMgr.MediaReqVideo(1);
            }

            if (mUserListListener != null) {
                mUserListListener.ITBUIConfUserlistKitListener_showLocalVideo(bEnable ? false : true);
            }
        } else {
            // For another user only the send-video permission is flipped; no stream is started or
            // stopped here.
            if (user.HasPermissionSendVideo()) {
                _setUserVideoPermission(user, false);
            } else {
                _setUserVideoPermission(user, true);
            }
        }
    }

    @Override
    public void onDisplayNameChange(CTBUserEx user) {
    }

    /**
     * Only mobile and Windows clients get a menu. The role pair picks the menu bits: host and
     * presenter gets no menu, host only gets 2 (set presenter), presenter only gets 5 (set host
     * and kick out), and neither gets 7 (all three items).
     */
    @Override
    public void onHostPermissionChange(View v, CTBUserEx user) {
        if (!user.IsMobileClient() && !user.IsWindowsClient()) {
            LOG.debug("client type not pc and mobile");
            return;
        }

        boolean bPresenter = mtbConfMgr.ConfIsPresenterUid(user.uid);
        boolean bHost = mtbConfMgr.ConfIsHostUid(user.uid);
        if (bHost && bPresenter) {
            LOG.debug("bHost && bPresenter");
        } else if (bHost && !bPresenter) {
            LOG.debug("bHost && !bPresenter");
            _showControlPermissionPopwnd(v, user, 2);
        } else if (!bHost && bPresenter) {
            LOG.debug("!bHost && bPresenter");
            _showControlPermissionPopwnd(v, user, 5);
        } else {
            _showControlPermissionPopwnd(v, user, 7);
        }
    }

    /**
     * A user who is already presenter gets no menu; any other mobile or Windows client gets the
     * menu with only set presenter (bit 2).
     */
    @Override
    public void onPresenterPermissionChange(View v, CTBUserEx user) {
        if (!user.IsMobileClient() && !user.IsWindowsClient()) {
            LOG.debug("client type not pc and mobile");
            return;
        }

        boolean bPresenter = mtbConfMgr.ConfIsPresenterUid(user.uid);
        if (bPresenter) {
            LOG.debug("bPresenter");
        } else {
            _showControlPermissionPopwnd(v, user, 2);
        }
    }
    ///////////////////////////////////////////////////////////////////////

    ///////////////////////////////IConUserEventCallBack/////////////////
    @Override
    public void IConUserEventCallBack_UserListSortUpdate() {
        // Refreshes can arrive while no panel is attached, because destroyRes nulls the list and
        // adapter, so the update is skipped then.
        if (mlvConfUsers == null || madapterUserList == null) {
            return;
        }

        // The adapter is handed the current list again before notifying, in case ConfUsersEvent
        // returns a different list object after re-sorting.
        madapterUserList.setList(mconfUsersEvent.getConfUsersList());
        madapterUserList.notifyDataSetChanged();
        mlvConfUsers.requestLayout();

        _formateUserCount();

        // An open control menu is closed because the user tagged on it may have changed role or
        // left.
        _dismissControlPermissionPopwnd();

    }
    ///////////////////////////////////////////////////////////////////////

    private void removedFromParent() {

        // mParent is cleared either way, so repeated calls do nothing; mContent is kept until the
        // next inflate replaces it.
        if (mContent != null && mParent != null) {
            mParent.removeView(mContent);
        }
        mParent = null;
    }

    /**
     * The participant count always uses the first format string, and the observer part is appended
     * only when the standby count is non-zero; e.g. 5 users and 2 standby format "5" into the
     * first string and "2" into the second.
     */
    private void _formateUserCount() {
        String str = "";
        if (mconfUsersEvent.getStandByCount() == 0) {
            str = String.format(mContext.getResources().getString(R.string.tb_conf_set_user_account), "" + mconfUsersEvent.getConfUserCount());
        } else {
            str = String.format(mContext.getResources().getString(R.string.tb_conf_set_user_account), "" + mconfUsersEvent.getConfUserCount());
            str += String.format(mContext.getResources().getString(R.string.tb_conf_set_observer_user_account), "" + mconfUsersEvent.getStandByCount());

        }
        mtvUserAccount.setText(str);
    }

    /**
     * Visibility follows whether this client is host, and the label follows the global permission;
     * e.g. permission 7 gives 7 & 1 = 1, so not all-muted and the all-mute label, while permission
     * 6 gives 0, so all-muted and the cancel-mute label.
     */
    private void _updateBtnAllMute() {
        if (mbtnMute != null) {
            if (mtbConfMgr.ConfIsSelfHost()) {
                mbtnMute.setVisibility(View.VISIBLE);
            } else {
                mbtnMute.setVisibility(View.INVISIBLE);
            }

            // all muted when the global permission lacks the send-audio bit
            mbAudioAllMute = ((mtbConfMgr.ConfGetGlobalOption().permission & 1) == 0) ? true : false;
            if (mbAudioAllMute) {
                mbtnMute.setText(R.string.tb_conf_set_user_cancel_mute);
            } else {
                mbtnMute.setText(R.string.tb_conf_set_user_all_mute);
            }
        }
    }

    /**
     * A presenter's audio is changed through the global presenter permission; any other user gets
     * a peer message, code 1 in the grant branch and 2 in the revoke branch, sent only when the
     * current permission differs from the wanted one, so no redundant message goes out.
     */
    private void _setUserAudioPermission(CTBUserEx user, boolean bAudio) {
        if (user != null) {
            if (bAudio) {
                if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
                    mtbConfMgr.ConfSendModifyGlobalPresenterPermission(0, 1);
                } else {
                    if (!user.HasPermissionSendAudio()) {
                        mtbConfMgr.ConfSendMsgToPeer(1, user.uid);
                    }
                }

                // A non-PSTN user in PSTN mode with a bound line also has that line granted, again
                // only when the line lacks the permission.
                if (user.IsUsePstnAudioMode()) {
                    if (!user.IsPstnUser()) {
                        if (user.objBindPstn != null) {
                            if (!user.objBindPstn.HasPermissionSendAudio()) {
                                mtbConfMgr.ConfSendMsgToPeer(1, user.objBindPstn.uid);
                            }
                        }
                    }
                }
            } else {
                if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
                    mtbConfMgr.ConfSendModifyGlobalPresenterPermission(1, 0);
                } else {
                    if (user.HasPermissionSendAudio()) {
                        mtbConfMgr.ConfSendMsgToPeer(2, user.uid);
                    }
                }

                // Mirrors the grant branch: the bound line is revoked only when it still holds
                // send-audio permission.
                if (user.IsUsePstnAudioMode()) {
                    if (!user.IsPstnUser()) {
                        if (user.objBindPstn != null) {
                            if (user.objBindPstn.HasPermissionSendAudio()) {
                                mtbConfMgr.ConfSendMsgToPeer(2, user.objBindPstn.uid);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern as audio, with codes 3 and 4 for non-presenters, but no bound line is handled
     * since PSTN lines carry audio only here.
     */
    private void _setUserVideoPermission(CTBUserEx user, boolean bVideo) {
        if (user != null) {
            if (bVideo) {
                if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
                    mtbConfMgr.ConfSendModifyGlobalPresenterPermission(0, 2);
                } else {
                    if (!user.HasPermissionSendVideo()) {
                        mtbConfMgr.ConfSendMsgToPeer(3, user.uid);
                    }
                }
            } else {
                if (mtbConfMgr.ConfIsPresenterUid(user.uid)) {
                    mtbConfMgr.ConfSendModifyGlobalPresenterPermission(2, 0);
                } else {
                    if (user.HasPermissionSendVideo()) {
                        mtbConfMgr.ConfSendMsgToPeer(4, user.uid);
                    }
                }
            }
        }
    }


    // new_type bits: 1 = set host, 2 = set presenter, 4 = kick out
    private void _showControlPermissionPopwnd(View v, CTBUserEx user, int new_type) {
        // The menu object is reused, so any open instance is dismissed before showing it again at
        // the new anchor.
        if (mpopwndMenuControlPermission == null) {
            mpopwndMenuControlPermission = new TbPopwndMenu(mContext);
        }

        _dismissControlPermissionPopwnd();

        mpopwndMenuControlPermission.showWnd(v, true);

        // The user is stored as the content view's tag, and the click handler reads it back from
        // there at click time.
        mpopwndMenuControlPermission.getContentView().setTag(user);

        // Each bit of new_type shows or hides one item; e.g. 5 (binary 101) shows kick out and set
        // host and hides set presenter.
        if ((new_type & 4) == 0) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.GONE);
        } else {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).setVisibility(View.VISIBLE);
        }

        if ((new_type & 1) == 0) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.GONE);
        } else {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).setVisibility(View.VISIBLE);
        }

        if ((new_type & 2) == 0) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.GONE);
        } else {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).setVisibility(View.VISIBLE);
        }

        // Separators are set only for the three combinations this class passes: 7 shows both
        // lines, 5 shows only line one, and 2 hides both; any other bit combination leaves them as
        // the previous show left them.
        if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.VISIBLE);
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
        }

        if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.VISIBLE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.GONE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.VISIBLE) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
        }

        if (mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_host).getVisibility() == View.GONE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE &&
                mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_tv_kickout).getVisibility() == View.GONE) {
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_two).setVisibility(View.GONE);
            mpopwndMenuControlPermission.getContentView().findViewById(R.id.popwnd_img_separate_line_one).setVisibility(View.GONE);
        }

        // A fresh listener replaces the previous one on every show.
        mpopwndMenuControlPermission.setOnActionItemClickListener(new TbPopwndMenu.OnActionItemListener() {
            @Override
            public void onItemClick(TbPopwndMenu source, View v) {
                CTBUserEx user = (CTBUserEx) source.getContentView().getTag();

                // Set host and set presenter go through their own TBConfMgr calls while kick out
                // is a peer message with code 19; the menu closes after any item, and nothing
                // happens when no user is tagged.
                if (user != null) {
                    if (R.id.popwnd_tv_set_host == v.getId()) {
                        mtbConfMgr.ConfChangeHost(user.uid, true);
                    } else if (R.id.popwnd_tv_set_presenter == v.getId()) {
                        mtbConfMgr.ConfSetPresenter(user.uid);
                    } else if (R.id.popwnd_tv_kickout == v.getId()) {
                        mtbConfMgr.ConfSendMsgToPeer(19, user.uid);
                    }
                    _dismissControlPermissionPopwnd();
                }
            }

            @Override
            public void onItemCheckChanged(TbPopwndMenu source, View v, boolean bCheck) {
            }
        });

    }

    /**
     * Does nothing when the menu was never created or is not showing, so callers may invoke it at
     * any time.
     */
    private void _dismissControlPermissionPopwnd() {
        if (mpopwndMenuControlPermission != null && mpopwndMenuControlPermission.isShow()) {
            mpopwndMenuControlPermission.dismiss();
        }
    }



}
