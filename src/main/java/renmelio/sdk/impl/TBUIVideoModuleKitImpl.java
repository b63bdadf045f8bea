/*
 * Connects conference video callbacks from TBConfMgr to a MultiVideoModule, a
 * VideoBitrateCheckModule and the app's listeners, and turns app requests into conference and
 * capture settings. Most sink callbacks first forward to mMultiVideoModule and then notify
 * mITBUIVideoDelegate if it is set. Capture and source settings live in the TBUIVideoModel
 * singleton's config and are changed in place, so every reader sees the update. The lifecycle is
 * constructor, initModule, then unInitModule, and destroyRes last. After destroyRes the instance
 * is unusable.
 */
package renmelio.sdk.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.listener.ITBVideoModuleListener;
import renmelio.core.video.bitrateadjust.VideoBitrateCheckModule;
import renmelio.core.video.listener.IUIVideoBitrateListener;
import renmelio.core.video.listener.IUIVideoCameraListener;
import renmelio.core.video.module.MultiVideoModule;
import renmelio.core.video.module.TBUIVideoModel;
import renmelio.core.video.module.VideoUIModuleConfig;
import renmelio.core.video.module.VideoViewManager;
import renmelio.sdk.interfacekit.ITBUIVideoModuleKit;
import renmelio.sdk.listener.ITBUIVideoModuleListener;

/***
 *视频UI模块管理类
 */
public final class TBUIVideoModuleKitImpl implements ITBUIVideoModuleKit,
        ITBVideoModuleListener, MultiVideoModule.IMultiVideoModuleSink {
    //视频模块相关
    private IUIVideoBitrateListener muiVideoBitrateListener = null;
    /**
     * App-facing delegate for user, camera and tip events. setTBUIVideoListener also hands it to
     * the bitrate check module.
     */
    private ITBUIVideoModuleListener mITBUIVideoDelegate = null;
    private IUIVideoCameraListener muiVideoCameraListener = null;
    private MultiVideoModule mMultiVideoModule = null;
    //自动降码流
    private VideoBitrateCheckModule mvideoBitrateCheckModule = null;
    /**
     * Camera state last reported to the delegate. OnMyVideoStatusChanged uses it to drop repeated
     * enable or disable reports, and unInitModule resets it.
     */
    private boolean mbOpenLocalVideo = false;
    //视频宿主
    private VideoViewManager mVideoViewManager = null;
    private Context mContext = null;
    private VideoUIModuleConfig mVideoUIModuleConfig = null;
    private TBConfMgr mTbConfMgr = null;
    /**
     * destroyRes sets this to null, so setVideoSrcConfig, setVideoCaptureConfig and the encode
     * path must not run after it.
     */
    private Logger LOG = LoggerFactory
            .getLogger(TBUIVideoModuleKitImpl.class);

    /**
     * Builds both helper modules. The bitrate module gets the same singleton config object as this
     * class, so both see the same settings. No sink is registered yet; initModule does that.
     */
    public TBUIVideoModuleKitImpl(Context context, TBConfMgr tbConfMgr) {
        mContext = context;
        mTbConfMgr = tbConfMgr;
        mMultiVideoModule = new MultiVideoModule(tbConfMgr);
        mVideoUIModuleConfig = TBUIVideoModel.getInstance()
                .getVideoUIModuleConfig();
        mvideoBitrateCheckModule = new VideoBitrateCheckModule(tbConfMgr);
        mvideoBitrateCheckModule.setVideoUIModuleConfig(mVideoUIModuleConfig);
    }

    /**
     * The bitrate module is nulled before setTBUIVideoListener(null) runs, so that call's null
     * check skips forwarding to it. All fields used by other methods end up null.
     */
    public void destroyRes() {
        mvideoBitrateCheckModule.destroyModule();
        mvideoBitrateCheckModule = null;
        setBitrateListener(null);
        setVideoCameraListener(null);
        setTBUIVideoListener(null);
        mMultiVideoModule.destroyRes();
        mMultiVideoModule = null;
        mTbConfMgr = null;
        LOG = null;
        mVideoUIModuleConfig = null;
        mContext = null;

    }

    /**
     * Registers this object with the conference manager so its callbacks arrive here. A fresh
     * VideoViewManager is created on each init and shared with the multi-video module.
     */
    public void initModule() {
        mTbConfMgr.setVideoSinkListener(this);
        mVideoViewManager = new VideoViewManager(mContext);
        mMultiVideoModule.setIMultiVideoModuleSink(this);
        mMultiVideoModule.setVideoViewManager(mVideoViewManager);
        TBUIVideoModel.getInstance().initModule();
    }

    /**
     * Tears down in reverse order. The multi-video module drops its sink and view manager before
     * the view manager is uninitialised. The helper modules are kept, so initModule can run again
     * afterwards.
     */
    public void unInitModule() {
        mbOpenLocalVideo = false;
        mvideoBitrateCheckModule.stopNetCheck();
        mMultiVideoModule.setIMultiVideoModuleSink(null);
        mMultiVideoModule.setVideoViewManager(null);
        mVideoViewManager.unInitModule();
        mVideoViewManager = null;

        mMultiVideoModule.unInitMoudule();
        TBUIVideoModel.getInstance().unInitModule();
        mTbConfMgr.setVideoSinkListener(null);
        mTbConfMgr.ConfCleanData();
    }

    public void setBitrateListener(IUIVideoBitrateListener listener) {
        muiVideoBitrateListener = listener;
    }

    public void setVideoCameraListener(IUIVideoCameraListener listener) {
        muiVideoCameraListener = listener;
    }

    /**
     * Network bitrate checking starts on every meeting join.
     */
    public void TbConfSink_OnMeetingJoined(short uid, String dn) {
        mMultiVideoModule.TbConfSink_OnMeetingJoined(uid, dn);
        mvideoBitrateCheckModule.startNetCheck();
    }

    /**
     * Checking stops here only when multi-video is supported; otherwise it runs until
     * unInitModule.
     */
    public void TbConfSink_OnMeetingLeft() {
        mMultiVideoModule.TbConfSink_OnMeetingLeft();
        if (mVideoUIModuleConfig.isSupportMuiltVideos()) {
            mvideoBitrateCheckModule.stopNetCheck();
        }
    }

    /**
     * Without multi-video support this returns false and neither the module nor the delegate hears
     * of the user.
     */
    public boolean TbConfSink_OnUserJoined(CTBUserEx user_pc) {
        if (!mVideoUIModuleConfig.isSupportMuiltVideos())
            return false;
        mMultiVideoModule.TbConfSink_OnUserJoined(user_pc.uid, user_pc.name);
        if (mITBUIVideoDelegate != null) {
            mITBUIVideoDelegate.TBUIVideoDelegate_OnUserJoined(user_pc.uid,
                    user_pc.name);
        }
        return true;
    }

    /**
     * Like the join path, this does nothing unless multi-video is supported. The delegate gets
     * only the uid.
     */
    public void TbConfSink_OnUserLeft(CTBUserEx user_pc) {
        if (mVideoUIModuleConfig.isSupportMuiltVideos()) {
            mMultiVideoModule.TbConfSink_OnUserLeft(user_pc.uid, user_pc.name);
            if (mITBUIVideoDelegate != null) {
                mITBUIVideoDelegate
                        .TBUIVideoDelegate_OnUserLeft(user_pc.uid);
            }
        }
    }

    public boolean OnMyVideoEnabled(byte byDevType, int nChannel) {
        mMultiVideoModule.OnMyVideoEnabled(byDevType, nChannel);
        return true;
    }

    public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
        mMultiVideoModule.OnMyVideoDisabled(byDevType, nChannel);
        return true;
    }

    /**
     * When the multi-video module returns false, the delegate is not told and false is passed
     * back.
     */
    public boolean OnUserVideoEnabled(CTBUserEx user, byte byDevType,
                                      int nChannel) {
        if (!mMultiVideoModule.OnUserVideoEnabled(user.uid, user.name,
                byDevType, nChannel))
            return false;
        if (mITBUIVideoDelegate != null) {
            mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoOpen(user,
                    nChannel);
        }
        return true;
    }

    /**
     * Mirrors OnUserVideoEnabled: the module's refusal stops the delegate call and returns false.
     */
    public boolean OnUserVideoDisabled(CTBUserEx user, byte byDevType,
                                       int nChannel) {
        if (!mMultiVideoModule.OnUserVideoDisabled(user.uid, user.name,
                byDevType, nChannel))
            return false;
        if (mITBUIVideoDelegate != null) {
            mITBUIVideoDelegate.TBUIVideoDelegate_UserVideoClose(user,
                    nChannel);
        }
        return true;
    }

    /**
     * Works out whether the local camera turned on or off from the two status words, then reports
     * a real change once. It always returns true.
     */
    public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel,
                                          int old_status, int new_status) {
        mMultiVideoModule.OnMyVideoStatusChanged(byDevType, nChannel);
        boolean bCameraOpenOld = false;
        boolean bCameraOpenNew = false;

        // 0x200 and 0x400 are the status bits of the two camera inputs
        int nchangeStatus = new_status ^ old_status;
        // This branch handles the case where only 0x200 flipped, so that bit decides. Example: old
        // 0x200, new 0 gives change 0x200, so the camera goes from open to closed.
        if (((nchangeStatus & 0x200) != 0)
                && ((nchangeStatus & 0x400) == 0)) {
            if ((new_status & 0x200) != 0)
                bCameraOpenNew = true;
            if ((old_status & 0x200) != 0)
                bCameraOpenOld = true;
        } else if (((nchangeStatus & 0x200) != 0)
                || ((nchangeStatus & 0x400) != 0)) {
            // Reached when 0x400 flipped, alone or together with 0x200, so 0x400 decides. Example:
            // old 0x200, new 0x400 gives change 0x600, so the camera goes from closed to open.
            if ((new_status & 0x400) != 0)
                bCameraOpenNew = true;
            if ((old_status & 0x400) != 0)
                bCameraOpenOld = true;
        }
        // Both the chosen bit must have flipped and the result must differ from the last reported
        // state. mbOpenLocalVideo updates even when no delegate is set. The delegate gets the self
        // uid from the conference manager.
        if (bCameraOpenOld != bCameraOpenNew && mbOpenLocalVideo != bCameraOpenNew) {
            mbOpenLocalVideo = bCameraOpenNew;
            if (mITBUIVideoDelegate != null) {
                if (bCameraOpenNew) {
                    mITBUIVideoDelegate.TBUIVideoDelegate_LocalCameraEnable(
                            mTbConfMgr.ConfGetSelfUserInfo().uid, nChannel);
                } else {
                    mITBUIVideoDelegate.TBUIVideoDelegate_LocalCameraDisable(
                            mTbConfMgr.ConfGetSelfUserInfo().uid, nChannel);
                }
            }
        }
        return true;
    }

    /**
     * Only reports a result: false when multi-video is supported, true otherwise. Nothing else
     * changes.
     */
    public boolean TbConfSink_OnRecvModifyPresenter(short uid_old,
                                                    short uid_new, int nPrimaryChannelId) {
        if (mVideoUIModuleConfig.isSupportMuiltVideos()) {
            return false;
        }
        return true;
    }

    @Override
    public void setTBUIVideoListener(ITBUIVideoModuleListener listener) {
        // The null check matters because destroyRes clears the bitrate module before calling this.
        mITBUIVideoDelegate = listener;
        if (mvideoBitrateCheckModule != null) {
            mvideoBitrateCheckModule
                    .setTBUIVideoDelegate(mITBUIVideoDelegate);
        }
    }

    /**
     * Type 1 means 320x240 and type 2 means 640x480. Any other type keeps the current size, which
     * then counts as no change: it logs an error and returns. Example: source 640x480 with type 1
     * stores 320x240 in the shared config and passes it to the camera.
     */
    @Override
    public void setVideoSrcConfig(int enumResoType) {
        VideoSrcConfigure pConfig = TBUIVideoModel.getInstance()
                .getVideoUIModuleConfig().getVideoSrcConfig();
        int newWidth = pConfig.nWidth;
        int newHeight = pConfig.nHeight;
        switch (enumResoType) {
            case 1:
                newWidth = 320;
                newHeight = 240;
                break;
            case 2:
                newWidth = 640;
                newHeight = 480;
                break;
            default:
                break;
        }

        if (newWidth == pConfig.nWidth && newHeight == pConfig.nHeight) {
            LOG.error("setVideoSrcConfig,ConfigureVideoSource resoution not change");
            return;
        }
        pConfig.nWidth = newWidth;
        pConfig.nHeight = newHeight;
        mMultiVideoModule.setCameraResolution(pConfig.nWidth, pConfig.nHeight);
    }

    /**
     * Maps the types to a capture size and a kbps value. An unknown resolution type keeps the
     * current capture size. An unknown bitrate type leaves the value at 0, the same as type 0.
     */
    @Override
    public void setVideoCaptureConfig(int enumResoType, int enumBitrateType) {
        CapVideoConfigure pCapConfig = mVideoUIModuleConfig
                .getCapVideoConfig();
        int newWidth = pCapConfig.nWidth;
        int newHeight = pCapConfig.nHeight;
        switch (enumResoType) {
            case 1:
                newWidth = 320;
                newHeight = 240;
                break;
            case 2:
                newWidth = 640;
                newHeight = 480;
                break;
            default:
                break;
        }
        int bitrate = 0;
        // Type 1 gives 32, 2 gives 64, 3 gives 128, 4 gives 256 and 5 gives 512 kbps.
        switch (enumBitrateType) {
            case 1:
                bitrate = 32;
                break;
            case 2:
                bitrate = 64;
                break;
            case 3:
                bitrate = 128;
                break;
            case 4:
                bitrate = 256;
                break;
            case 5:
                bitrate = 512;
                break;
            case 0:
                bitrate = 0;
                break;
            default:
                break;
        }
        VideoSrcConfigure pConfig = TBUIVideoModel.getInstance()
                .getVideoUIModuleConfig().getVideoSrcConfig();
        // If either side would exceed the source size, both sides are replaced by the source size.
        // Example: source 320x240 with type 2 (640x480) becomes 320x240.
        if (newWidth > pConfig.nWidth || newHeight > pConfig.nHeight) {
            LOG.error("setVideoCaptureConfig,Configure resoution is error, super source config");
            newWidth = pConfig.nWidth;
            newHeight = pConfig.nHeight;
        }

        // Only a real change reaches the encoder. A bitrate of 0 there closes the camera.
        if ((newWidth == pCapConfig.nWidth) && (newHeight == pCapConfig.nHeight) && (bitrate == pCapConfig.nBitRate)) {
            LOG.error("setVideoCaptureConfig,Config don't change");
        } else {
            _setVideoEncdeoParams(newWidth, newHeight, bitrate);
        }

    }

    /***
     *
     * @param jsonConfig
     *            {
     *            "bIsMonitorOriention": 1, //是否监测小屏幕方向
     *            }
     */
    @Override
    public void setVideoModuleConfig(String jsonConfig) {
        // The parse result is used only to see whether the orientation key was present. A JSON
        // error is printed and ignored, and the multi-video module is left unchanged.
        try {
            if (mVideoUIModuleConfig.parsonJsonVideoConfigData(jsonConfig)
                    .containsKey("bIsMonitorOriention")) {
                mMultiVideoModule
                        .setMonitorOriention(mVideoUIModuleConfig
                                .isMonitorOriention());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void videoInputDevice(boolean bmute) {
        // true stops and false requests video, both with the same device flag 0x01.
        if (bmute) {
            mTbConfMgr.MediaStopVideo(0x01);
        } else {
            mTbConfMgr.MediaReqVideo(0x01);
        }
    }

    @Override
    public boolean isVideoInputDevice() {
        // Returns the negation of the self user's USB video flag.
        return (!mTbConfMgr.ConfGetSelfUserInfo().IsVideoEnabled_USB());
    }

    @Override
    public void switchCamera() {
        mMultiVideoModule.switchCamera();
    }

    @Override
    public int bindLocalVideoView(ViewGroup parent) {
        // The bind, unbind, play, stop, scale, pause and resume calls pass straight through; their
        // int results come unchanged from MultiVideoModule.
        return mMultiVideoModule.bindLocalVideoView(parent);
    }

    @Override
    public int unbindLocalVideoView() {
        return mMultiVideoModule.unbindLocalVideoView();
    }

    @Override
    public int bindVideoView(short uid, int channelID, ViewGroup parent) {
        return mMultiVideoModule.bindVideoView(uid, channelID, parent);
    }

    @Override
    public int unbindVideoView(short uid, int channelID) {
        return mMultiVideoModule.unbindVideoView(uid, channelID);
    }

    @Override
    public int playVideo(short uid, int channelID) {
        return mMultiVideoModule.playVideo(uid, channelID);
    }

    @Override
    public int stopVideo(short uid, int channelID) {
        return mMultiVideoModule.stopVideo(uid, channelID);
    }

    @Override
    public int setScaleType(short uid, int channelID, int scaleType) {
        return mMultiVideoModule.setScaleType(uid, channelID, scaleType);
    }

    @Override
    public int resumeVideo(short uid, int channelID) {
        return mMultiVideoModule.resumeVideo(uid, channelID);
    }

    @Override
    public int pauseVideo(short uid, int channelID) {
        return mMultiVideoModule.pauseVideo(uid, channelID);
    }

    @Override
    public void setVideoSplitMode(int mode) {
        // The split mode goes straight to the conference manager without being checked.
        mTbConfMgr.ConfMobileSetVideoSplitMode(mode);
    }

    @Override
    public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short uid,
                                                            int nChannelId, byte byDevType, int nRet) {
        // With multi-video support the result is not forwarded and false is returned.
        if (mVideoUIModuleConfig.isSupportMuiltVideos()) {
            return false;
        }
        mMultiVideoModule.TbConfMobileMediaEv_OnRecvSubVideoResult(uid,
                nChannelId, byDevType, nRet);
        return true;
    }

    @Override
    public boolean TbConfMobileMediaEv_OnVideoSend(short uid, int nChannelId,
                                                   boolean bSendData) {
        // The module is told first. The two arguments of modifySelfConfOperation then swap, so the
        // same 1024 value moves from one side to the other depending on bSendData.
        mMultiVideoModule.TbConfMobileMediaEv_OnVideoSend(uid, nChannelId,
                bSendData);
        if (bSendData) {
            mVideoUIModuleConfig.modifySelfConfOperation(0L,
                    1024L);
        } else {
            mVideoUIModuleConfig.modifySelfConfOperation(
                    1024L, 0L);
        }
        return true;
    }

    @Override
    public boolean TbConfSink_OnMyVideoReqRejectByHost(byte byDevType,
                                                       int nChannelId, int nMaxSendCount) {
        // Parameters are ignored; the delegate always gets tip 4.
        if (mITBUIVideoDelegate != null) {
            mITBUIVideoDelegate
                    .TBUIVideoDelegate_ShowTip(4);
        }
        return true;
    }

    @Override
    public boolean TbConfMobileMediaEv_OnHostVideoPollStatus(boolean bStart) {
        // Uses the reverse mapping of OnVideoSend: a poll start makes the same call as stopping
        // sending.
        if (bStart) {
            mVideoUIModuleConfig.modifySelfConfOperation(
                    1024L, 0L);
        } else {
            mVideoUIModuleConfig.modifySelfConfOperation(0L,
                    1024L);
        }
        return true;
    }

    @Override
    public boolean TbConfMobileMediaEv_OnCheckDownBitrateChange(
            int currentBitrate, String pData, int screenMode) {
        // The threshold is 40 when screenMode is 4 and 50 otherwise. Example: 45 in mode 4 shows
        // no tip, while 45 in any other mode shows tip 1.
        if (((4 == screenMode) && (currentBitrate < 40))
                || ((4 != screenMode) && (currentBitrate < 50))) {
            if (mITBUIVideoDelegate != null) {
                mITBUIVideoDelegate.TBUIVideoDelegate_ShowTip(1);
            }
        }
        // The bitrate listener gets every report, whether or not a tip was shown.
        if (muiVideoBitrateListener != null) {
            muiVideoBitrateListener
                    .UIVideoBitrate_OnCheckDownBitrateCurrentBitrate(
                            currentBitrate, pData, screenMode);
        }
        return true;
    }

    @Override
    public boolean TbConfMobileMediaEv_OnCheckUpBitrateChange(int newBitrate,
                                                              int newWidth, int newHeight) {
        // The encode result is ignored and this always returns false. A bitrate of 0 here closes
        // the camera, and -1 only stores the size with 512.
        _setVideoEncdeoParams(newWidth, newHeight, newBitrate);
        if (muiVideoBitrateListener != null) {
            muiVideoBitrateListener
                    .UIVideoBitrate_OnCheckUpBitrateChangeBitrate(newBitrate,
                            newWidth, newHeight);
        }
        return false;
    }

    @Override
    public boolean OnUserVideoNameChanged(CTBUserEx user, int nChannelId) {
        // Name changes go only to the delegate, not to the multi-video module.
        if (mITBUIVideoDelegate != null) {
            mITBUIVideoDelegate
                    .TBUIVideoDelegate_UserVideoNameChanged(user, nChannelId);
        }
        return true;
    }

    // ---------------------------------IMultiVideoModuleSink---------

    @Override
    public void IMultiVideoModuleSink_OnCameraOpenEnabled(boolean bRet) {
        // The bitrate listener hears the raw result first. Then the delegate shows tip 3 on
        // success or tip 5 on failure.
        if (muiVideoBitrateListener != null) {
            muiVideoBitrateListener
                    .UIVideoBitrate_OnCameraOpenEnabled(bRet);
        }
        if (mITBUIVideoDelegate != null) {
            if (bRet) {
                mITBUIVideoDelegate
                        .TBUIVideoDelegate_ShowTip(3);
            } else {
                mITBUIVideoDelegate
                        .TBUIVideoDelegate_ShowTip(5);
            }
        }
    }

    @Override
    public void IMultiVideoModuleSink_OnCameraPreview(int nWidth, int nHeight) {
        // Preview size goes only to the camera listener, if set.
        if (muiVideoCameraListener != null) {
            muiVideoCameraListener.IUIVideoCamera_OnCameraPreview(nWidth,
                    nHeight);
        }
    }

    @Override
    public void IMultiVideoModuleSink_OnCameraStopPreview() {
        if (muiVideoCameraListener != null) {
            muiVideoCameraListener
                    .IUIVideoCamera_OnCameraStopPreview();
        }
    }

    /**
     * 是否允许配置视频的创建参数
     *
     * @return false when the video may not be sent with these parameters
     */
    private boolean _setVideoEncdeoParams (int nMobileWidth, int nMobile_Height,
                                           int nBitrate_Kbps)
    {
        // Has three outcomes. Bitrate -1 stores the size, returns false and never updates the
        // encoder. Bitrate 0 resets the config, stops video and returns false. Any other changed
        // value is stored and pushed to the conference manager. Unchanged values return true with
        // no call.
        boolean bCanSend=true;
        CapVideoConfigure pCapConfig = TBUIVideoModel.getInstance()
                .getVideoUIModuleConfig().getCapVideoConfig();
        LOG.debug("_setVideoEncdeoParams,bitrate = " + nBitrate_Kbps
                + ",width = " + nMobileWidth + ",height = "
                + nMobile_Height);
        // The stored bitrate is 512 rather than -1, so the next comparison is against 512.
        if (-1 == nBitrate_Kbps) {
            pCapConfig.nWidth = nMobileWidth;
            pCapConfig.nHeight = nMobile_Height;
            pCapConfig.nBitRate = 512;

            bCanSend = false;
            return bCanSend;
        }
        if (pCapConfig.nWidth != nMobileWidth
                || pCapConfig.nHeight != nMobile_Height
                || pCapConfig.nBitRate != nBitrate_Kbps) {
            // Zero bitrate resets capture to 640x480 at 512 and stops the camera through
            // videoInputDevice(true) before showing tip 2.
            if (0 == nBitrate_Kbps) {
                LOG.debug("_setVideoEncdeoParams, bitrate is so low,close camera");
                pCapConfig.nWidth = 640;
                pCapConfig.nHeight = 480;
                pCapConfig.nBitRate = 512;
                videoInputDevice(true);
                bCanSend = false;
                if (mITBUIVideoDelegate != null) {
                    mITBUIVideoDelegate.TBUIVideoDelegate_ShowTip(2);
                }
                return bCanSend;
            } else {
                // The config is updated before the encoder call, which also reads FPS, stream
                // type, codec and rotation from it. Example: 640x480@512 with (320,240,128) stores
                // and sends 320x240@128.
                pCapConfig.nWidth = nMobileWidth;
                pCapConfig.nHeight = nMobile_Height;
                pCapConfig.nBitRate = nBitrate_Kbps;
                mTbConfMgr.MediaUpdateEncodeParam(
                        1, pCapConfig.nWidth,
                        pCapConfig.nHeight, pCapConfig.nFPS,
                        pCapConfig.nBitRate, pCapConfig.StreamType,
                        pCapConfig.CodecType, pCapConfig.nSpinDegree);

                bCanSend = true;
            }
        }

        return bCanSend;
    }
}
