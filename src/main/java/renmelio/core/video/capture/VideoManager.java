/*
 * Routes video events between the conference, the view layer and the encoder. Conference callbacks
 * update the local encoding state and the subscription list, view callbacks subscribe, render and
 * feed preview frames, and app calls bind views and start or stop remote playback. Remote streams
 * follow a fixed order: onUserVideoEnabled announces a stream before bindVideoView, the view is
 * bound before playVideo, and stopVideo runs before unbindVideoView. The codes set here are 0
 * success, 1 missing view group, 3 not subscribed or not playing, 4 view not bound, 5 already
 * playing or subscribed, and 6 already paused. setViewManager must be called before any binding,
 * and again after stop.
 */
package renmelio.core.video.capture;

import android.view.Surface;
import android.view.ViewGroup;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.core.video.camera.CameraConfig;
import renmelio.core.video.view.LocalVideoView;
import renmelio.core.video.view.MultyVideoView;
import renmelio.struct.data.DataRecord;

/**
 * 视频管理器
 */
public class VideoManager implements LocalVideoView.CaptureListener,
		MultyVideoView.RenderListener, MultyVideoView.PlayListener {
	private VideoEventListener listener = null;// 视频事件监听
	private StreamManager streamManager = null;// 视频流的管理
	private VideoViewManager viewManager = null;// 视频View的管理
	private TBConfMgr confMgr = null;// 会议管理
	private VideoCaptureController encoder = null;// 视频的编码
	/**
	 * Tracks whether the conference has enabled local video, independent of the camera; the
	 * preview callbacks start or stop the encoder only while this is true.
	 */
	private boolean encoding = false;// 是否在采集编码中
	private Logger logger = LoggerFactory.getLogger(VideoManager.class);// 日志

	/**
	 * 构造函数
	 * @param mgr 会议管理器
	 */
	public VideoManager(TBConfMgr mgr) {
		confMgr = mgr;
		streamManager = new StreamManager(confMgr);
		encoder = new VideoCaptureController(confMgr);
	}

	/**
	 * Releases the stream manager and the encoder and drops them, so no other method may be called
	 * afterwards.
	 */
	public void release() {
		streamManager.release();
		streamManager = null;
		encoder.release();
		encoder = null;
		confMgr = null;
		encoding = false;
		listener = null;
	}

	/**
	 * Unlike release, this keeps the stream manager and the encoder for reuse: the lists are
	 * emptied, the encoder is reset, and viewManager is dropped, so getLocalView returns null
	 * until setViewManager is called again.
	 */
	public void stop() {
		streamManager.clear();
		viewManager = null;
		encoder.reset();
		encoding = false;
	}

	/**
	 * 设置监听
	 * @param listener 监听
	 */
	public void setListener(VideoEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置view管理
	 * @param viewmanager view管理
	 */
	public void setViewManager(VideoViewManager viewmanager) {
		viewManager = viewmanager;
	}

	/*
	 * 是否允许共享
	 */
	public boolean allowUserStream(short uid, String username) {
		return true;
	}

	/*
	 * 是否允许本地共享
	 */
	public boolean allowLocalStream() {
		return true;
	}

	/*
	 * 是否允许远去播放
	 */
	public boolean allowUserPlay(short uid, String username) {
		return true;
	}

	/*
	 * 是否允许静音
	 */
	public boolean allowUserMute(short uid, String username) {
		return true;
	}

	/**
	 * 响应我自己的视频启用
	 */
	public boolean onMyVideoEnabled(byte nStreamID, int nVideoStreamType) {
		boolean bRet = false;
		if (encoding) {
			logger.error("OnMyVideoEnabled, has encode");
		} else {
			// The flag is set before the camera check, so it stays true even when this method
			// returns false. Example: video enabled while the camera is closed returns false; when
			// the preview starts later, onPreviewStarted sees encoding true, sets the encode size
			// and starts the encoder. A second call while encoding also returns false.
			encoding = true;
			LocalVideoView local = getLocalView();
			if (null != local) {
				if (local.getCameraStatus()) {
					CameraConfig config = local.getCameraConfig();
					if (encoding) {
					    local.setEncodeSize(config.width, config.height);
					    encoder.startEncode();
					}
					bRet = true;
				} else {
					logger.error("OnMyVideoEnabled, camera not open");
				}
			}
		}
		return bRet;
	}

	/**
	 * 响应我自己的视频停用
	 */
	public boolean onMyVideoDisabled(byte nStreamID, int nVideoStreamType) {
		boolean bRet = false;
		// Stops the encoder and clears the flag only if encoding was on; otherwise it returns
		// false and changes nothing.
		if (!encoding) {
			logger.error("OnMyVideoDisabled, not encode");
		} else {
			if (null != encoder) {
			    encoder.stopEncode();
			}
			encoding = false;
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 响应用户的视频启用
	 */
	public boolean onUserVideoEnabled(short nID, String name, byte nStreamID,
			int nVideoStreamType) {
		boolean bRet = true;
		// nVideoStreamType is stored as the record's channel, so later lookups by channel id find
		// the record under that value; the stream id is kept for the later subscribe call. A
		// repeat announcement for the same user and type returns false.
		if (streamManager.hasSubscription(nID, nVideoStreamType)) {
			logger.error("OnUserVideoEnabled,has add can subscribe queue");
			bRet = false;
		} else {
			streamManager.addSubscription(nID, nVideoStreamType, 1, nStreamID);
		}
		return bRet;
	}

	/**
	 * 响应用户的视频停用
	 */
	public boolean onUserVideoDisabled(short nID, String name, byte nStreamID,
			int nVideoStreamType) {
		boolean bRet = true;
		// Returns false when nothing was announced; otherwise removes the record that matches
		// user, type and stream id.
		if (!streamManager.hasSubscription(nID, nVideoStreamType)) {
			bRet = false;
		} else {
			streamManager.removeSubscription(nID, nVideoStreamType, 1,
					nStreamID);
		}
		return bRet;
	}

	public boolean onScreenShareEnabled(byte nStreamID, int nVideoStreamType) { 
		return true;
	}

	/**
	 * 远程流添加
	 */
	public boolean onRemoteStreamAdded(short nUserID, int nChannelID,
			byte nStreamID, int nVideoStreamType) {
		return true;
	}

	/**
	 * 远程流变化
	 */
	public boolean onRemoteMuteChanged(short nUserID, int nChannelID,
			boolean bPublishing) {
		// Publishing state controls the local encoder only while a local encoding session is active.
		if(encoding && bPublishing){
			encoder.startEncode();
		}else if(encoding){
			encoder.stopEncode();
		}
		return true;
	}

	/************************************************************************/
	/* view manager 回调                                                     */
	/************************************************************************/
	@Override
	public void onSurfaceCreated(Surface surface, int type, short userID,
			int channelID) {
		// Completes a subscribe that playVideo put off because the surface was not ready.
		streamManager.renderUser(surface, userID, channelID, type);
	}

	@Override
	public void onSurfaceDestroyed(int type, short userID, int channelID) {
		// Unsubscribes but keeps the playing record, so the next onSurfaceCreated for this user
		// and channel subscribes again.
		streamManager.pauseRender(userID, channelID, type);
	}

	/************************************************************************/
	/* multy video回调                                                       */
	/************************************************************************/
	@Override
	public void onPlayStart(Surface surface, int dataType, short userID,
			int channelID, int scaleType) {
		streamManager.startPlay(surface, userID, channelID, dataType, scaleType);
	}

	@Override
	public void onPlayUpdate(Surface surface, int dataType, short userID,
			int channelID, int scaleType) {
		streamManager.updateWindow(surface, userID, channelID, dataType,
				scaleType);
	}

	@Override
	public void onPlayStop(int dataType, short userID, int channelID, int scaleType) {
		streamManager.stopPlay(null, userID, channelID, dataType, scaleType);
	}

	/************************************************************************/
	/* 本地view回调                                                          */
	/************************************************************************/
	@Override
	public void onPreviewStarted(int width, int height, int fps) {
		// The encoder is configured with each new preview size before any encoding starts, so a
		// restarted preview at a new size resumes encoding at that size.
		encoder.configurePreview(width, height, fps);
		if (encoding) {
			getLocalView().setEncodeSize(width, height);
			encoder.startEncode();
		}

		if (null != listener)
			listener.onVideoSizeChanged(width, height);
	}

	@Override
	public void onPreviewStopped() {
		// encoding is left true, so a later preview start resumes encoding without the conference
		// enabling video again.
		encoder.unconfigure();
		if (encoding) {
			encoder.stopEncode();
		}

		if (null != listener)
			listener.onVideoStopped();
	}

	@Override
	public void onPreviewFrame(byte[] data) {
		encoder.inputCaptureData(data);
	}

	@Override
	public void onCameraOpenEnabled(boolean enabled) {
		if (null != listener)
			listener.onCameraOpenEnabled(enabled);
	}

	@Override
	public void onSpinDegreeChanged(int spinDegree) {
		if (encoding)
			encoder.updateSpinDegree(spinDegree);
	}

	public void updateSize(int width, int height) {
		if (null != getLocalView())
			getLocalView().resize(width, height);
	}

	public void closeCamera() {
		if (null != getLocalView())
			getLocalView().closeCamera();
	}

	/************************************************************************/
	/* 所有取错误码                                                                     */
	/************************************************************************/
	/**
	 * 开始本地视频
	 */
	public int bindLocalVideoView(ViewGroup vg) {
		// Returns 1 for a null group and otherwise the view manager's result; on 0, the local
		// view's camera config takes its width and height from the shared VideoHub source config.
		int ret = 1;
		if (null == vg) {
			ret = 1;
		} else {
			ret = viewManager.bindLocalVideoView(vg, this);
			if (ret == 0) {
				VideoSrcConfigure config = VideoHub.getInstance()
						.getConfigHolder().getSrcConfig();
				CameraConfig cf = getLocalView().getCameraConfig();
				cf.width = config.nWidth;
				cf.height = config.nHeight;
				getLocalView().setCameraConfig(cf);
			}
		}
		return ret;
	}

	/**
	 * 解绑本地视频View
	 */
	public int unbindLocalVideoView() {
		int ret = viewManager.unbindLocalVideoView();
		if (ret == 0) {
			getLocalView().onUnbind();
		}
		return ret;
	}

	/**
	 * 本地禁言
	 */
	public void setLocalMute(boolean bMute) {
		LocalVideoView local = getLocalView();
		if (null != local) {
			local.setMute(bMute);
		}
	}

	/**
	 * 开始远端视频
	 */
	public int bindVideoView(short userID, int channelID, ViewGroup vg) {
		// Returns 3 unless onUserVideoEnabled has announced the stream; this object is passed to
		// the new view as both its render listener and its play listener.
		int ret = 1;
		if (null != vg) {
			if (!streamManager.hasSubscription(userID, channelID)) {
				ret = 3;
			} else {
				ret = viewManager.bindMultyVideoView(userID, channelID, vg,
						this, this);
			}
		}
		return ret;
	}

	/**
	 * 解绑远端视频View
	 */
	public int unbindVideoView(short userID, int channelID) {
		// Playing streams must be stopped first.
		int ret = 0;
		// The bound-view check comes before the playing check, so an unbound stream returns 4
		// whatever its playing state.
		MultyVideoView multy = viewManager.findMultyVideoView(userID, channelID);
		if (null == multy) {
			ret = 4; // 没有绑定
		} else if (null != streamManager.findPlaying(userID, channelID)) {
			ret = 5; // 已经订阅.
		} else {
			ret = viewManager.unbindMultyVideoView(userID, channelID);
		}
		return ret;
	}

	/**
	 * 订阅远端视频流并开始播放
	 */
	public int playVideo(short userID, int channelID) {
		// Adds a playing record and subscribes now if the surface is ready; otherwise
		// onSurfaceCreated subscribes later.
		int ret = 0;
		MultyVideoView multy = viewManager.findMultyVideoView(userID, channelID);
		if (null == multy) {
			ret = 4; // 流没有被绑定
		} else if (null != streamManager.findPlaying(userID, channelID)) {
			ret = 5;// 已经订阅
		} else {
			DataRecord data = streamManager.findSubscription(userID, channelID);
			if (null == data) {
				ret = 3; // 没有订阅
			} else {
				// The playing record copies the stream id from the subscription record;
				// startRender runs and the record is added whether or not the subscribe happened
				// now.
				DataRecord new_data = new DataRecord(userID, channelID,
						data.getByteValue(), false);
				if (multy.isSurfaceReady()) {
					new_data.setFlag(true);
					streamManager.subscribeVideo(userID, channelID,
							data.getByteValue());
				}
				multy.startRender();
				streamManager.addPlaying(new_data);
			}
		}
		return ret;
	}

	/**
	 * 退订远端视频流
	 */
	public int stopVideo(short userID, int channelID) {
		int ret = 0;
		MultyVideoView multy = viewManager.findMultyVideoView(userID, channelID);
		if (null == multy) {
			ret = 4; // 流没有被绑定.
		} else {
			// The record is removed and the stream unsubscribed even when the flag is false after
			// a pause, and then rendering stops.
			DataRecord data = streamManager.findPlaying(userID, channelID);
			if (null == data) {
				ret = 3; // 没有订阅
			} else {
				streamManager.removePlaying(data);
				streamManager.unsubscribeVideo(userID, channelID,
						data.getByteValue());
				multy.stopRender();
			}
		}
		return ret;
	}

	/**
	 * 重新订阅远端视频流
	 */
	public int resumeVideo(short userID, int channelID) {
		// A surface that is not ready quietly returns 0.
		int ret = 0;
		// Example: after pauseVideo the flag is false, so this call sets it, subscribes and
		// returns 0, and a second call returns 5. If the surface is not ready, the flag stays
		// false, the call returns 0, and onSurfaceCreated subscribes later through renderUser.
		DataRecord data = streamManager.findPlaying(userID, channelID);
		if (null == data) {
			ret = 3;// 没有订阅
		} else {
			MultyVideoView multy = viewManager.findMultyVideoView(userID,
					channelID);
			if (multy.isSurfaceReady()) {
				if (data.getFlag()) {
					ret = 5; // 已经订阅
				} else {
					data.setFlag(true);
					streamManager.subscribeVideo(userID, channelID,
							data.getByteValue());
				}
			}
		}
		return ret;
	}

	/**
	 * 取消订阅远端视频流
	 */
	public int pauseVideo(short userID, int channelID) {
		// Unsubscribes but keeps the playing record so it can resume later.
		int ret = 0;
		// Returns 3 when there is no playing record and 6 when the stream is already unsubscribed;
		// otherwise it unsubscribes and clears the flag, leaving the record for resumeVideo or
		// renderUser.
		DataRecord data = streamManager.findPlaying(userID, channelID);
		if (null == data) {
			ret = 3;
		} else {
			if (!data.getFlag()) {
				ret = 6;
			} else {
				streamManager.unsubscribeVideo(userID, channelID,
						data.getByteValue());
				data.setFlag(false);
			}
		}
		return ret;
	}

	/**
	 * 设置视频缩放类型
	 */
	public int setScaleType(short userID, int channelID, int scaleType) {
		// The playing check comes first, so a bound view that is not playing returns 3, not 4.
		int ret = 0;
		if (null == streamManager.findPlaying(userID, channelID)) {
			ret = 3; // 没有订阅
		} else {
			MultyVideoView multy = viewManager.findMultyVideoView(userID,
					channelID);
			if (null == multy) {
				ret = 4;
			} else {
				multy.setmScaleType(scaleType);
			}
		}
		return ret;
	}

	/**
	 * Null before setViewManager is called and after stop; callers such as setLocalMute and
	 * updateSize check for this.
	 */
	private LocalVideoView getLocalView() {
		if (null == viewManager)
			return null;
		return viewManager.getLocalVideoView();
	}

	public static interface VideoEventListener {
		public void onVideoSizeChanged(int width, int height);

		public void onVideoStopped();

		public void onCameraOpenEnabled(boolean enabled);
	}
}
