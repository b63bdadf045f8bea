/*
 * Runs the participant list: it inflates a list view into a container supplied by the caller,
 * fills it through MemberListAdapter from the ConfUsersEvent model, and turns taps and long
 * presses on rows into permission, host, presenter and kick requests sent through TBConfMgr. The
 * constructor registers this object as the manager's user event listener, and each roster or
 * device event is forwarded to the model. The model calls back through IConUserEventCallBack, and
 * that callback refreshes the adapter, the count line and the popup. onAttach sets up the model
 * and that callback, and attachTo builds the views. release undoes the views, and with its flag
 * set it also unregisters from the manager.
 */
package renmelio.conf.ui;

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

import tb.resource.TbResources;
import renmelio.base.ui.ConfMenuPopup;
import renmelio.base.ui.roster.MemberListAdapter;
import renmelio.base.util.NumberParser;
import renmelio.conf.callback.ControlCallback;
import renmelio.conf.view.panel.UserPanelController;
import renmelio.core.listener.UserListener;
import renmelio.core.set.ConfUsersEvent;
import renmelio.struct.confcontrl.TbJoinConfInfo;

/**
 * 默认的参会人列表UI管理类
 */
public final class ParticipantListPanel implements UserPanelController, MemberListAdapter.MemberActionListener,
        UserListener, ConfUsersEvent.IConUserEventCallBack {
    /**
     * Default UI controller for the participant list. It builds the list view, forwards roster
     * events to ConfUsersEvent, and sends permission and role changes for the host.
     */
    private Context context = null;
    /**
     * Holds the roster this panel reads and forwards events to. It is created in the constructor
     * and dropped only by a full release.
     */
    private ConfUsersEvent dataModel = null;
    /**
     * Receives showLocalVideo after a tap on this user's own video icon. It is cleared by
     * onDetach.
     */
    private ControlCallback videoCallback = null;
    private View listRoot = null;// list的root视图
    private ViewGroup rootContainer = null;
    private TBConfMgr confMgr = null;
    /**
     * Local copy of the all-mute state. It is flipped on each button press and reread from the
     * global option in updateMuteAllButton.
     */
    private boolean allMuted = false;// 是否全员禁音
    private MemberListAdapter adapter = null;
    private ListView listView = null;
    private TextView accountText = null;
    private Button muteAllButton = null;
    /**
     * Created on first use and reused for every long press, so at most one menu instance exists.
     */
    private ConfMenuPopup popup = null;

    private Logger logger = LoggerFactory.getLogger(ParticipantListPanel.class);

    public ParticipantListPanel(Context ctx, TBConfMgr conference) {
        this.context = ctx;
        this.confMgr = conference;

        // Registration comes first so that manager events reach the forwarding methods below.
        this.confMgr.setUserEventListener(this);
        this.dataModel = new ConfUsersEvent(this.confMgr);
    }

    /**
     * 释放资源
     */
    public void release(boolean bAll) {
        // The adapter's listener is cleared and its bitmaps are freed before the adapter is
        // dropped, and then the list is taken out of its container.
        listView = null;

        if (adapter != null) {
            adapter.setListener(null);
            adapter.clearBitmaps();
            adapter = null;
        }

        accountText = null;
        removeListView();

        if (bAll == true) {
            if (confMgr != null) {
                confMgr.setUserEventListener(null);
            }
            dataModel = null;
            context = null;
            confMgr = null;
        }
    }

    public void onAttach() {
        // Pairs with onDetach, which clears the callback and then uninitialises the model in the
        // reverse order.
        dataModel.initModule();
        dataModel.setConUserEventCallBack(this);
    }

    public void onDetach() {
        dataModel.setConUserEventCallBack(null);
        dataModel.unInitModule();
        videoCallback = null;
    }

    /**
     * 设置自己的用户基本数据
     */
    public void updateSelfUser(TbJoinConfInfo info) {
        // Writes into the object the model returns for this user. The client type is fixed at 3,
        // permission and weight are set to 0, and the uid is parsed from userSequenceId with
        // (short) 0 given as the fallback.
        CTBUserEx self = dataModel.getSelfUserInfo();
        self.wClientType = 3;
        self.name = info.displayName;
        self.szRegUsername = info.userName;
        self.strHeadPortrait = info.headPortrait;
        self.permission = 0;
        self.weight = 0;// 传0
        self.uid = NumberParser.parseShortOr(info.userSequenceId, (short) 0);
    }

    public void refreshUserList() {
        dataModel.modifySelfUserCount();
    }

    @Override
    public void setControlCallback(ControlCallback callback) {
        videoCallback = callback;
    }

    @Override
    public void attachTo(ViewGroup content) {
        // Any list shown earlier is taken out first, so calling attachTo twice does not stack two
        // lists. A null container only detaches.
        removeListView();

        if (content != null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and then added to the given container explicitly.
            listRoot = inflater.inflate(TbResources.layouts.tb_settings_user_list, null, false);
            rootContainer = content;
            rootContainer.addView(listRoot);

            listView = (ListView) listRoot.findViewById(TbResources.ids.people_list_listview);
            accountText = (TextView) listRoot.findViewById(TbResources.ids.people_list_tv_user_account);

            // The adapter starts from the model's current list. Later re-sorts replace it through
            // setMembers in the sort callback.
            adapter = new MemberListAdapter(context, dataModel.getConfUsersList(), confMgr);
            adapter.setListener(this);
            listView.setAdapter(adapter);
            updateAccountText();
            muteAllButton = (Button) listRoot.findViewById(TbResources.ids.userlist_btn_all_mute);
            // The button's visibility and label are set from the conference before the click
            // handler is attached.
            updateMuteAllButton();
            muteAllButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A non-host tap only logs, even though the button is invisible for non-hosts.
                    if (!confMgr.ConfIsSelfHost()) {
                        logger.debug("not host");
                        return;
                    }

                    logger.debug("all mute," + allMuted);

                    // The muted and unmuted states send mirrored argument pairs. The label and the
                    // local flag are switched right away instead of waiting for the conference to
                    // answer.
                    if (allMuted == true) {
                        confMgr.ConfSendModifyGlobalPermission(0, 1, true);
                        muteAllButton.setText(TbResources.strings.tb_conf_set_user_all_mute);
                        allMuted = false;
                    } else {
                        confMgr.ConfSendModifyGlobalPermission(1, 0, true);
                        muteAllButton.setText(TbResources.strings.tb_conf_set_user_cancel_mute);
                        allMuted = true;
                    }
                }
            });
        }
    }

    @Override
    public boolean isSelfHost() {
        return confMgr.ConfIsSelfHost();
    }

    @Override
    public boolean isHost(short nUserID) {
        return confMgr.ConfIsHostUid(nUserID);
    }

    @Override
    public boolean isPresenter(short nUserID) {
        return confMgr.ConfIsPresenterUid(nUserID);
    }

    @Override
    public CTBUserEx getUser(short uid) {
        return dataModel.getConfUserInfoByUid(uid);
    }

    @Override
    public CTBUserEx getSelfUser() {
        return dataModel.getSelfUserInfo();
    }

    /**
     * This method and the device and roster callbacks below it pass their arguments unchanged to
     * the matching ConfUsersEvent handler and return its result. The visible list is refreshed
     * only in IConUserEventCallBack_UserListSortUpdate.
     */
    @Override
    public boolean onMyMicDeviceInsert() {
        return dataModel.OnMyMicDeviceInsert();
    }

    @Override
    public boolean onMySpeakerDeviceRemove() {
        return dataModel.OnMySpeakerDeviceRemove();
    }

    @Override
    public boolean onMySpeakerDeviceInsert() {
        return dataModel.OnMySpeakerDeviceInsert();
    }

    @Override
    public boolean onMyVideoDeviceInsert(byte cap, int flag) {
        return dataModel.OnMyVideoDeviceInsert(cap, flag);
    }

    @Override
    public boolean onMyVideoDeviceRemove(byte cap, int flag) {
        return dataModel.OnMyVideoDeviceRemove(cap, flag);
    }

    @Override
    public boolean onMyWeightChanged(int weight) {
        return dataModel.onRecvMyWeightChanged(weight);
    }

    @Override
    public boolean onMyStatusChanged(int permission, int extras, int status) {
        return dataModel.onRecvMyStatusChanged(permission, extras, status);
    }

    @Override
    public boolean onMyPermissionChanged(int permission) {
        return dataModel.onRecvMyPermissionChanged(permission);
    }

    @Override
    public boolean onMyVideoStatusChanged(byte cap, int begin, int end, int flag) {
        return dataModel.OnMyVideoStatusChanged(cap, begin, end, flag);
    }

    @Override
    public boolean onMyDisplayNameChanged(String name) {
        return dataModel.onRecvMyNicknameChanged(name);
    }

    @Override
    public boolean onUserWeightChanged(CTBUserEx user) {
        return dataModel.onRecvUserWeightChanged(user);
    }

    @Override
    public boolean onUserStatusChanged(CTBUserEx user, int status) {
        return dataModel.onRecvUserStatusChanged(user, status);
    }

    @Override
    public boolean onUserPermissionChanged(CTBUserEx user) {
        return dataModel.onRecvUserPermissionChanged(user);
    }

    @Override
    public boolean onUserNicknameChanged(CTBUserEx user) {
        return dataModel.onRecvUserNicknameChanged(user);
    }

    @Override
    public boolean onUserVideoStatusChanged(CTBUserEx user, byte cap, int begin, int end, int flag) {
        return dataModel.OnUserVideoStatusChanged(user, cap, begin, end, flag);
    }

    @Override
    public boolean onUserAudioDeviceInsert(CTBUserEx user) {
        return dataModel.OnUserAudioDeviceInsert(user);
    }

    @Override
    public boolean onUserAudioDeviceRemove(CTBUserEx user) {
        return dataModel.OnUserAudioDeviceRemove(user);
    }

    @Override
    public boolean onUserVideoDeviceInsert(CTBUserEx user, byte stream, int flags) {
        return dataModel.OnUserVideoDeviceInsert(user, stream, flags);
    }

    @Override
    public boolean onUserVideoDeviceRemove(CTBUserEx user, byte stream, int flags) {
        return dataModel.OnUserVideoDeviceRemove(user, stream, flags);
    }

    @Override
    public boolean onHostChanged() {
        // A host change also re-evaluates the mute-all button, because only the host sees it. This
        // method returns true whatever the model does.
        dataModel.onRecvModifyHost();
        this.updateMuteAllButton();
        return true;
    }

    @Override
    public boolean onPresenterChanged() {
        return dataModel.onRecvModifyPresenter();
    }

    @Override
    public boolean onUserJoined(CTBUserEx user) {
        return dataModel.TbConfSink_OnUserJoined(user);
    }

    @Override
    public boolean onUserLeft(CTBUserEx user) {
        return dataModel.TbConfSink_OnUserLeft(user);
    }

    @Override
    public boolean onMyMicDeviceRemove() {
        return dataModel.OnMyMicDeviceRemove();
    }

    @Override
    public boolean onBindPstnStatusChanged(CTBUserEx user, CTBUserEx pstnUser, boolean joinOrLeave) {
        return dataModel.OnBindPstnStatusChanged(user, pstnUser, joinOrLeave);
    }

    @Override
    public void onAudioIconClick(CTBUserEx user) {
        // This user is recognised by uid. If this user is host in PSTN audio mode, the tap toggles
        // the bound PSTN user's audio permission. Otherwise it starts or stops this user's own
        // audio.
        if (dataModel.getSelfUserInfo().uid == user.uid) {
            // 当前User为Self
            if (confMgr.ConfIsSelfHost() && user.IsUsePstnAudioMode()) {
                // Self为Host，并且User为KeepAlive成员
                if (user.objBindPstn != null) {
                    if (user.objBindPstn.HasPermissionSendAudio()) {
                        // User已发言
                        sendAudioPermission(user.objBindPstn, false);
                    } else {
                        // User未发言
                        sendAudioPermission(user.objBindPstn, true);
                    }
                }
            } else {
                // A pending audio request counts as on, so a second tap while the request is still
                // waiting stops it.
                if (user.IsAudioEnabled() || user.IsAudioReq()) {
                    // 点击自己的音频Icon，停止音频
                    confMgr.MediaStopAudio();
                } else {
                    // 打开麦克风
                    confMgr.MediaReqAudio();
                }
            }
        } else {
            // 当前User非Self
            if (user.IsUsePstnAudioMode() && (!user.IsPstnUser()) && user.objBindPstn != null) {
                // KeepAlive成员已绑定PSTN用户，操作PSTN用户禁音
                if (user.objBindPstn.HasPermissionSendAudio()) {
                    // PSTN用户可发言，则禁音
                    sendAudioPermission(user, false);
                } else {
                    // Here the state is read from the bound PSTN entry but the member itself is
                    // passed. sendAudioPermission then handles both the member and its bound PSTN
                    // user.
                    sendAudioPermission(user, true);
                }
            } else if (user.HasPermissionSendAudio()) {
                // 发出禁音消息
                sendAudioPermission(user, false);
            } else {
                // 发出取消禁音消息
                sendAudioPermission(user, true);
            }
        }
    }

    @Override
    public void onVideoIconClick(CTBUserEx user) {
        if (dataModel.getSelfUserInfo().uid == user.uid) {
            // 视频图标是本地用户图标

            boolean bVideoEnabled = false;
            // A pending video request counts as open, so a tap during the request stops the
            // camera. The same argument 1 is used both to stop and to request.
            if (user.IsVideoEnabled_USB() || user.IsVideoReq_USB()) {
                bVideoEnabled = true;
            }

            if (bVideoEnabled) {
                // 关闭已经打开的摄像头
                confMgr.MediaStopVideo(1);
            } else {
                // 打开摄像头
                confMgr.MediaReqVideo(1);
            }

            // The local video is shown only when the camera was off before this click, meaning a
            // start was just requested.
            if (videoCallback != null) {
                videoCallback.showLocalVideo(bVideoEnabled == false);
            }
        } else {
            // 视频图标是其他User
            if (user.HasPermissionSendVideo()) {
                // User拥有发送视频的权限，取消权限
                sendVideoPermission(user, false);
            } else {
                // User没有发送视频的权限，添加权限
                sendVideoPermission(user, true);
            }
        }
    }

    @Override
    public void onNameClick(CTBUserEx user) {
    }

    @Override
    public void onHostNameLongClick(View anchor, CTBUserEx user) {
        // Only mobile and Windows clients get a menu. With the bits described at showPopup, 2
        // shows only the presenter item, 5 (4 + 1) shows kick and set host, and 7 shows all three.
        // A user who is both host and presenter gets no menu.
        if (user.IsMobileClient() || user.IsWindowsClient()) {
            boolean nPresenter = confMgr.ConfIsPresenterUid(user.uid);
            boolean nHost = confMgr.ConfIsHostUid(user.uid);

            if (nHost && nPresenter) {
                logger.debug("bHost && bPresenter");
            } else if (nHost && !nPresenter) {
                logger.debug("bHost && !bPresenter");
                showPopup(anchor, user, 2);
            } else if (!nHost && nPresenter) {
                logger.debug("!bHost && bPresenter");
                showPopup(anchor, user, 5);
            } else {
                showPopup(anchor, user, 7);
            }
        } else {
            logger.debug("client type not pc and mobile");
        }
    }

    @Override
    public void onPresenterNameLongClick(View anchor, CTBUserEx user) {
        // A long press in presenter mode offers only the transfer of the presenter role, and only
        // for someone who is not already presenter.
        if (user.IsMobileClient() || user.IsWindowsClient()) {
            boolean nPresenter = confMgr.ConfIsPresenterUid(user.uid);
            if (nPresenter) {
                logger.debug("bPresenter");
            } else {
                showPopup(anchor, user, 2);
            }
        } else {
            logger.debug("client type not pc and mobile");
        }
    }

    @Override
    public void IConUserEventCallBack_UserListSortUpdate() {
        // Does nothing while no list is attached. The popup is closed because the user stored in
        // its tag may have moved or left.
        if (listView != null && adapter != null) {
            adapter.setMembers(dataModel.getConfUsersList());
            adapter.notifyDataSetChanged();
            listView.requestLayout();
            updateAccountText();

            dismissPopup();
        }
    }

    /**
     * Only rootContainer is cleared; listRoot keeps its old view until the next attachTo replaces
     * it.
     */
    private void removeListView() {
        if (listRoot != null) {
            if (rootContainer != null) {
                rootContainer.removeView(listRoot);
            }
        }
        rootContainer = null;
    }

    private void updateAccountText() {
        String tempAccount = "";
        // With 5 normal users and no standby users only the first formatted line is shown. With 2
        // standby users the observer count string is appended to it.
        if (dataModel.getStandByCount() == 0) {
            // UI显示，移除观察员的信息总号数(已为UI数据)(Observer)
            tempAccount = String.format(context.getResources().getString(TbResources.strings.tb_conf_set_user_account), "" + dataModel.getNormalUserCount());
        } else {
            // UI显示，包含有观察员时，行信息显示(已为UI数据)
            tempAccount = String.format(context.getResources().getString(TbResources.strings.tb_conf_set_user_account), "" + dataModel.getNormalUserCount())
                    + String.format(context.getResources().getString(TbResources.strings.tb_conf_set_observer_user_account), "" + dataModel.getStandByCount());
        }
        accountText.setText(tempAccount);
    }

    /**
     * 设置全员禁音按钮的状态
     */
    private void updateMuteAllButton() {
        if (muteAllButton != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout for non-hosts.
            if (confMgr.ConfIsSelfHost()) {
                muteAllButton.setVisibility(View.VISIBLE);
            } else {
                muteAllButton.setVisibility(View.INVISIBLE);
            }

            // A clear bit 0 in the global permission means everyone is muted. For example,
            // permission 6 (binary 110) gives allMuted true and the cancel-mute label.
            allMuted = ((((confMgr.ConfGetGlobalOption().permission >> 0) & 0X0001) == 0) ? true : false);
            if (allMuted == true) {
                muteAllButton.setText(TbResources.strings.tb_conf_set_user_cancel_mute);
            } else {
                muteAllButton.setText(TbResources.strings.tb_conf_set_user_all_mute);
            }
        }
    }

    /**
     * For the presenter the global presenter permission is changed with mirrored argument pairs.
     * For other users a peer message (1 to allow, 2 to revoke) is sent only when their current
     * permission differs, so repeated taps do not resend.
     */
    private void sendAudioPermission(CTBUserEx user, boolean bAllow) {
        if (user != null) {
            if (bAllow) {
                if (confMgr.ConfIsPresenterUid(user.uid)) {
                    confMgr.ConfSendModifyGlobalPresenterPermission(0, 1);
                } else {
                    if (!user.HasPermissionSendAudio()) {
                        confMgr.ConfSendMsgToPeer(1, user.uid);
                    }
                }

                // A member in PSTN audio mode who is not a PSTN user also has the bound PSTN user
                // moved to the same state, again only when that user's permission differs.
                if (user.IsUsePstnAudioMode() && (!user.IsPstnUser())) {
                    // 当前User为KeepAlive模式和Observer
                    // 被转播人为保活成员，允许PSTN用户发言

                    if (user.objBindPstn != null) {
                        if (!user.objBindPstn.HasPermissionSendAudio()) {
                            confMgr.ConfSendMsgToPeer(1, user.objBindPstn.uid);
                        }
                    }
                }
            } else {
                if (confMgr.ConfIsPresenterUid(user.uid)) {
                    confMgr.ConfSendModifyGlobalPresenterPermission(1, 0);
                } else {
                    if (user.HasPermissionSendAudio()) {
                        confMgr.ConfSendMsgToPeer(2, user.uid);
                    }
                }

                // 禁止发言
                if (user.IsUsePstnAudioMode() && (!user.IsPstnUser())) {
                    // 当前User为KeepAlive模式和Observer
                    // 则为PSTN用户，操作被转播人为保活成员的字段，禁止PSTN用户发言
                    if (user.objBindPstn != null) {
                        if (user.objBindPstn.HasPermissionSendAudio()) {
                            confMgr.ConfSendMsgToPeer(2,
                                    user.objBindPstn.uid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the audio pattern for video: the presenter goes through the global presenter
     * permission, and other users get peer message 3 or 4 only when their state differs.
     */
    private void sendVideoPermission(CTBUserEx user, boolean bOpen) {
        if (user != null) {
            if (bOpen) {
                if (confMgr.ConfIsPresenterUid(user.uid)) {
                    confMgr.ConfSendModifyGlobalPresenterPermission(0, 2);
                } else {
                    if (!user.HasPermissionSendVideo()) {
                        confMgr.ConfSendMsgToPeer(3, user.uid);
                    }
                }
            } else {
                if (confMgr.ConfIsPresenterUid(user.uid)) {
                    confMgr.ConfSendModifyGlobalPresenterPermission(2, 0);
                } else {
                    if (user.HasPermissionSendVideo()) {
                        confMgr.ConfSendMsgToPeer(4, user.uid);
                    }
                }
            }
        }
    }

    // flags: 1 指定主持人，2 移交发言人，4 踢出
    private void showPopup(View anchor, CTBUserEx user, int flags) {
        if (popup == null) {
            popup = new ConfMenuPopup(context);
        }

        // Any open menu is closed before showing it again at the new anchor.
        dismissPopup();
        popup.showWithOutsideTouch(anchor, true);
        // The target user travels in the content view's tag, so the shared click listener knows
        // who was long-pressed. Each show overwrites it.
        popup.getContentView().setTag(user);

        if ((flags & 4) == 0) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_kickout).setVisibility(View.GONE);
        } else {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_kickout).setVisibility(View.VISIBLE);
        }

        if ((flags & 1) == 0) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_host).setVisibility(View.GONE);
        } else {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_host).setVisibility(View.VISIBLE);
        }

        if ((flags & 2) == 0) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_presenter).setVisibility(View.GONE);
        } else {
            popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_presenter).setVisibility(View.VISIBLE);
        }

        // Separator lines follow the visible items: with all three shown, both lines are visible;
        // with host and kick but no presenter item, only line one is visible; with the presenter
        // item alone, neither line is visible.
        if (popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_host).getVisibility() == View.VISIBLE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_kickout).getVisibility() == View.VISIBLE) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_two).setVisibility(View.VISIBLE);
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
        }

        if (popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_host).getVisibility() == View.VISIBLE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_presenter).getVisibility() == View.GONE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_kickout).getVisibility() == View.VISIBLE) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_two).setVisibility(View.GONE);
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_one).setVisibility(View.VISIBLE);
        }

        if (popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_host).getVisibility() == View.GONE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_set_presenter).getVisibility() == View.VISIBLE
                && popup.getContentView().findViewById(TbResources.ids.popwnd_tv_kickout).getVisibility() == View.GONE) {
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_two).setVisibility(View.GONE);
            popup.getContentView().findViewById(TbResources.ids.popwnd_img_separate_line_one).setVisibility(View.GONE);
        }

        // The listener is replaced on each show and reads the target from the tag, not from this
        // call's arguments.
        popup.setListener(new ConfMenuPopup.MenuClickListener() {

            @Override
            public void onMenuClick(ConfMenuPopup popup, View item) {
                CTBUserEx user = (CTBUserEx) (popup.getContentView().getTag());
                if (user != null) {
                    if (TbResources.ids.popwnd_tv_set_host == item.getId()) {
                        // 指定主持人
                        confMgr.ConfChangeHost(user.uid, true);
                    } else if (TbResources.ids.popwnd_tv_set_presenter == item.getId()) {
                        // 移交发言人
                        confMgr.ConfSetPresenter(user.uid);
                    } else if (TbResources.ids.popwnd_tv_kickout == item.getId()) {
                        // 踢出与会人员
                        confMgr.ConfSendMsgToPeer(19, user.uid);
                    }

                    // The menu closes after any item tap that has a user in the tag.
                    dismissPopup();
                }
            }
        });
    }

    private void dismissPopup() {
        // Does nothing before the popup exists or while it is hidden, so callers such as the sort
        // callback do not need to check first.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

}
