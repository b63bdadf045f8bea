/*
 * Builds a conference toolbar of up to six menu items, picked by bits of the flag given to
 * createItems, and keeps their enabled state and icons in step with the conference. Items are
 * cached in fields and reused across createItems calls, while items whose bit is cleared are
 * detached and dropped. Clicks arrive in onClick and either call the conference manager directly
 * (audio, hand-up) or go to the listener set through setConfUIToolbarListener. Conference sink
 * callbacks and document-change callbacks refresh items through _initMenu or single-item helpers,
 * which read self-user, presenter and host state from the conference manager. A raised hand is
 * lowered by a delayed handler message unless the user lowers it first.
 */
package renmelio.sdk.impl;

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

import tb.base.utils.OtherUtils;
import tb.tbconfsdk.R;

import renmelio.core.ant.listener.IAntDocChangedListener;
import renmelio.core.confcontrol.TBMenuItem;
import renmelio.sdk.interfacekit.ITBUIConfToolbarModuleKit;
import renmelio.sdk.listener.ITBUIConfToolbarListenr;

public final class TBUIConfToolbarModuleKitImpl implements
        ITBUIConfToolbarModuleKit,
        View.OnClickListener,
        IAntDocChangedListener
{
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so this object must be
     * built on a thread that has one; the delayed hand-down message is handled on that thread by
     * ConfHandlerCallback.
     */
    private Handler mhandlerConf = new Handler(new ConfHandlerCallback());
    private static final int CONFHANDLER_HAND_DOWN = 3;
    /**
     * Delay in milliseconds before a raised hand is lowered automatically: 120000 ms is two
     * minutes.
     */
    private static final int HANDUP_DURATION = 120000;

    /**
     * Stays null until setConfUIToolbarListener is called; every click path that delegates to it
     * checks for null first, so those clicks do nothing without a listener.
     */
    private ITBUIConfToolbarListenr mTBUIConfToolbarListenr = null;

    private Context mContext = null;

    /**
     * Each item field is null while its flag bit is off or after destroyItems; the _initItem
     * helpers rely on this and skip null items.
     */
    private TBMenuItem mitemAudio = null;
    private TBMenuItem mitemVideo = null;
    private TBMenuItem mitemHandUp = null;
    private TBMenuItem mitemNewWB = null;
    private TBMenuItem mitemSharePic = null;
    private TBMenuItem mitemBrowseDoc = null;

    /**
     * The same list instance is returned by every createItems call and emptied by destroyItems, so
     * a caller holding it sees those later changes.
     */
    private List<TBMenuItem> mMenuItemList = new ArrayList<TBMenuItem>();

    private TBConfMgr mTbConfMgr = null;

    private Logger LOG = null;

    /**
     * No items are built here; nothing appears on the toolbar until createItems is called.
     */
    public TBUIConfToolbarModuleKitImpl(final Context contextThis,
                                       final TBConfMgr tbConfMgr)
    {
        LOG = LoggerFactory.getLogger(TBUIConfToolbarModuleKitImpl.class) ;

        mContext = contextThis;
        mTbConfMgr = tbConfMgr;
    }

    @Override
    public void setConfUIToolbarListener(final ITBUIConfToolbarListenr listener)
    {
        mTBUIConfToolbarListenr = listener;
    }

    @Override
    public List<TBMenuItem> createItems(final int confFlag)
    {
        // Clearing first and then appending in fixed order gives audio, video, hand-up,
        // whiteboard, share-picture, browse-doc, keeping only selected items; for example confFlag
        // 0x25 (1 | 4 | 0x20) yields audio, hand-up and browse-doc.
        mMenuItemList.clear();

        if(_isNeedCreateItemAudio(confFlag))
        {
            // An existing item is reused rather than rebuilt, so repeated createItems calls with
            // the same bit keep the same view and its current state.
            if(mitemAudio == null)
            {
                mitemAudio = new TBMenuItem(mContext);
                mitemAudio.setId(R.id.tb_conf_toolbar_id_audio);
                mitemAudio.setOnClickListener(this);
                mitemAudio.setImageResource(R.drawable.tb_conf_toolbar_audio_bg);
            }
            mMenuItemList.add(mitemAudio);
        }
        else
        {
            // When the bit is off, the cached item is detached from this click listener and
            // dropped, so a later call with the bit set builds a fresh one.
            if(mitemAudio != null)
            {
                mitemAudio.setOnClickListener(null);
                mitemAudio = null;
            }
        }

        if(_isNeedCreateItemVideo(confFlag))
        {
            if(mitemVideo == null)
            {
                mitemVideo = new TBMenuItem(mContext);
                mitemVideo.setId(R.id.tb_conf_toolbar_id_video);
                mitemVideo.setOnClickListener(this);
                mitemVideo.setImageResource(R.drawable.tb_conf_toolbar_video_bg);
            }
            mMenuItemList.add(mitemVideo);
        }
        else
        {
            if(mitemVideo != null)
            {
                mitemVideo.setOnClickListener(null);
                mitemVideo = null;
            }
        }

        if(_isNeedCreateItemHandUp(confFlag))
        {
            if(mitemHandUp == null)
            {
                mitemHandUp = new TBMenuItem(mContext);
                mitemHandUp.setId(R.id.tb_conf_toolbar_id_handup);
                mitemHandUp.setOnClickListener(this);
                mitemHandUp.setImageResource(R.drawable.tb_conf_toolbar_handup_bg);
            }
            mMenuItemList.add(mitemHandUp);
        }
        else
        {
            if(mitemHandUp != null)
            {
                mitemHandUp.setOnClickListener(null);
                mitemHandUp = null;
            }
        }

        if(_isNeedCreateItemWB(confFlag))
        {
            if(mitemNewWB == null)
            {
                mitemNewWB = new TBMenuItem(mContext);
                mitemNewWB.setId(R.id.tb_conf_toolbar_id_newwb);
                mitemNewWB.setOnClickListener(this);
                mitemNewWB.setImageResource(R.drawable.tb_conf_toolbar_new_wb_bg);
            }
            mMenuItemList.add(mitemNewWB);
        }
        else
        {
            if(mitemNewWB != null)
            {
                mitemNewWB.setOnClickListener(null);
                mitemNewWB = null;
            }
        }

        if(_isNeedCreateItemSharePic(confFlag))
        {
            if(mitemSharePic == null)
            {
                mitemSharePic = new TBMenuItem(mContext);
                mitemSharePic.setId(R.id.tb_conf_toolbar_id_sharepic);
                mitemSharePic.setOnClickListener(this);
                mitemSharePic.setImageResource(R.drawable.tb_conf_toolbar_share_pic_bg);
            }
            mMenuItemList.add(mitemSharePic);
        }
        else
        {
            if(mitemSharePic != null)
            {
                mitemSharePic.setOnClickListener(null);
                mitemSharePic = null;
            }
        }

        if(_isNeedCreateItemBrowseDoc(confFlag))
        {
            if(mitemBrowseDoc == null)
            {
                mitemBrowseDoc = new TBMenuItem(mContext);
                mitemBrowseDoc.setId(R.id.tb_conf_toolbar_id_browsedoc);
                mitemBrowseDoc.setOnClickListener(this);
                mitemBrowseDoc.setImageResource(R.drawable.tb_conf_toolbar_browse_doc_bg);
            }
            mMenuItemList.add(mitemBrowseDoc);
        }
        else
        {
            if(mitemBrowseDoc != null)
            {
                mitemBrowseDoc.setOnClickListener(null);
                mitemBrowseDoc = null;
            }
        }

        // Refreshing after the list is built makes new and reused items show the current audio,
        // video, hand-up, presenter and document state rather than their creation defaults.
        _initMenu();

        return mMenuItemList;
    }

    /**
     * Detaches every cached item from this listener, drops them and empties the shared list; it
     * always returns true, and a later createItems builds all items anew.
     */
    @Override
    public boolean destroyItems()
    {
        if(mitemAudio != null)
        {
            mitemAudio.setOnClickListener(null);
        }
        if(mitemVideo != null)
        {
            mitemVideo.setOnClickListener(null);
        }
        if(mitemHandUp != null)
        {
            mitemHandUp.setOnClickListener(null);
        }
        if(mitemNewWB != null)
        {
            mitemNewWB.setOnClickListener(null);
        }
        if(mitemSharePic != null)
        {
            mitemSharePic.setOnClickListener(null);
        }
        if(mitemBrowseDoc != null)
        {
            mitemBrowseDoc.setOnClickListener(null);
        }

        mitemAudio = null;
        mitemVideo = null;
        mitemHandUp = null;
        mitemNewWB = null;
        mitemSharePic = null;
        mitemBrowseDoc = null;

        mMenuItemList.clear();

        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Items are told apart only by the view ids assigned in createItems; a view with any other
        // id falls through and nothing happens.
        final int nId = v.getId();

        if(nId == R.id.tb_conf_toolbar_id_audio)
        {
            final CTBUserEx selfUser = mTbConfMgr.ConfGetSelfUserInfo();
            // Nothing happens without audio; otherwise an active or pending audio is stopped and
            // an idle one requested. The icon is not changed here but by later status callbacks
            // that call _initMenu.
            if(selfUser.HasAudio())
            {
                if(selfUser.IsAudioEnabled() || selfUser.IsAudioReq())
                {
                    mTbConfMgr.MediaStopAudio();
                }
                else
                {
                    mTbConfMgr.MediaReqAudio();
                }
            }
        }
        else if (nId == R.id.tb_conf_toolbar_id_video)
        {
            if(mTBUIConfToolbarListenr != null)
            {
                // The clicked view itself is passed to the listener along with the request.
                mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_showLocalVideoControl(v);
            }
        }
        else if (nId == R.id.tb_conf_toolbar_id_handup)
        {
            final CTBUserEx selfUser = mTbConfMgr.ConfGetSelfUserInfo();
            // Lowering the hand also cancels the pending auto-lower message; raising it schedules
            // one HANDUP_DURATION later, so an unattended raised hand is lowered after two
            // minutes.
            if (selfUser.IsHandup())
            {
                mTbConfMgr.ConfHandsDown();
                mhandlerConf.removeMessages(CONFHANDLER_HAND_DOWN);
            }
            else
            {
                mTbConfMgr.ConfHandsUp();
                mhandlerConf.sendEmptyMessageDelayed(CONFHANDLER_HAND_DOWN, HANDUP_DURATION);
            }
        }
        else if (nId == R.id.tb_conf_toolbar_id_newwb)
        {
            if(mTBUIConfToolbarListenr != null)
            {
                mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_newWB();
            }
        }
        else if (nId == R.id.tb_conf_toolbar_id_sharepic)
        {
            if(mTBUIConfToolbarListenr != null)
            {
                mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_sharePic();
            }
        }
        else if (nId == R.id.tb_conf_toolbar_id_browsedoc)
        {
            // OtherUtils.isFastDoubleClick filters a second rapid tap so the document browser is
            // not requested twice in a row.
            if (!OtherUtils.isFastDoubleClick())  //防止极速双击
            {
                if(mTBUIConfToolbarListenr != null)
                {
                    mTBUIConfToolbarListenr.TBUIConfToolbarDelegate_showDocBrowser();
                }
            }
        }
    }

    /**
     * Nothing to set up: items are built lazily by createItems.
     */
    public void initModule()
    {
    }

    /**
     * Teardown is the same as destroyItems; destroyRes below routes here too.
     */
    public void unInitModule()
    {
        destroyItems();
    }

    public void destroyRes()
    {
        unInitModule();
    }

    public boolean TbConfSink_OnMyStatusChanged(final int old_status, final int status)
    {
        // XOR keeps only the bits that flipped in either direction; for example old 0x14 and new
        // 0x04 give 0x10, which triggers a full refresh, while a change confined to other bits
        // leaves the menu untouched. Always returns false.
        int nchangeStatus = status ^ old_status;
        if(((nchangeStatus & 0x10) != 0) ||
           ((nchangeStatus & 0x80) != 0) ||
           ((nchangeStatus & 0x100) != 0) ||
           ((nchangeStatus & 4) != 0))
        {
            _initMenu();
        }

        return false;
    }

    public boolean TbConfSink_OnMyPermissionChanged(final int old_permission, final int permission)
    {
        // A flip of bit 4 refreshes only when this user is presenter, while flips of bits 1 or 2
        // refresh unconditionally; for example old 3 and new 1 give 2, which refreshes. Always
        // returns false.
        int nChangePermission = permission ^ old_permission;
        if((nChangePermission & 4) != 0)
        {
            if(mTbConfMgr.ConfIsSelfPresenter())
            {
                _initMenu();
            }
        }

        if((nChangePermission & 1) != 0 ||
           (nChangePermission & 2) != 0)
        {
            _initMenu();
        }

        return false;
    }

    public boolean TbConfSink_OnMyVideoStatusChanged(final byte device_type,
                                                     final int channel_id,
                                                     final int old_status,
                                                     final int new_status)
    {
        // Any video status change refreshes the whole menu, whatever device or channel it
        // concerns, and returns true.
        _initMenu();

        return true;
    }

    public boolean TbConfSink_OnRecvModifyHost(final short uid_old, final short uid_new)
    {
        // A host change only matters to the hand-up item, whose enabled state depends on
        // ConfIsSelfHost.
        _initItemHandup();
        return true;
    }

    public boolean TbConfSink_OnRecvModifyPresenter(final short uid_old, final short uid_new)
    {
        // A presenter change affects share-picture, whiteboard and hand-up, so the whole menu is
        // refreshed.
        _initMenu();
        return false;
    }

    private boolean _initMenu()
    {
        // Each helper skips its item when the field is null, so calling this before createItems or
        // after destroyItems changes nothing.
        _initItemAudio();
        _initItemVideo();
        _initItemNewWB();
        _initItemHandup();
        _initItemDocbrowseDoc();
        _initItemSharePic();
        return true;
    }

    private void _initItemSharePic()
    {
        if(mitemSharePic != null)
        {
            // Only the presenter may share a picture; everyone else sees the item disabled.
            if(mTbConfMgr.ConfIsSelfPresenter())
            {
                mitemSharePic.setEnabled(true);
            }
            else
            {
                mitemSharePic.setEnabled(false);
            }
        }
    }

    private void _initItemDocbrowseDoc()
    {
        if(mitemBrowseDoc != null)
        {
            // Enabled only when the conference holds at least one document; a count of zero
            // disables browsing.
            if(mTbConfMgr.AntGetDocCount() > 0)
            {
                mitemBrowseDoc.setEnabled(true);
            }
            else
            {
                mitemBrowseDoc.setEnabled(false);
            }
        }
    }

    private void _initItemNewWB()
    {
        if(mitemNewWB != null)
        {
            if(mTbConfMgr.ConfIsSelfPresenter())
            {
                mitemNewWB.setEnabled(true);
            }
            else
            {
                mitemNewWB.setEnabled(false);
            }
        }
    }

    private void _initItemVideo()
    {
        if(mitemVideo != null)
        {
            final CTBUserEx selfUser = mTbConfMgr.ConfGetSelfUserInfo();
            // With send permission, a pending request shows the wait icon ahead of the enabled
            // check; without permission, a pending request shows the forbid icon and anything else
            // the closed-and-forbidden icon.
            if(selfUser.HasPermissionSendVideo())
            {
                if(selfUser.IsVideoReq_USB())
                {
                    mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_wait);
                }
                else if(selfUser.IsVideoEnabled_USB())
                {
                    mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_open);
                }
                else
                {
                    mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_close);
                }
            }
            else
            {
                if(selfUser.IsVideoReq_USB())
                {
                    mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_forbid);
                }
                else
                {
                    mitemVideo.setImageResource(R.drawable.tb_ic_menu_video_close_and_forbid);
                }

            }
        }
    }

    private void _initItemAudio()
    {
        if(mitemAudio != null)
        {
            final CTBUserEx selfUser = mTbConfMgr.ConfGetSelfUserInfo();
            // Same decision order as video: a pending request outranks enabled, and lacking send
            // permission selects one of the two forbid icons.
            if(selfUser.HasPermissionSendAudio())
            {
                if(selfUser.IsAudioReq())
                {
                    mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_wait);
                }
                else if(selfUser.IsAudioEnabled())
                {
                    mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_open);
                }
                else
                {
                    mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_close);
                }
            }
            else
            {
                if(selfUser.IsAudioReq())
                {
                    mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_forbid);
                }
                else
                {
                    mitemAudio.setImageResource(R.drawable.tb_ic_menu_audio_close_and_forbid);
                }
            }
        }
    }

    private void _initItemHandup()
    {
        if(mitemHandUp != null)
        {
            final CTBUserEx selfUser = mTbConfMgr.ConfGetSelfUserInfo();

            // Presenter or host cannot use hand-up, so the item is disabled for them; the icon
            // still follows the raised state, and the lowered icon is the drawable set when the
            // item was created.
            if(mTbConfMgr.ConfIsSelfPresenter() || mTbConfMgr.ConfIsSelfHost())
            {
                mitemHandUp.setEnabled(false);
            }
            else
            {
                mitemHandUp.setEnabled(true);
            }

            if(selfUser.IsHandup())
            {
                mitemHandUp.setImageResource(R.drawable.tb_ic_menu_hands_up);
            }
            else
            {
                mitemHandUp.setImageResource(R.drawable.tb_conf_toolbar_handup_bg);
            }
        }
    }

    /**
     * Each bit of confFlag selects one item independently: 1 audio, 2 video, 4 hand-up, 8
     * whiteboard, 0x10 share-picture, 0x20 browse-doc; any combination is allowed.
     */
    private boolean _isNeedCreateItemBrowseDoc(final int confFlag)
    {
        if((confFlag & 0x20) != 0)
        {
            return true;
        }
        return false;
    }

    private boolean _isNeedCreateItemSharePic(final int confFlag)
    {
        if((confFlag & 0x10) != 0)
        {
            return true;
        }
        return false;
    }

    private boolean _isNeedCreateItemWB(final int confFlag)
    {
        if((confFlag & 8) != 0)
        {
            return true;
        }
        return false;
    }

    private boolean _isNeedCreateItemHandUp(final int confFlag)
    {
        if((confFlag & 4) != 0)
        {
            return true;
        }
        return false;
    }

    private boolean _isNeedCreateItemVideo(final int confFlag)
    {
        if((confFlag & 2) != 0)
        {
            return true;
        }
        return false;
    }

    private boolean _isNeedCreateItemAudio(final int confFlag)
    {
        if((confFlag & 1) != 0)
        {
            return true;

        }
        return false;
    }


    /**
     * Runs on the handler's Looper thread when the delayed message from onClick fires; it lowers
     * the hand without touching icons, leaving that to later status callbacks, and reports every
     * message as handled.
     */
    private class ConfHandlerCallback implements Handler.Callback
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case CONFHANDLER_HAND_DOWN:
                {
                    mTbConfMgr.ConfHandsDown();
                }
                break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Ant doc changed
     */
    @Override
    public boolean AntDocChanged_OnAntDocAdd(final int hDoc, final int aux_info)
    {
        // Every document, page and background-picture change only re-evaluates whether the
        // browse-doc item is enabled, and each of these callbacks returns false.
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntDocDel(final int hDoc, final int aux_info)
    {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntPageAdd(final int hDoc, final int nPage, final int aux_info)
    {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntPageDel(final int hDoc, final int nPage, final int aux_info)
    {
        _initItemDocbrowseDoc();
        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntBgPicAdd(final CAntBgPicInfo pANTBG, final String pEventName)
    {
        _initItemDocbrowseDoc();

        return false;
    }

    @Override
    public boolean AntDocChanged_OnAntBgPicDel(final CAntBgPicInfo pANTBG)
    {
        _initItemDocbrowseDoc();

        return false;
    }

}
