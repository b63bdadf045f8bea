package com.dorraria.video;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.confmodulelibs.R;
import com.dorraria.base.enumeration.EBLocalVideoOpened;
import com.dorraria.base.enumeration.EBVideoSubscribe;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;
import com.dorraria.helpers.StateFlags;
import com.dorraria.video.subscribeVideo.SubscribeVideoManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.callback.UserEventCallback;
import renmelio.conf.view.ToolbarController;
import renmelio.facade.SdkManager;

/**
 * Bridges SDK video callbacks and gesture events to the view container and the split-screen state
 * in StateFlags. Callbacks dereference the container, the video module and the subscribe
 * module without checks, so setVideoModule and setContainer must run before any callback.
 */
public class VideoController implements UserEventCallback,
        UserView.GestureCallback,SubscribeVideoManager.SubscribeCallback,View.OnClickListener {

    private String TAG = "TBdemo Test";

    @Override
    public void onUserJoined(short uid, String name) {

    }

    @Override
    public void onUserLeft(short uid) {

    }

    @Override
    public void onUserVideoOpened(CTBUserEx user, int channelID) {
        msubscribeVideoModule.onVideoAdded(user,channelID);
        Log.d(TAG, "TBUIVideoDelegate_UserVideoOpen: " + user.uid + ", " + channelID);

    }

    private List<ConfUser> mUserList = new ArrayList<>();

    private UserViewsContainer mVideoViewContainer = null;

    private ToolbarController mVideoModule = null;

    public interface VideoCallback{
        //是否显示分屏状态，分屏状态下屏蔽开启共享选项
        void onShowSplitScreen(int split_show,boolean bFlag);
        //双击全屏后，应该停止其他onechange或twochange：调用onechange或twochange时判断全屏状态
        void onDoubleTap();
        //清除全屏显示
        void clearPendingSwitch();
        void onOpenLocalVideoFailed();
        //显示网络情况
        void setNetworkNoticeVisible(boolean bShow);
        //my video is close by host
        void onMyVideoRejectedByHost();
    }

    protected Logger LOG = LoggerFactory.getLogger(VideoController.class);

    private VideoCallback mVideoCallback = null;

    private SubscribeVideoManager msubscribeVideoModule = null;
    private StateFlags mconfSplitScreenEvent = null;

    public VideoController(StateFlags cse)
    {
        mconfSplitScreenEvent = cse;
        msubscribeVideoModule = new SubscribeVideoManager();
        msubscribeVideoModule.setSubscribeCallback(this);
    }

    private boolean mbIsCameraOpenSucess = false;


    public void release()
    {
        mUserList.clear();
        mVideoViewContainer.clearRes();
        // After this the subscribe module is null, so later presenter, host or video-open
        // callbacks would throw; release must be the last call on this controller.
        msubscribeVideoModule = null;
        mbIsCameraOpenSucess = false;
        // Drops a pending delayed reset and clears the debounce flag so the next
        // setLocalVideoPreview is not ignored.
        _resetVideoHandler();
    }

    public void setVideoModule(ToolbarController videoModule)
    {
        mVideoModule = videoModule;
    }
    public void setContainer(UserViewsContainer vvc)
    {
        mVideoViewContainer = vvc;
    }

    public boolean onPresenterChanged(short uidOldPresent, short uidNewPresent)
    {
        {
            msubscribeVideoModule.setPresenterId(uidNewPresent);

            CTBUserEx tbUserPresenter = SdkManager.getInstance().getUserListModule().getUser(uidNewPresent);

            // -1 stays when the presenter is not in the user list, and is passed on as the channel
            // id.
            int primaryChannelId = -1;
            if (null != tbUserPresenter)
            {
                primaryChannelId = tbUserPresenter.nPrimaryChannelId;
            }

            msubscribeVideoModule.onModifyPresenter(uidOldPresent, uidNewPresent,primaryChannelId);
        }

        // Always returns false regardless of outcome.
        return false;
    }

    public boolean onHostChanged(short uidOldHost, short uidNewHost)
    {
        {
            msubscribeVideoModule.setHostId(uidNewHost);
        }

        return false;
    }

    public void setSelfUid(short uid)
    {
        msubscribeVideoModule.setSelfId(uid);
    }


    private static final int VIDEOHANDLER_VIDEO_INPUT_DEVICE = 5;
    @Override
    public void onClick(View view) {

        int vid = view.getId();
        if (vid == R.id.btn_change_camera_id) {
            mVideoModule.refresh();
        }
    }


    @Override
    public void onUserVideoClosed(CTBUserEx user, int channelID) {
        Log.d(TAG, "TBUIVideoDelegate_UserVideoClose: " + user.uid + ", " + channelID);
        msubscribeVideoModule.onVideoRemoved(user,channelID);
    }


    @Override
    public void onUserVideoNameChanged(CTBUserEx user, int channelID)
    {
        msubscribeVideoModule.onVideoNameChanged(user,channelID);
    }


    @Override
    public void onShowTip(int msgType) {
        // Tip codes: 3 camera opened, 5 camera failed, 4 own video rejected by host, 6 and 7 show
        // or hide the network toast; other codes are ignored.
        switch (msgType)
        {
            // camera opened
            case 3:
                mbIsCameraOpenSucess = true;
                if (null != mVideoViewContainer.getLocalVideoView()) {
                    mVideoViewContainer.getLocalVideoView().setIsCameraOpenSucess(mbIsCameraOpenSucess);
                }

                break;
            // camera failed to open
            case 5:

                if (mVideoCallback != null) {
                    mVideoCallback.onOpenLocalVideoFailed();
                }
                mbIsCameraOpenSucess = false;
                if (null != mVideoViewContainer.getLocalVideoView()) {
                    mVideoViewContainer.getLocalVideoView().setIsCameraOpenSucess(mbIsCameraOpenSucess);
                }
                break;
            // own video rejected by host
            case 4:
                if (mVideoCallback != null) {
                    mVideoCallback.onMyVideoRejectedByHost();
                }
                break;
            case 6:
                if (mVideoCallback != null) {
                    mVideoCallback.setNetworkNoticeVisible(false);
                }
                break;
            case 7:
                if (mVideoCallback != null) {
                    mVideoCallback.setNetworkNoticeVisible(true);
                }
                break;
            default:
                break;
        }

    }

    private void _showMultiVideoScreenLayout()
    {
        //last one leave or just one
        if (mVideoViewContainer.getListVideoViewParentCount() > 0)
        {
            // With at least one remote view the remote bit 2 is set, otherwise cleared, so the
            // layout follows the remote-view count.
            mconfSplitScreenEvent.setFlagsMasked(2,0);

        }
        else
        {
            mconfSplitScreenEvent.setFlagsMasked(0,2);

        }
        if (null != mVideoCallback) {
            mVideoCallback.onShowSplitScreen(mconfSplitScreenEvent.getSplitMode(),false);
        }

    }

    private boolean mbIsLocalPreviewOpen = true;
    @Override
    public boolean onLocalCameraEnabled(short uid, int channelID) {
            // Preview opens only if the user has not turned it off through setLocalVideoPreview.
            if (mbIsLocalPreviewOpen) {
                openLocalVideoPreview();
            }
        return true;
    }

    public  void openLocalVideoPreview()
    {
        EventBus.getDefault().post(new EBLocalVideoOpened(true));
        UserView uv = mVideoViewContainer.addLocalVideoView(this,this);
        int result = mVideoModule.bindLocalVideoView(uv);
        LOG.debug( "TBUIVideoDelegate_LocalCameraEnable, bindLocalVideoView: " + result);
        uv.hideDefault();
        // Bits 1 and 512 mark local video in the split-screen data; closeLocalVideoPreview clears
        // the same two bits.
        mconfSplitScreenEvent.setFlagsMasked(1,0);
        mconfSplitScreenEvent.setFlagsMasked(512,0);
        _showMultiVideoScreenLayout();
    }

    public void closeLocalVideoPreview()
    {
        // Returns unless the preview flag is already false, so setLocalVideoPreview(false) must
        // clear the flag before calling this.
        if (mbIsLocalPreviewOpen) return;
        removeLocalVideoPreview();
    }

    private void removeLocalVideoPreview()
    {
        EventBus.getDefault().post(new EBLocalVideoOpened(false));
        UserView uv = mVideoViewContainer.getLocalVideoView();
        int result = mVideoModule.unbindLocalVideoView();
        LOG.debug( "TBUIVideoDelegate_LocalCameraDisable, unbindLocalVideoView: " + result);
        if (null != uv) {
            mVideoViewContainer.removeView(uv);
        }

        if (mVideoViewContainer.isFullScreenShow())
        {
            // Assumes the full-screen view's tag is a String; a missing tag throws here.
            boolean bLocalfull = ((String) mVideoViewContainer.getFullScreenView().getTag()).equals("local");
            if (0 == mconfSplitScreenEvent.getConfDataFlags() || bLocalfull) {
                mVideoViewContainer.clearFullScreenView();
                // The callback is called without a null check, so it must be set before the local
                // camera is disabled.
                mVideoCallback.clearPendingSwitch();
            }

        }

        mconfSplitScreenEvent.setFlagsMasked(0,1);
        mconfSplitScreenEvent.setFlagsMasked(0,512);
        _showMultiVideoScreenLayout();

    }

    @Override
    public boolean onLocalCameraDisabled(short uid, int channelID) {

            removeLocalVideoPreview();
            return true;

    }

    @Override
    public boolean onDoubleTap(MotionEvent event,View view) {

        // With no conference data and only one child view there is nothing to switch to, so the
        // tap is not handled.
        if (0 == mconfSplitScreenEvent.getConfDataFlags() && 1 == mVideoViewContainer.getChildCount()) {
            // nothing to zoom with a single view and no conference data
            return false;
        }

        boolean bShow1Change = !mVideoViewContainer.isFullScreenShow();
        if (bShow1Change) {
            // Split mode 1 is set only when entering full screen; leaving it keeps the current
            // mode.
            mVideoModule.setVideoSplitMode(1);
        }

        mVideoCallback.onDoubleTap();

        mVideoViewContainer.OnDoubleTap(view, bShow1Change);

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event,View view) {
        return false;
    }

    @Override
    public boolean onFlingRight(UserView view) {
        // Compares the tag by reference, so only the same string instance as the literal "remote"
        // matches.
        if (view.getTag() == "remote") {

            return true;
        }

        return false;
    }

    @Override
    public void onSubscribeVideo(short nPublisherUid, int nChannelID)
    {
        UserView uv = null;
        // Only one remote view is shown: a new view is added only when none exists, otherwise this
        // subscription gets no view and nothing is bound.
        if (mVideoViewContainer.getListVideoViewParentCount() == 0)
        {
            uv = mVideoViewContainer.addUserView(nPublisherUid, "", this);
        }
        if (null != uv) {
            int result = mVideoModule.bindVideoView(nPublisherUid, nChannelID,
                    uv);
            LOG.debug("TBUIVideoDelegate_UserVideoOpen, bindVideoView: " + result
                    + ", " + nPublisherUid + ", "
                    + nChannelID);
            // Playback starts only after a successful bind (0), and the subscribe event is posted
            // only if playVideo also returns 0.
            if (0 == result) {
                result = mVideoModule.playVideo(nPublisherUid, nChannelID);
                if (null != mVideoModule) {
                    mVideoModule.setScaleType(nPublisherUid, nChannelID, 1);
                }
                LOG.debug( "TBUIVideoDelegate_UserVideoOpen, playVideo: " + result
                        + ", " + nPublisherUid + ", "
                        + nChannelID);

                // open ok
                if (0 == result) {
                    EventBus.getDefault().post(new EBVideoSubscribe(nPublisherUid, nChannelID, true));
                }
            }
        }

        _showMultiVideoScreenLayout();
    }

    @Override
    public void onUnsubscribeVideo(short publisherUid, int channelID)
    {

        int result = mVideoModule.stopVideo(publisherUid, channelID);
        LOG.debug( "TBUIVideoDelegate_UserVideoClose, stopVideo: " + result + ", "
                + publisherUid + ", " + channelID);
        // Cleanup and the unsubscribe event happen only when stopVideo returns 0; on failure the
        // view and layout stay unchanged.
        if (0 == result) {
            EventBus.getDefault().post(new EBVideoSubscribe(publisherUid, channelID, false));
            result = mVideoModule.unbindVideoView(publisherUid, channelID);
            LOG.debug( "TBUIVideoDelegate_UserVideoClose, unbindVideoView: " + result + ", "
                    + publisherUid + ", " + channelID);

            if (mVideoViewContainer.isFullScreenShow())
            {
                boolean bRemoteFull = ((String) mVideoViewContainer.getFullScreenView().getTag()).equals("remote");
                if (0 == mconfSplitScreenEvent.getConfDataFlags() || bRemoteFull) {
                    mVideoViewContainer.clearFullScreenView();
                    mVideoCallback.clearPendingSwitch();
                }

            }

            // Removes the shown remote view while the user record is kept.
            mVideoViewContainer.clearUserView();

            /*
             * 只清除视频，不清人(界面移除，当前用户信息表中依然保存)
             */

            _showMultiVideoScreenLayout();
        }
    }

    public void subscribeVideoFromSubscribeList(ConfVideosEvent.CVideoInfoItem cvii)
    {
        msubscribeVideoModule.switchToItem(cvii);
    }
    public void changeRemoteVideoAcceptFromSubscribeList(boolean bFlag)
    {
        msubscribeVideoModule.setEnabled(bFlag);
    }

    public void clearFullView()
    {
        mVideoViewContainer.clearFullScreenView();
    }

    public boolean isIsLocalPreviewOpen() {
        return mbIsLocalPreviewOpen;
    }

    public void setLocalVideoPreview(boolean bOpen) {

        // Debounce: after a switch, further calls are dropped until the delayed message clears the
        // flag 500 ms later.
        if (mbVideoInputDeviceChanged) {
            LOG.debug("videoInputDevice, video has changed");
        }
        else
        {
            mbVideoInputDeviceChanged = true;
            // The flag is set before closing because closeLocalVideoPreview returns early while it
            // is still true.
            mbIsLocalPreviewOpen = bOpen;
            if (bOpen) {
                openLocalVideoPreview();
                // The device call takes the inverse of bOpen: false when opening preview, true
                // when closing.
                SdkManager.getInstance().getVideoModule().videoInputDevice(false);
            } else {
                closeLocalVideoPreview();
                SdkManager.getInstance().getVideoModule().videoInputDevice(true);
            }
            // ignore further switches until the delayed message resets the flag
            if (mhandlerLocalVideo.hasMessages(VIDEOHANDLER_VIDEO_INPUT_DEVICE)) {
                mhandlerLocalVideo.removeMessages(VIDEOHANDLER_VIDEO_INPUT_DEVICE);
            }
            mhandlerLocalVideo.sendEmptyMessageDelayed(VIDEOHANDLER_VIDEO_INPUT_DEVICE, 500);
        }

    }

    public void setCallback(VideoCallback callback)
    {
        mVideoCallback = callback;
    }

    public void startSharePicByCamera()
    {
        // Unbinding frees the camera for picture sharing; stopSharePicByCamera rebinds it to the
        // local view.
        if (mbIsLocalPreviewOpen)
        {
            mVideoModule.unbindLocalVideoView();
        }
    }

    public void stopSharePicByCamera()
    {
        if (mbIsLocalPreviewOpen)
        {
            mVideoModule.bindLocalVideoView(mVideoViewContainer.getLocalVideoView());
        }
    }

    private boolean mbVideoInputDeviceChanged = false;

    private void _resetVideoHandler() {

        if (mhandlerLocalVideo.hasMessages(VIDEOHANDLER_VIDEO_INPUT_DEVICE)) {
            mhandlerLocalVideo.removeMessages(VIDEOHANDLER_VIDEO_INPUT_DEVICE);
        }
        mbVideoInputDeviceChanged = false;

    }


    /**
     * Created with the constructing thread's Looper, so the delayed reset runs on that thread.
     */
    protected Handler mhandlerLocalVideo = new Handler(new ConfHandlerCallback());

    private class ConfHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            return _handleSelfMessage(msg);
        }
    }

    private boolean _handleSelfMessage(Message msg) {
        // Only the input-device message is known; every message is reported as handled.
        switch (msg.what) {
            case VIDEOHANDLER_VIDEO_INPUT_DEVICE: {
                mbVideoInputDeviceChanged = false;
            }
        }
        return true;
    }

    public class ConfUser {
        public String displayName;
        public short uid;
    }

}
