package com.dorraria.video;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.dorraria.base.enumeration.EBLocalVideoOpened;
import com.dorraria.base.enumeration.EBVideoSubscribe;
import com.dorraria.helpers.StateFlags;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;
import com.dorraria.video.subscribeVideo.SubscribeVideoManager;
import com.tb.conf.api.struct.CTBUserEx;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renmelio.conf.callback.UserEventCallback;
import renmelio.conf.view.ToolbarController;
import renmelio.facade.SdkManager;
import tb.tbconfsdk.R;

/**
 * The video pane's controller: takes the SDK video module's events (own camera on/off, remote
 * videos opened/closed, tips), binds the own camera and the subscribed remote video into the
 * user views, and keeps the split-screen flags (bit 1 own video, 2 remote video, 512 own video
 * shown).
 */
public class VideoController implements UserEventCallback, UserView.GestureCallback,
		SubscribeVideoManager.PresenterCallback, View.OnClickListener {

	public interface VideoCallback {
		void onShowSplitScreen(int mode, boolean force);

		/** Own video rejected by the host. */
		void onVideoLimitReached();

		void clearPendingSwitch();

		/** A tile went full size. */
		void onDoubleTap();

		/** The camera could not be opened. */
		void onShowDialog();

		/** Shows or hides the bad-network notice. */
		void setMenuPopupVisible(boolean visible);
	}

	private static final int MSG_INPUT_DEVICE = 5;

	private final StateFlags splitState;
	private final SubscribeVideoManager subscribeManager = new SubscribeVideoManager();
	private UserViewsContainer container = null;
	private ToolbarController toolbar = null;
	private VideoCallback callback = null;
	private boolean cameraOpen = false;
	private boolean localPreviewOpen = true;
	private boolean inputDeviceChanging = false;
	private final Logger log = LoggerFactory.getLogger(VideoController.class);
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_INPUT_DEVICE) {
				inputDeviceChanging = false;
			}
			return true;
		}
	});

	public VideoController(StateFlags splitState) {
		this.splitState = splitState;
		subscribeManager.setPresenterCallback(this);
	}

	public void setContainer(UserViewsContainer container) {
		this.container = container;
	}

	public void setToolbar(ToolbarController toolbar) {
		this.toolbar = toolbar;
	}

	public void setCallback(VideoCallback callback) {
		this.callback = callback;
	}

	/** The own uid is known (joined). */
	public void onStatusChanged(short selfId) {
		subscribeManager.setSelfId(selfId);
	}

	/** The presenter changed from oldId to newId. */
	public void onPermissionChanged(short oldId, short newId) {
		subscribeManager.setPresenterId(newId);
		CTBUserEx presenter = SdkManager.getInstance().getLayoutModule().getUser(newId);
		subscribeManager.onModifyPresenter(oldId, newId, presenter == null ? -1 : presenter.nPrimaryChannelId);
	}

	/** The host changed from oldId to newId. */
	public void onOwnershipChanged(short oldId, short newId) {
		subscribeManager.setHostId(newId);
	}

	/** Subscribes the video picked from the video list. */
	public void addItem(ConfVideosEvent.CVideoInfoItem item) {
		subscribeManager.switchToItem(item);
	}

	/** Whether remote video is received at all. */
	public void setSubscribe(boolean subscribe) {
		subscribeManager.setEnabled(subscribe);
	}

	/** Turns the own camera (preview and sending) on or off; repeated switches within 500 ms are ignored. */
	public void setEnabled(boolean open) {
		if (inputDeviceChanging) {
			log.debug("setEnabled, video input device is changing");
			return;
		}
		inputDeviceChanging = true;
		localPreviewOpen = open;
		if (open) {
			openLocalPreview();
		} else {
			closeLocalPreview();
		}
		// the video module stops sending when told true
		toolbar.setFullscreen(!open);
		handler.removeMessages(MSG_INPUT_DEVICE);
		handler.sendEmptyMessageDelayed(MSG_INPUT_DEVICE, 500);
	}

	/** Frees the camera (for taking a picture). */
	public void reset() {
		if (localPreviewOpen && toolbar != null) {
			toolbar.getCount();
		}
	}

	/** Gives the camera back to the own video tile. */
	public void startVideo() {
		if (localPreviewOpen && toolbar != null && container.getLocalVideoView() != null) {
			toolbar.getHeightOf(container.getLocalVideoView());
		}
	}

	/** A user joined the call: a video it already sends is shown (not while no video module is set). */
	public boolean addUser(CTBUserEx user) {
		if (user == null || toolbar == null) {
			return false;
		}
		int channel = user.GetPrimaryVideoChannelID();
		if (channel >= 0 && user.IsVideoEnabled(channel)) {
			subscribeManager.onVideoAdded(user, channel);
		}
		return true;
	}

	/** The call ended: its video tiles go. */
	public void release() {
		handler.removeMessages(MSG_INPUT_DEVICE);
		inputDeviceChanging = false;
		container.clearRes();
	}

	/** Leaves full-size display. */
	public void stop() {
		container.clearFullScreenView();
	}

	private void openLocalPreview() {
		EventBus.getDefault().post(new EBLocalVideoOpened(true));
		UserView view = container.addLocalVideoView(this, this);
		int result = toolbar.getHeightOf(view);
		log.debug("openLocalPreview, bind local video: " + result);
		view.setIsCameraOpenSucess(cameraOpen);
		splitState.setFlagsMasked(1 | 512, 0);
		showLayout();
	}

	private void closeLocalPreview() {
		EventBus.getDefault().post(new EBLocalVideoOpened(false));
		UserView view = container.getLocalVideoView();
		toolbar.getCount();
		if (view != null) {
			container.removeView(view);
		}
		splitState.setFlagsMasked(0, 1 | 512);
		showLayout();
	}

	private void showLayout() {
		if (container.getListVideoViewParentCount() > 0) {
			splitState.setFlagsMasked(2, 0);
		} else {
			splitState.setFlagsMasked(0, 2);
		}
		if (callback != null) {
			callback.onShowSplitScreen(splitState.getStateCode(), false);
		}
	}

	// --- the SDK video module's events ---

	/** The own camera sends: show its preview. */
	@Override
	public boolean isAllowedFor(short uid, int channelId) {
		if (localPreviewOpen) {
			openLocalPreview();
		}
		return true;
	}

	/** The own camera stopped. */
	@Override
	public boolean canAct(short uid, int channelId) {
		localPreviewOpen = false;
		closeLocalPreview();
		return true;
	}

	/** A remote video opened. */
	@Override
	public void onUserEvent(CTBUserEx user, int channelId) {
		subscribeManager.onVideoAdded(user, channelId);
	}

	/** A remote video closed. */
	@Override
	public void onUserUpdate(CTBUserEx user, int channelId) {
		subscribeManager.onVideoRemoved(user, channelId);
	}

	/** A remote video was renamed. */
	@Override
	public void onUserAdded(CTBUserEx user, int channelId) {
		subscribeManager.onVideoNameChanged(user, channelId);
	}

	@Override
	public void onUserLeft(short userId) {
	}

	@Override
	public void onUserRenamed(short userId, String newName) {
	}

	/** Tips: 3 camera opened, 5 camera failed, 4 own video rejected by the host, 6/7 network bad/good. */
	@Override
	public void onCodeEvent(int code) {
		switch (code) {
			case 3:
				cameraOpen = true;
				if (container.getLocalVideoView() != null) {
					container.getLocalVideoView().setIsCameraOpenSucess(true);
				}
				break;
			case 5:
				cameraOpen = false;
				if (callback != null) {
					callback.onShowDialog();
				}
				if (container.getLocalVideoView() != null) {
					container.getLocalVideoView().setIsCameraOpenSucess(false);
				}
				break;
			case 4:
				if (callback != null) {
					callback.onVideoLimitReached();
				}
				break;
			case 6:
			case 7:
				if (callback != null) {
					callback.setMenuPopupVisible(code == 6);
				}
				break;
			default:
				break;
		}
	}

	// --- subscription of the presenter's video ---

	@Override
	public void onPresenterAdded(short userId, int channelId) {
		if (container.getListVideoViewParentCount() == 0) {
			UserView view = container.addUserView(userId, "", this);
			int result = toolbar.getUserViewFlag(userId, channelId, view);
			if (result == 0) {
				// subscribes the stream and plays it into the tile
				result = toolbar.getRole(userId, channelId);
				toolbar.getUserFlagAt(userId, channelId, 1);
				if (result == 0) {
					EventBus.getDefault().post(new EBVideoSubscribe(userId, channelId, true));
				}
			}
			log.debug("onPresenterAdded, " + userId + "," + channelId + ": " + result);
		}
		showLayout();
	}

	@Override
	public void onPresenterRemoved(short userId, int channelId) {
		// stops and unsubscribes the stream, then unbinds the tile
		int result = toolbar.getStatus(userId, channelId);
		if (result == 0) {
			EventBus.getDefault().post(new EBVideoSubscribe(userId, channelId, false));
			toolbar.getUserFlag(userId, channelId);
			if (container.isFullScreenShow() && "remote".equals(container.getFullScreenView().getTag())
					&& callback != null) {
				callback.clearPendingSwitch();
			}
			container.clearUserView();
			showLayout();
		}
	}

	// --- gestures on the tiles ---

	@Override
	public boolean onDoubleTap(MotionEvent event, View view) {
		if (0 == splitState.getModeFlags() && 1 == container.getChildCount()) {
			return false;
		}
		boolean full = !container.isFullScreenShow();
		if (full) {
			toolbar.setLayout(1);
		}
		if (callback != null) {
			callback.onDoubleTap();
		}
		container.OnDoubleTap(view, full);
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event, View view) {
		return false;
	}

	@Override
	public boolean onFlingRight(UserView view) {
		return "remote".equals(view.getTag());
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_change_camera_id) {
			toolbar.refresh();
		}
	}
}
