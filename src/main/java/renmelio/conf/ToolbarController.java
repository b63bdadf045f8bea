/*
 * Builds and maintains the conference toolbar. A permission bitmask chooses which of six buttons
 * exist; each button is created lazily, kept across calls, and dropped when its bit clears. Clicks
 * are dispatched by view id, either straight to TBConfMgr for audio and hand-up or to the
 * MenuCallback for video settings, whiteboard, picture sharing and document browsing. Status,
 * permission, host, presenter and document callbacks re-read the local user's state from TBConfMgr
 * and update the icons and enabled flags of the buttons that exist. Raising a hand also posts a
 * delayed Handler message that lowers it again.
 */
package renmelio.conf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.MiscUtils;
import tb.resource.TbResources;
import renmelio.conf.callback.MenuCallback;
import renmelio.conf.view.MenuProvider;
import renmelio.core.ant.callback.AntBgPicCallback;
import renmelio.core.confcontrol.TBMenuItem;

/**
 * Toolbar Controller
 */
public final class ToolbarController implements View.OnClickListener, MenuProvider, AntBgPicCallback {
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the controller must be
     * built on a thread that has one. Message 3 is the delayed hands-down.
     */
    private Handler handler = new Handler(new HandsDownCallback());

    private MenuCallback listener = null;
    private Context context = null;

    private TBMenuItem audioItem = null;
    private TBMenuItem videoItem = null;
    private TBMenuItem handUpItem = null;
    private TBMenuItem newWbItem = null;
    private TBMenuItem sharePicItem = null;
    private TBMenuItem browseDocItem = null;
    /**
     * Every getMenuItems call returns this same list instance and refills it, so a list held by a
     * caller changes on the next call.
     */
    private List<TBMenuItem> menuItems = new ArrayList<>();

    private TBConfMgr confMgr = null;
    private Logger logger = LoggerFactory.getLogger(ToolbarController.class);

    public ToolbarController(Context context, TBConfMgr confMgr) {
        this.context = context;
        this.confMgr = confMgr;
    }

    @Override
    public void setMenuCallback(MenuCallback callback) {
        this.listener = callback;
    }

    @Override
    public List<TBMenuItem> getMenuItems(int perms) {
        menuItems.clear();
        if (hasAudioFlag(perms)) {
            if (null == audioItem) {
                audioItem = new TBMenuItem(context);
                audioItem.setId(TbResources.ids.tb_conf_toolbar_id_audio);
                audioItem.setOnClickListener(this);
                audioItem.setImageResource(TbResources.drawables.tb_conf_toolbar_audio_bg);
            }
            menuItems.add(audioItem);
        } else {
            if (null != audioItem) {
                // The click listener is cleared so that a dropped button still on screen sends no
                // more clicks here.
                audioItem.setOnClickListener(null);
                audioItem = null;
            }
        }
        if (hasVideoFlag(perms)) {
            if (null == videoItem) {
                videoItem = new TBMenuItem(context);
                videoItem.setId(TbResources.ids.tb_conf_toolbar_id_video);
                videoItem.setOnClickListener(this);
                videoItem.setImageResource(TbResources.drawables.tb_conf_toolbar_video_bg);
            }
            menuItems.add(videoItem);
        } else {
            if (null != videoItem) {
                videoItem.setOnClickListener(null);
                videoItem = null;
            }
        }
        if (hasHandUpFlag(perms)) {
            if (null == handUpItem) {
                handUpItem = new TBMenuItem(context);
                handUpItem.setId(TbResources.ids.tb_conf_toolbar_id_handup);
                handUpItem.setOnClickListener(this);
                handUpItem.setImageResource(TbResources.drawables.tb_conf_toolbar_handup_bg);
            }
            menuItems.add(handUpItem);
        } else {
            if (null != handUpItem) {
                handUpItem.setOnClickListener(null);
                handUpItem = null;
            }
        }
        if (hasNewWbFlag(perms)) {
            if (null == newWbItem) {
                newWbItem = new TBMenuItem(context);
                newWbItem.setId(TbResources.ids.tb_conf_toolbar_id_newwb);
                newWbItem.setOnClickListener(this);
                newWbItem.setImageResource(TbResources.drawables.tb_conf_toolbar_new_wb_bg);
            }
            menuItems.add(newWbItem);
        } else {
            if (newWbItem != null) {
                newWbItem.setOnClickListener(null);
                newWbItem = null;
            }
        }
        if (hasSharePicFlag(perms)) {
            if (null == sharePicItem) {
                sharePicItem = new TBMenuItem(context);
                sharePicItem.setId(TbResources.ids.tb_conf_toolbar_id_sharepic);
                sharePicItem.setOnClickListener(this);
                sharePicItem.setImageResource(TbResources.drawables.tb_conf_toolbar_share_pic_bg);
            }
            menuItems.add(sharePicItem);
        } else {
            if (null != sharePicItem) {
                sharePicItem.setOnClickListener(null);
                sharePicItem = null;
            }
        }
        if (hasBrowseDocFlag(perms)) {
            if (null == browseDocItem) {
                browseDocItem = new TBMenuItem(context);
                browseDocItem.setId(TbResources.ids.tb_conf_toolbar_id_browsedoc);
                browseDocItem.setOnClickListener(this);
                browseDocItem.setImageResource(TbResources.drawables.tb_conf_toolbar_browse_doc_bg);
            }
            menuItems.add(browseDocItem);
        } else {
            if (null != browseDocItem) {
                browseDocItem.setOnClickListener(null);
                browseDocItem = null;
            }
        }

        // update the conference toolbar items's state;
        refreshAllItems();

        // refreshAllItems has already run, so newly created buttons start with icons and enabled
        // flags that match the current user state.
        return menuItems;
    }

    /**
     * Unhooks and forgets every button so that none call back into this controller; the next
     * getMenuItems builds them again. Always returns true.
     */
    public boolean clearItems() {
        if (null != audioItem) {
            audioItem.setOnClickListener(null);
        }
        if (null != videoItem) {
            videoItem.setOnClickListener(null);
        }
        if (null != handUpItem) {
            handUpItem.setOnClickListener(null);
        }
        if (null != newWbItem) {
            newWbItem.setOnClickListener(null);
        }
        if (null != sharePicItem) {
            sharePicItem.setOnClickListener(null);
        }
        if (null != browseDocItem) {
            browseDocItem.setOnClickListener(null);
        }

        audioItem = null;
        videoItem = null;
        handUpItem = null;
        newWbItem = null;
        sharePicItem = null;
        browseDocItem = null;
        menuItems.clear();

        return true;
    }

    @Override
    public void onClick(View appView) {
        int appId = appView.getId();

        if (appId == TbResources.ids.tb_conf_toolbar_id_audio) {
            // request or stop audio sending;
            CTBUserEx info = this.confMgr.ConfGetSelfUserInfo();
            // Nothing happens when the user has no audio. Otherwise an enabled stream or a pending
            // request is stopped, and only the idle state sends a new request, so a second tap
            // cancels the first.
            if (info.HasAudio()) {
                if (info.IsAudioEnabled() || info.IsAudioReq()) {
                    this.confMgr.MediaStopAudio();
                } else {
                    this.confMgr.MediaReqAudio();
                }
            }
        } else if (appId == TbResources.ids.tb_conf_toolbar_id_video) {
            // show the video settings;
            if (null != listener) {
                listener.TBUIConfToolbarDelegate_showLocalVideoControl(appView);
            }
        } else if (appId == TbResources.ids.tb_conf_toolbar_id_handup) {
            // hand-up state switching;
            CTBUserEx info = this.confMgr.ConfGetSelfUserInfo();
            if (info.IsHandup()) {
                this.confMgr.ConfHandsDown();
                // Removing the pending message stops an earlier timer from lowering a hand that is
                // raised again later.
                handler.removeMessages(3);
            } else {
                this.confMgr.ConfHandsUp();
                // automatically put the hand down again after two minutes;
                handler.sendEmptyMessageDelayed(3, 2 * 60 * 1000);
            }
        } else if (appId == TbResources.ids.tb_conf_toolbar_id_newwb) {
            // create a new white board layout;
            if (null != listener) {
                listener.newWhiteboard();
            }
        } else if (appId == TbResources.ids.tb_conf_toolbar_id_sharepic) {
            // share a picture layout;
            if (null != listener) {
                listener.sharePicture();
            }
        } else if (appId == TbResources.ids.tb_conf_toolbar_id_browsedoc) {
            // browse the document layout;
            if (!MiscUtils.isDoubleClick()) {
                if (null != listener) {
                    listener.showDocBrowser();
                }
            }
        }
    }

    /**
     * Does nothing; release and destroy both end in clearItems.
     */
    public void reset() {
    }

    public void release() {
        this.clearItems();
    }

    public void destroy() {
        this.release();
    }

    public boolean onMyStatusChanged(int oldFlag, int newFlag) {
        // XOR keeps only the bits that differ between the old and new flags. Example: old 0x14 and
        // new 0x04 give 0x10, which triggers a refresh; old 0x01 and new 0x03 give 0x02, which is
        // none of the checked bits, so nothing is refreshed.
        int changed = oldFlag ^ newFlag;

        if (0 != (changed & 0x10)
                || 0 != (changed & 0x80)
                || 0 != (changed & 0x100)
                || 0 != (changed & 4)) {
            refreshAllItems();
        }

        return false;
    }

    public boolean onMyPermissionChanged(int oldFlag, int newFlag) {
        int changed = oldFlag ^ newFlag;

        // A change in bit 4 refreshes only while this user is presenter. A change in bit 1 or 2
        // refreshes in any role, so a change touching both groups can refresh twice.
        if (0 != (changed & 4)) {
            if (confMgr.ConfIsSelfPresenter()) {
                refreshAllItems();
            }
        }

        if (0 != (changed & 1) || 0 != (changed & 2)) {
            refreshAllItems();
        }

        return false;
    }

    public boolean onMyVideoStatusChanged(byte devType, int channel, int oldStatus, int newStatus) {
        // The device type, channel and statuses are not read; every item is refreshed and true is
        // returned.
        refreshAllItems();

        return true;
    }

    public boolean onRecvModifyHost(short oldHost, short newHost) {
        // Only the hand-up item depends on who is host, so only it is updated, whichever user
        // became host.
        updateHandUpState();

        return true;
    }

    public boolean onRecvModifyPresenter(short oldPresenter, short newPresenter) {
        refreshAllItems();

        return false;
    }

    // update the whole state of conference toolbar items;
    private boolean refreshAllItems() {
        // tb_conf_toolbar_audio
        updateAudioIcon();
        // tb_conf_toolbar_video
        updateVideoIcon();
        // tb_conf_toolbar_new_wb
        updateNewWbState();
        // tb_conf_toolbar_handup
        updateHandUpState();
        // tb_conf_toolbar_browse_doc
        updateBrowseDocState();
        // tb_conf_toolbar_sharepic
        updateSharePicState();

        // Each update method skips a null button, so this works for whatever subset getMenuItems
        // built. It always returns true.
        return true;
    }

    private void updateSharePicState() {
        if (null != sharePicItem) {
            // Sharing a picture, like creating a whiteboard below, is enabled only for the
            // presenter.
            if (this.confMgr.ConfIsSelfPresenter()) {
                sharePicItem.setEnabled(true);
            } else {
                sharePicItem.setEnabled(false);
            }
        }
    }


    private void updateBrowseDocState() {
        if (null != browseDocItem) {
            boolean enabled = false;
            int docCount = this.confMgr.AntGetDocCount();
            // The button is enabled only when the conference reports at least one document; a
            // count of zero or less disables it. Every document and background-picture callback at
            // the end of this class re-runs this check.
            if (docCount > 0) {
                enabled = true;
            }

            if (enabled) {
                browseDocItem.setEnabled(true);
            } else {
                browseDocItem.setEnabled(false);
            }
        }
    }

    private void updateNewWbState() {
        if (null != newWbItem) {
            if (this.confMgr.ConfIsSelfPresenter()) {
                newWbItem.setEnabled(true);
            } else {
                newWbItem.setEnabled(false);
            }
        }
    }

    private void updateVideoIcon() {
        if (null != videoItem) {
            CTBUserEx info = this.confMgr.ConfGetSelfUserInfo();
            // Send permission is checked first, then a pending request before the enabled state,
            // so a request shows the wait icon even if video is already on. Example: permitted,
            // not requesting and enabled gives open; not permitted and requesting gives forbid;
            // not permitted and idle gives close_and_forbid.
            if (info.HasPermissionSendVideo()) {
                if (info.IsVideoReq_USB()) {
                    videoItem.setImageResource(TbResources.drawables.tb_ic_menu_video_wait);
                } else if (info.IsVideoEnabled_USB()) {
                    videoItem.setImageResource(TbResources.drawables.tb_ic_menu_video_open);
                } else {
                    videoItem.setImageResource(TbResources.drawables.tb_ic_menu_video_close);
                }
            } else {
                if (info.IsVideoReq_USB()) {
                    videoItem.setImageResource(TbResources.drawables.tb_ic_menu_video_forbid);
                } else {
                    videoItem.setImageResource(TbResources.drawables.tb_ic_menu_video_close_and_forbid);
                }
            }
        }
    }

    private void updateAudioIcon() {
        if (null != audioItem) {
            CTBUserEx info = this.confMgr.ConfGetSelfUserInfo();

            // Uses the same order as the video icon: permission, then pending request, then
            // enabled state.
            if (info.HasPermissionSendAudio()) {
                if (info.IsAudioReq()) {
                    audioItem.setImageResource(TbResources.drawables.tb_ic_menu_audio_wait);
                } else if (info.IsAudioEnabled()) {
                    audioItem.setImageResource(TbResources.drawables.tb_ic_menu_audio_open);
                } else {
                    audioItem.setImageResource(TbResources.drawables.tb_ic_menu_audio_close);
                }
            } else {
                if (info.IsAudioReq()) {
                    audioItem.setImageResource(TbResources.drawables.tb_ic_menu_audio_forbid);
                } else {
                    audioItem.setImageResource(TbResources.drawables.tb_ic_menu_audio_close_and_forbid);
                }
            }
        }
    }

    private void updateHandUpState() {
        if (null != handUpItem) {
            CTBUserEx info = this.confMgr.ConfGetSelfUserInfo();
            // The presenter and the host cannot use the hand-up button. Its icon still follows the
            // hand state, so a raised hand stays visible after the user becomes host.
            if (this.confMgr.ConfIsSelfPresenter() || this.confMgr.ConfIsSelfHost()) {
                handUpItem.setEnabled(false);
            } else {
                handUpItem.setEnabled(true);
            }
            if (info.IsHandup()) {
                handUpItem.setImageResource(TbResources.drawables.tb_ic_menu_hands_up);
            } else {
                handUpItem.setImageResource(TbResources.drawables.tb_conf_toolbar_handup_bg);
            }
        }
    }

    private boolean hasBrowseDocFlag(int perms) {
        boolean ret = false;
        if ((perms & 0x20) != 0) {
            ret = true;
        }
        return ret;
    }

    private boolean hasSharePicFlag(int perms) {
        boolean ret = false;
        if ((perms & 0x10) != 0) {
            ret = true;
        }
        return ret;
    }

    private boolean hasNewWbFlag(int perms) {
        boolean ret = false;
        if ((perms & 8) != 0) {
            ret = true;
        }
        return ret;
    }

    private boolean hasHandUpFlag(int perms) {
        boolean ret = false;
        if ((perms & 4) != 0) {
            ret = true;
        }
        return ret;
    }

    private boolean hasVideoFlag(int perms) {
        boolean ret = false;
        if ((perms & 2) != 0) {
            ret = true;
        }
        return ret;
    }

    private boolean hasAudioFlag(int perms) {
        boolean ret = false;
        if ((perms & 1) != 0) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onDocSelected(int docId, int m2) {
        updateBrowseDocState();
        return false;
    }

    @Override
    public boolean onDocRemoved(int removeType, int docId) {
        updateBrowseDocState();
        return false;
    }

    @Override
    public boolean onDocSelectedWithPage(int event, int docId, int pageId) {
        updateBrowseDocState();
        return false;
    }

    @Override
    public boolean onDocRemovedWithPage(int event, int docId, int pageId) {
        updateBrowseDocState();
        return false;
    }

    @Override
    public boolean onBgPicUpdated(CAntBgPicInfo bgPicInfo, String filePath) {
        updateBrowseDocState();
        return false;
    }

    @Override
    public boolean onBgPicCleared(CAntBgPicInfo bgPicInfo) {
        updateBrowseDocState();
        return false;
    }

    /**
     * Lowers the hand when the delayed message 3 arrives. Every message, including unknown codes,
     * is reported as handled by returning true.
     */
    private class HandsDownCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    confMgr.ConfHandsDown();
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
