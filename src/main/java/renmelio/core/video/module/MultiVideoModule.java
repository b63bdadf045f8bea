/*
 * Bridges the conference SDK, the local camera view and UI callers for multi-party video. SDK
 * callbacks fill a subscribable list in SubscribeMultiVideoEvent and toggle the encode flag. UI
 * calls bind views through VideoViewManager and turn play, pause, resume and stop into subscribe
 * or unsubscribe requests on that same helper. Local preview events from LocalVideoView feed
 * VideoEncodeMoudule and are echoed to IMultiVideoModuleSink. setVideoViewManager must run before
 * any bind, unbind, play or stop call. unInitMoudule must run before destroyRes, which nulls the
 * helpers that unInitMoudule uses.
 */
package renmelio.core.video.module;

import android.view.Surface;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.struct.CameraConfig;
import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;
import renmelio.struct.video.MultiVideoInfo;

public class MultiVideoModule implements
		LocalVideoView.IVideoPreviewSink,
		MultyVideoView.IMultyVideoSurfaceViewListener,
		MultyVideoView.IMultyVideoPlayListener {

	public interface IMultiVideoModuleSink {
		void IMultiVideoModuleSink_OnCameraPreview(int w, int h);

		void IMultiVideoModuleSink_OnCameraStopPreview();

		void IMultiVideoModuleSink_OnCameraOpenEnabled(boolean isOpened);
	}

	/**
	 * Optional observer for preview start, preview stop and camera-open events; every use is
	 * null-checked.
	 */
	private IMultiVideoModuleSink mIMultiVideoModuleSink = null;

	/**
	 * Holds both the subscribable list filled by SDK callbacks and the subscribed records created
	 * by playVideo; every remote-video method routes through it.
	 */
	private SubscribeMultiVideoEvent msubscribeMultiVideoEvent = null;

	/**
	 * Cleared by unInitMoudule. After that, getLocalVideoView returns null, and
	 * setVideoViewManager must be called again before the bind, unbind, play or stop methods,
	 * which use this field directly.
	 */
	private VideoViewManager mVideoViewManager = null;

	private TBConfMgr mTbConfMgr = null;

	private VideoEncodeMoudule mVideoEncodeMoudule = null;
	/**
	 * True from OnMyVideoEnabled until OnMyVideoDisabled. It decides whether preview start, send
	 * requests and rotation updates reach the encoder.
	 */
	private boolean mIsEncodeEnable = false;

	private Logger LOG = LoggerFactory.getLogger(MultiVideoModule.class);

	/**
	 * Builds its own subscription and encode helpers on the shared conference manager; the view
	 * manager and the sink are supplied later through setters.
	 */
	public MultiVideoModule(TBConfMgr confMgr) {
		mTbConfMgr = confMgr;
		msubscribeMultiVideoEvent = new SubscribeMultiVideoEvent(confMgr);
		mVideoEncodeMoudule = new VideoEncodeMoudule(mTbConfMgr);
	}

	/**
	 * Releases both helpers and drops every reference. Call it only after unInitMoudule, because
	 * that method uses the helpers this one nulls.
	 */
	public void destroyRes() {
		msubscribeMultiVideoEvent.destroyRes();
		msubscribeMultiVideoEvent = null;
		mVideoEncodeMoudule.destroyRes();
		mVideoEncodeMoudule = null;
		mTbConfMgr = null;
		mIsEncodeEnable = false;
		mIMultiVideoModuleSink = null;
	}

	/**
	 * Has no work; setup happens in the constructor and the setters.
	 */
	public void initModule() {
	}

	/**
	 * Resets per-meeting state but keeps the helpers, so the module can be used again after a new
	 * setVideoViewManager call.
	 */
	public void unInitMoudule() {
		msubscribeMultiVideoEvent.unInitModule();
		mVideoViewManager = null;
		mVideoEncodeMoudule.unInit();
		mIsEncodeEnable = false;
	}

	public void setIMultiVideoModuleSink(IMultiVideoModuleSink listener) {
		mIMultiVideoModuleSink = listener;
	}

	public void setVideoViewManager(VideoViewManager videoViewManager) {
		mVideoViewManager = videoViewManager;
	}

	// /////////////////////////Sdk callback/////////////////////////////////////
	public boolean TbConfSink_OnMeetingJoined(short nErrorcode, String strErrorDesc) {
		// The meeting and user join and leave callbacks need no action here and report success.
		return true;
	}

	public boolean TbConfSink_OnMeetingLeft() {
		return true;
	}

	public boolean TbConfSink_OnUserJoined(short nUserId, String nickName) {
		return true;
	}

	public boolean TbConfSink_OnUserLeft(short nUserId, String nickName) {
		return true;
	}

	/**
	 * Turns on local encoding. The flag is set before the camera check, so even when the view is
	 * missing or the camera is closed (the call then returns false), a later
	 * IVideoPreviewSink_OnCameraPreview still starts capture and encoding. A second call while
	 * encoding is already enabled only logs and returns false.
	 */
	public boolean OnMyVideoEnabled(byte byDevType, int nChannel) {
		boolean ret = false;
		if (mIsEncodeEnable) {
			LOG.error("OnMyVideoEnabled, has encode");
		} else {
			mIsEncodeEnable = true;
			if (getLocalVideoView() != null) {
				if (!getLocalVideoView().getCameraStatus()) {
					LOG.error("OnMyVideoEnabled, camera not open");
				} else {
					CameraConfig cameraConfig = getLocalVideoView()
							.getCameraConfig();
					if (mIsEncodeEnable) {
						// Frame capture starts at the size the camera was configured with, before
						// the encoder starts.
						getLocalVideoView().startCapturePreviewFrameData(
								cameraConfig.width, cameraConfig.height);
						mVideoEncodeMoudule.startEncode();
					}
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Stops encoding and clears the flag. If encoding was not enabled, it logs and returns false
	 * without doing anything.
	 */
	public boolean OnMyVideoDisabled(byte byDevType, int nChannel) {
		boolean ret = false;
		if (!mIsEncodeEnable) {
			LOG.error("OnMyVideoDisabled, not encode");
		} else {
			if (mVideoEncodeMoudule != null) {
				mVideoEncodeMoudule.stopEncode();
			}
			mIsEncodeEnable = false;
			ret = true;
		}
		return ret;
	}

	/**
	 * Records a remote video as subscribable under data type 1. A duplicate user and channel pair
	 * returns false and is not added again. bindVideoView and playVideo can succeed for a pair
	 * only after this call.
	 */
	public boolean OnUserVideoEnabled(short nUserId, String nickName,
			byte byDevType, int nChannel) {
		boolean ret = true;
		if (msubscribeMultiVideoEvent.findCanSubScribeVideo(nUserId, nChannel)) {
			LOG.error("OnUserVideoEnabled,has add can subscribe queue");
			ret = false;
		} else {
			// data type 1: multi video
			msubscribeMultiVideoEvent.addCanSubscibeVideo(nUserId, nChannel,
					1,
					byDevType);
		}
		return ret;
	}

	/**
	 * Removes the pair from the subscribable list, returning false if the pair was never added.
	 */
	public boolean OnUserVideoDisabled(short nUserId, String nickName,
			byte byDevType, int nChannel) {
		boolean ret = true;
		if (!msubscribeMultiVideoEvent
				.findCanSubScribeVideo(nUserId, nChannel)) {
			ret = false;
		} else {
			msubscribeMultiVideoEvent.removeCanSubscibeVideo(nUserId, nChannel,
					1,
					byDevType);
		}
		return ret;
	}

	public boolean OnMyVideoStatusChanged(byte byDevType, int nChannel) {
		// No action; reports success.
		return true;
	}

	public boolean TbConfMobileMediaEv_OnRecvSubVideoResult(short nUserId,
			int nChannelId, byte byDevType, int nErrorCode) {
		return true;
	}

	/**
	 * While encoding is enabled, the conference side starts the encoder with true and stops it
	 * with false. While encoding is disabled, neither happens.
	 */
	public boolean TbConfMobileMediaEv_OnVideoSend(short nUserId,
			int nChannelId, boolean bSendData) {
		if (mIsEncodeEnable && bSendData) {
			mVideoEncodeMoudule.startEncode();
		} else if (mIsEncodeEnable) {
			mVideoEncodeMoudule.stopEncode();
		}
		return true;
	}

	// ////////////////////////////////MultyVideoSurfaceView Listener////////////////////////////////////
	@Override
	public void MultyVideoSurfaceView_OnSurfaceViewCreated(Surface surface,
			int videoType, short nUserId, int nFrameId) {
		// Surface creation and destruction go to the subscription helper with the same user, frame
		// and type keys, but in a different argument order: user, frame, type.
		msubscribeMultiVideoEvent.OnSurfaceViewCreated(surface, nUserId,
				nFrameId, videoType);
	}

	@Override
	public void MultyVideoSurfaceView_OnSurfaceViewDestroyed(int videoType,
			short nUserId, int nFrameId) {
		msubscribeMultiVideoEvent.OnSurfaceViewDestroyed(nUserId, nFrameId,
				videoType);
	}

	// /////////////////////////IMultyVideoPlayListener////////////////////////
	@Override
	public void IMultyVideoPlayListener_OnMediaStartPlayVideo(Surface surface,
			int videoType, short nUserId, int nFrameId, int videoDevType) {
		// Play events from the view go straight to the subscription helper, with the arguments
		// reordered to user, frame, type and device type.
		msubscribeMultiVideoEvent.startPlayMultyVideo(surface, nUserId,
				nFrameId, videoType, videoDevType);
	}

	@Override
	public void IMultyVideoPlayListener_OnMediaUpdateRenderWindow(Surface surface,
			int videoType, short nUserId, int nFrameId, int videoDevType) {
		msubscribeMultiVideoEvent.updateMultyVideoWindow(surface, nUserId,
				nFrameId, videoType, videoDevType);
	}

	@Override
	public void IMultyVideoPlayListener_OnMediaStopPlayVideo(int videoType, short nUserId,
			int nFrameId, int videoDevType) {
		// No surface is passed when stopping.
		msubscribeMultiVideoEvent.stopPlayMultyVideo(null, nUserId, nFrameId,
				videoType, videoDevType);
	}

	// ///////////IVideoPreviewSink///////////////////
	@Override
	public void IVideoPreviewSink_OnCameraPreview(int w, int h, int nSpinDegree) {
		// The encoder learns the new preview size and rotation first. Capture and encoding start
		// at that size only while encoding is enabled, and then the optional sink is notified.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerPreview(w, h, nSpinDegree);
		if (mIsEncodeEnable) {
			getLocalVideoView().startCapturePreviewFrameData(w, h);
			mVideoEncodeMoudule.startEncode();
		}
		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_OnCameraPreview(w, h);
		}
	}

	@Override
	public void IVideoPreviewSink_OnCameraStopPreview() {
		// Mirrors the preview start: notify the encoder, stop encoding if it is enabled, then
		// notify the sink.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerStopPreview();
		if (mIsEncodeEnable) {
			mVideoEncodeMoudule.stopEncode();
		}
		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink.IMultiVideoModuleSink_OnCameraStopPreview();
		}
	}

	@Override
	public void IVideoPreviewSink_OnCameraPreviewFrame(byte[] data) {
		// Every preview frame goes to the encoder, whatever the encode flag says.
		mVideoEncodeMoudule.IVideoPreviewSink_OnCamerPreviewFrame(data);
	}

	@Override
	public void IVideoPreviewSink_OnCameraOpenEnabled(boolean isOpened) {

		if (mIMultiVideoModuleSink != null) {
			mIMultiVideoModuleSink
					.IMultiVideoModuleSink_OnCameraOpenEnabled(isOpened);
		}
	}

	@Override
	public void IVideoPreviewSink_OnUpdateSpinDegree(int nSpinDegree) {
		// Rotation changes reach the encoder only while encoding is enabled.
		if (mIsEncodeEnable) {
			mVideoEncodeMoudule
					.IVideoPreviewSink_OnUpdateSpinDepinDegreegree(nSpinDegree);
		}
	}

	// ////////////////////////////Video Ui Module Interface/////////////////////////
	// Return codes: 0 success, 1 invalid parameter, 3 not subscribable/subscribed,
	// 4 video view not found, 5 already subscribing, 6 not subscribing
	public void setCameraResolution(int width, int height) {
		// These camera calls do nothing when no view manager or local view is set.
		if (getLocalVideoView() != null) {
			getLocalVideoView().setCameraResolution(width, height);
		}
	}

	public void switchCamera() {
		if (getLocalVideoView() != null) {
			getLocalVideoView().switchCamera();
		}
	}

	/**
	 * Returns 1 for a null parent, otherwise the view manager's code. On 0, the camera opens with
	 * the width and height from the source configuration held by the TBUIVideoModel singleton,
	 * overwriting the camera config's size. Preview start then arrives through
	 * IVideoPreviewSink_OnCameraPreview.
	 */
	public int bindLocalVideoView(ViewGroup parentView) {
		int nRet;
		if (parentView == null) {
			nRet = 1;
		} else {
			nRet = mVideoViewManager.bindLocalVideoView(parentView, this);
			if (nRet == 0) {
				// start preview
				VideoUIModuleConfig videoUIModuleConfig = TBUIVideoModel
						.getInstance().getVideoUIModuleConfig();
				VideoSrcConfigure videoSrcConfigure = videoUIModuleConfig
						.getVideoSrcConfig();
				CameraConfig cameraConfig = getLocalVideoView()
						.getCameraConfig();
				cameraConfig.width = videoSrcConfigure.nWidth;
				cameraConfig.height = videoSrcConfigure.nHeight;
				getLocalVideoView().openCamera(cameraConfig);
			}
		}
		return nRet;
	}

	/**
	 * Closes the camera only when the view manager reports 0.
	 */
	public int unbindLocalVideoView() {
		int nRet = mVideoViewManager.unbindLocalVideoView();
		if (nRet == 0) {
			getLocalVideoView().closeCamera();
		}
		return nRet;
	}

	public void setMonitorOriention(boolean bIsMonitorOriention) {
		LocalVideoView localVideoView = getLocalVideoView();
		if (localVideoView != null) {
			localVideoView.setMonitorOriention(bIsMonitorOriention);
		}
	}

	/**
	 * Returns 1 for a null parent, and 3 when the pair is not subscribable because
	 * OnUserVideoEnabled has not been seen for it. Otherwise it returns the view manager's result.
	 * This module is passed as both the surface listener and the play listener, so view events
	 * come back here.
	 */
	public int bindVideoView(short nUserId, int nFrameId,
			ViewGroup parentForTBView) {
		int nRet;
		if (parentForTBView == null) {
			nRet = 1;
		} else if (!msubscribeMultiVideoEvent.findCanSubScribeVideo(nUserId,
				nFrameId)) {
			nRet = 3;
		} else {
			nRet = mVideoViewManager.bindMultyVideoView(nUserId, nFrameId,
					parentForTBView, this, this);
		}
		return nRet;
	}

	/**
	 * Returns 4 when no view is bound and 5 while a subscribed record exists, so stopVideo must
	 * come first. A paused video still counts, because pauseVideo keeps its record.
	 */
	public int unbindVideoView(short nUserId, int nFrameId) {
		int nRet;
		MultyVideoView multyVideoView = mVideoViewManager
				.findMultyVideoViewByUidAndChannelId(nUserId, nFrameId);
		if (multyVideoView == null) {
			nRet = 4;
		} else {
			MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
					.findSubscribeVideo(nUserId, nFrameId);
			if (multiVideoInfo != null) {
				nRet = 5;
			} else {
				nRet = mVideoViewManager.unbindMultyVideoView(nUserId, nFrameId);
			}
		}
		return nRet;
	}

	/**
	 * Checks in order: 4 for no view, 5 if a record already exists, 3 if the pair is not
	 * subscribable. A new record starts unsubscribed. The subscribe request is sent here only if
	 * the view's surface already exists; otherwise the record is stored with its flag false.
	 * startPlay runs in both cases, and the record is added after it.
	 */
	public int playVideo(short nUserId, int nFrameId) {
		int nRet = 0;
		MultyVideoView multyVideoView = mVideoViewManager
				.findMultyVideoViewByUidAndChannelId(nUserId, nFrameId);
		if (multyVideoView == null) {
			nRet = 4;
		} else {
			MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
					.findSubscribeVideo(nUserId, nFrameId);
			if (multiVideoInfo != null) {
				nRet = 5;
			} else {
				MultiVideoInfo canExistInfo = msubscribeMultiVideoEvent
						.getCanSubScribeVideoInfo(nUserId, nFrameId);
				if (canExistInfo == null) {
					nRet = 3;
				} else {
					MultiVideoInfo subscribeVideo = new MultiVideoInfo(nUserId,
							nFrameId, canExistInfo.getDevType(), false);
					if (multyVideoView.isSurfaceCreate()) {
						subscribeVideo.setSubscribe(true);
						msubscribeMultiVideoEvent.subscribeVideo(nUserId, nFrameId,
								canExistInfo.getDevType());
					}
					multyVideoView.startPlay();

					msubscribeMultiVideoEvent
							.addSubscibeVideo(subscribeVideo);
				}
			}
		}
		return nRet;
	}

	/**
	 * Removes the record, then unsubscribes and stops the view. The unsubscribe request is sent
	 * even for a paused video. Returns 4 for no view and 3 for no record.
	 */
	public int stopVideo(short nUserId, int nFrameId) {
		int nRet;
		MultyVideoView multyVideoView = mVideoViewManager
				.findMultyVideoViewByUidAndChannelId(nUserId, nFrameId);
		if (multyVideoView == null) {
			nRet = 4;
		} else {
			MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
					.findSubscribeVideo(nUserId, nFrameId);
			if (multiVideoInfo == null) {
				nRet = 3;
			} else {
				msubscribeMultiVideoEvent
						.removeSubscibeVideo(multiVideoInfo);
				msubscribeMultiVideoEvent.unSubscribeVideo(nUserId, nFrameId,
						multiVideoInfo.getDevType());
				multyVideoView.stopPlay();
				nRet = 0;
			}
		}
		return nRet;
	}

	/**
	 * Returns 3 with no record and 5 if already subscribed. If the surface does not exist yet, it
	 * returns 0 and changes nothing. The view lookup has no null check, so a recorded pair's view
	 * must still be bound.
	 */
	public int resumeVideo(short nUserId, int nFrameId) {
		int nRet;
		MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
				.findSubscribeVideo(nUserId, nFrameId);
		if (multiVideoInfo == null) {
			nRet = 3;
		} else {
			MultyVideoView multyVideoView = mVideoViewManager
					.findMultyVideoViewByUidAndChannelId(nUserId, nFrameId);
			if (multyVideoView.isSurfaceCreate()) {
				if (multiVideoInfo.isSubscribe()) {
					nRet = 5;
				} else {
					multiVideoInfo.setSubscribe(true);
					msubscribeMultiVideoEvent.subscribeVideo(nUserId, nFrameId,
							multiVideoInfo.getDevType());
					nRet = 0;
				}
			} else {
				nRet = 0;
			}
		}
		return nRet;
	}

	/**
	 * Keeps the record but unsubscribes and clears its flag, so resumeVideo can subscribe it
	 * again. Returns 3 for no record and 6 if already paused.
	 */
	public int pauseVideo(short nUserId, int nFrameId) {
		int nRet;
		MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
				.findSubscribeVideo(nUserId, nFrameId);
		if (multiVideoInfo == null) {
			nRet = 3;
		} else if (multiVideoInfo.isSubscribe() == false) {
			nRet = 6;
		} else {
			msubscribeMultiVideoEvent.unSubscribeVideo(nUserId, nFrameId,
					multiVideoInfo.getDevType());
			multiVideoInfo.setSubscribe(false);
			nRet = 0;
		}
		return nRet;
	}

	/**
	 * Needs a subscribed record (otherwise 3) and a bound view (otherwise 4), so a view that is
	 * bound but not yet played returns 3.
	 */
	public int setScaleType(short nUserId, int nFrameId, int nScaleType) {
		int nRet;
		MultiVideoInfo multiVideoInfo = msubscribeMultiVideoEvent
				.findSubscribeVideo(nUserId, nFrameId);
		if (multiVideoInfo == null) {
			nRet = 3;
		} else {
			MultyVideoView multyVideoView = mVideoViewManager
					.findMultyVideoViewByUidAndChannelId(nUserId, nFrameId);
			if (multyVideoView == null) {
				nRet = 4;
			} else {
				multyVideoView.setmScaleType(nScaleType);
				nRet = 0;
			}
		}
		return nRet;
	}

	// ////////////////////////////Private Method//////////////////////////////
	private LocalVideoView getLocalVideoView() {
		// Returns null when no view manager is set, so callers of this helper check its result.
		if (mVideoViewManager == null) {
			return null;
		} else {
			return mVideoViewManager.getlocalVideoView();
		}
	}
}
