/*
 * Runs a conference screen that joins or creates a meeting, then lays out a video pane and a
 * whiteboard pane in a split layout. onCreate registers the event bus and the SDK layout and
 * permission callbacks, then builds the views and the toolbar. The first window focus shows a
 * waiting dialog and posts a join or create message; MessageCallback sends it to the core module.
 * onMeetingCreated turns a created meeting into a join, and a successful onMeetingJoined wires the
 * video, annotation and audio modules. Layout changes pass through applyConfMode into the shared
 * StateFlags, whose split mode updateSplitScreen applies to the layout. onMeetingLeft,
 * handleJoinFailure and onActivityResult decide whether the screen finishes, shows the error
 * screen or offers a reconnect.
 */
package com.dorraria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.resource.ResourceIds;
import com.dorraria.ant.AnnotateToolbar;
import com.dorraria.base.ConfDialogHelper;
import com.dorraria.base.NetworkNoticePopup;
import com.dorraria.base.ConfSettings;
import com.dorraria.base.enumeration.ITBBaseMarcs;
import com.dorraria.base.percentlayout.PercentRelativeLayout;
import com.dorraria.base.ui.ConfContentFramelayout;
import com.dorraria.base.ui.activity.ActivityRegistry;
import com.dorraria.base.ui.activity.BaseActivity;
import com.dorraria.base.ui.control.SplitScreenLayout;
import com.dorraria.conf.ConfLauncher;
import com.dorraria.helpers.CleanupHook;
import com.dorraria.helpers.ConfComponents;
import com.dorraria.helpers.ImagePicker;
import com.dorraria.helpers.SlidingMenuManager;
import com.dorraria.helpers.StateFlags;
import com.dorraria.json.JsonBuilder;
import com.dorraria.meeting.MeetingInfo;
import com.dorraria.video.UserViewsContainer;
import com.dorraria.video.VideoController;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;
import com.dorraria.video.subscribeVideo.event.VideoListEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.base.utils.MiscUtils;
import renmelio.facade.SdkManager;
import renmelio.conf.callback.AudioCallback;
import renmelio.conf.callback.ControlCallback;
import renmelio.conf.callback.LayoutCallback;
import renmelio.conf.callback.MenuCallback;
import renmelio.conf.callback.PermissionCallback;
import renmelio.conf.callback.StateCallback;
import renmelio.conf.callback.UserCallback;
import renmelio.conf.view.MenuProvider;
import renmelio.conf.view.ToolbarController;
import renmelio.core.confcontrol.TBMenuItem;

/**
 * Conference screen that hosts the split-screen video and whiteboard panes, the top toolbar and a
 * sliding side menu. It serves as the callback target for several SDK modules.
 */
public class ConfWithDataActivity extends BaseActivity
		implements AnnotateToolbar.ToolbarListener, ConfDialogHelper.DialogCallback,
		ConfContentFramelayout.OnDoubleTapListener, VideoController.VideoCallback, AudioCallback,
		StateCallback, UserCallback, PermissionCallback, LayoutCallback, MenuCallback, ControlCallback {

	/**
	 * Starts true and is cleared on the first window focus, so the waiting dialog and the join or
	 * create message happen once per instance.
	 */
	private boolean firstFocus = true;
	/**
	 * Starts at -1, so the first updateSplitScreen call with any other mode applies that mode
	 * instead of only logging.
	 */
	private int splitScreenMode = -1;
	/**
	 * Created in onMeetingInfo, filled from the meeting JSON, and set back to null in onDestroy.
	 */
	private MeetingInfo confData = null;
	private boolean isClosingConf = false;
	private AnnotateToolbar contentController = null;
	private UserViewsContainer userViewsContainer = null;
	private VideoController videoController = null;
	private LinearLayout toolbarContent = null;
	private Button upButton = null;
	private NetworkNoticePopup networkNoticePopup = null;
	private SplitScreenLayout splitScreenLayout = null;
	/**
	 * Shared by splitScreenLayout and videoController; applyConfMode writes its flags, and
	 * getSplitMode derives the mode that updateSplitScreen applies.
	 */
	private StateFlags splitScreenEvent = null;
	/**
	 * Created when sharePicture is first called, and cleared together with its cache in onDestroy.
	 */
	private ImagePicker docAddController = null;
	private CleanupHook cleanupHook = null;
	private SdkManager sdk = null;
	private SlidingMenuManager slidingMenuManager = null;
	private ConfComponents dialogController = null;

	/**
	 * Created during construction, so MessageCallback runs on the thread that built the activity;
	 * onDestroy removes its pending join and create messages.
	 */
	private Handler messageHandler = new Handler(new MessageCallback());

	private Logger logger = LoggerFactory.getLogger(ConfWithDataActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		EventBus.getDefault().register(this);
		// sdk must be set before initViews, which passes it to setupSlidingMenu.
		sdk = SdkManager.getInstance();
		sdk.getCoreModule().setLayoutCallback(this);
		sdk.getCoreModule().setPermissionCallback(this);
		this.dialogController = new ConfComponents(this);
		dialogController.getDialogHelper().setCallback(this);
		// The sliding menu manager has to exist before initViews sets up the menu.
		this.slidingMenuManager = new SlidingMenuManager();

		initViews();
		// initToolbar looks up views inside the layout that initViews inflates, so it has to run
		// second.
		initToolbar();
	}

	/**
	 * Configures the video module only when the SDK returns one, sends its events to
	 * videoController and makes this screen the controller's callback. Runs only after a
	 * successful join.
	 */
	private void initVideoModule() {
		String json = JsonBuilder.buildMultiVideosJson(false);
		ToolbarController controller = SdkManager.getInstance().getVideoModule();
		if (controller!=null) {
			controller.setVideoModuleConfig(json);
			controller.setVideoCaptureConfig(1, 3);
			controller.setVideoSrcConfig(2);
			controller.setEventCallback(videoController);
			videoController.setVideoModule(SdkManager.getInstance().getVideoModule());
			videoController.setCallback(this);
		}
	}

	/**
	 * Routes the AS module's state callbacks, such as onAsContentPartialHiding, to this screen,
	 * then shows the annotation toolbar built in initContentViews.
	 */
	private void initAnnotation() {
		sdk.getAsModule().setStateCallback(this);
		contentController.show();
	}

	private void registerAudioListener() {
		sdk.getAudioModule().setAudioCallback(this);
	}

	/**
	 * If the reconnect dialog is still up when the screen returns to the foreground, it is
	 * replaced by the connect-fail dialog with code -1.
	 */
	@Override
	protected void onStart() {
		if (this.dialogController != null && this.dialogController.getDialogHelper().isReconnectShowing()) {
			this.dialogController.getDialogHelper().dismissReconnectDialog();
			this.dialogController.getDialogHelper().showConnectFailDialog(-1L);
		}
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the error screen started in showAssertActivity always closes this screen.
		// The camera and gallery requests return picked documents; the camera one first switches
		// audio to call mode.
		if (ITBBaseMarcs.TB_CONF_CONFASERT_ACTIVITY_REQUESTCODE == requestCode) {
			finish();
			return;
		} else if (requestCode == ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_CAMERA) {
			stopSharePicByCamera();
			this.docAddController.handleActivityResult(this, requestCode, resultCode, data, true, sdk.getDocModule());
		} else if (ITBBaseMarcs.TB_CONF_SEND_PIC_SOURCE_TYPE_PIC == requestCode) {
			this.docAddController.handleActivityResult(this, requestCode, resultCode, data, true, sdk.getDocModule());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (this.firstFocus) {
			this.firstFocus = false;
			// A key listener that always returns true consumes every key, so the back key cannot
			// cancel the dialog helper's dialogs.
			this.dialogController.getDialogHelper().showWaiting(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});

			// When the extras hold neither key, no message is posted and the waiting dialog stays
			// open.
			Bundle bundle = getIntent().getExtras();
			// 判断是加入会议还是创建会议
			if (bundle.get("joinConf") != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = bundle.getString("joinConf");
				// The join JSON is sent as what 1 after 1000 ms; MessageCallback passes it to the
				// core module's join.
				this.messageHandler.sendMessageDelayed(msg, 1000L);
			} else if (bundle.get("createConf") != null) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = bundle.getString("createConf");
				// The create JSON is sent as what 2 after the same delay and goes to the core
				// module's create.
				this.messageHandler.sendMessageDelayed(msg, 1000L);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the launcher callback so no other meeting events are forwarded from this
		// instance.
		ConfLauncher.getInstance().setCallback(null);
		// Pending join (1) and create (2) messages are removed here so neither runs after
		// destroy.
		this.messageHandler.removeMessages(1);
		this.messageHandler.removeMessages(2);
		dismissNetworkNotice();

		if (docAddController != null) {
			docAddController.clearCache();
			docAddController = null;
		}
		if (cleanupHook != null) {
			cleanupHook.onDestroy();
			cleanupHook = null;
		}
		if (dialogController != null) {
			dialogController.release();
			dialogController = null;
		}

		confData = null;

		// Detaches the menu items from this toolbar. initToolbar likewise takes each item out of
		// any earlier parent before adding it.
		toolbarContent.removeAllViews();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is ignored while any of the dialog helper's dialogs is showing. Otherwise the first
		// back press closes an open side menu, and only a later press asks to exit.
		if (this.dialogController.getDialogHelper().getDialogCount() == 0) {
			if (KeyEvent.KEYCODE_BACK == keyCode && slidingMenuManager.getSlidingMenu().isOpen()) {
				slidingMenuManager.getSlidingMenu().close();
				ret = true;
			} else if (KeyEvent.KEYCODE_BACK == keyCode) {
				showExitDialog();
			}
		}
		// Returns true only for the press that closed the side menu.
		return ret;
	}

	/**
	 * Called from the close-or-exit dialog. isCloseConf is passed to leave unchanged, and the
	 * SDK's answer arrives later in onMeetingLeft.
	 */
	@Override
	public void onCloseOrExit(boolean isCloseConf) {
		sdk.getCoreModule().leave(isCloseConf);

		if (isCloseConf) {
			// Only closing the conference for everyone sets this flag. onMeetingLeft reads it to decide
			// between finishing the screen and showing the error screen.
			this.isClosingConf = true;
		}
	}

	/**
	 * Shows the same waiting dialog as the first focus, which cannot be cancelled with back.
	 * onMeetingJoined or onMeetingLeft dismisses it when the reconnect settles.
	 */
	@Override
	public void onReconnect() {
		this.dialogController.getDialogHelper().showWaiting(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		sdk.getCoreModule().reconnect();
	}

	/**
	 * Forwards the result to the launcher callback first. A failure closes the progress message
	 * and opens the error screen; success joins the new meeting.
	 */
	@Override
	public boolean onMeetingCreated(long errcode, String errmsg, String meetingJson) {
		if (ConfLauncher.getInstance().getCallback() != null) {
			ConfLauncher.getInstance().getCallback().onMeetingCreated(this,errcode, errmsg, meetingJson);
		}

		// errcode不为0时，显示错误提示
		if (0L != errcode) {
			this.dialogController.getMessageHelper().dismissProgress();

			showAssertActivity(errcode);
		} else {
			// 登录参数
			String username = "";
			// The password, display name and user type come from the intent extras, while the
			// meeting id, meeting password and user name come from meetingJson. Fields read before
			// a JSON failure keep their values, so if "username" is missing, the id and password
			// are set and username stays "".
			String userPwd = getIntent().getStringExtra("userPwd");

			String displayName = getIntent().getStringExtra("displayName");
			int userType = getIntent().getIntExtra("userType", 0);
			String meetingID = "";
			String meetingPassword = "";
			try {
				JSONObject ex = new JSONObject(meetingJson);
				meetingID = ex.getString("meetingId");
				meetingPassword = ex.getString("meetingPassword");
				username = ex.getString("username");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			String json = JsonBuilder.buildMeetingJson(meetingID, meetingPassword, displayName, username, userType, userPwd);
			sdk.getCoreModule().join(json);
		}

		// Returns false on both the success and the failure path.
		return false;
	}

	/**
	 * Updates the title, then copies the meeting id, topic, start time and password into confData.
	 * Other keys are ignored, and the keys are visited in the iterator's order.
	 */
	@Override
	public boolean onMeetingInfo(String json) {
		showMeetingTitle(json);
		if (confData == null) {
			confData = new MeetingInfo();
		}


		this.logger.debug("parsonJsonConfData");

		try {
			JSONObject ex = new JSONObject(json);
			Iterator it = ex.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (key.equals("meetingId")) {
					confData.meetingId = ex.getString("meetingId");
				} else if (key.equals("meetingTopic")) {
					confData.topic = ex.getString("meetingTopic");
				} else if (key.equals("meetingStartTime")) {
					confData.startTime = ex.getString("meetingStartTime");
				} else if (key.equals("meetingPassword")) {
					confData.password = ex.getString("meetingPassword");
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return false;
	}

	public MeetingInfo getConfData() {
		return confData;
	}


	@Override
	public boolean onMeetingJoined(long errcode, String errmsg, boolean bReJoin) {
		// Closes the waiting dialog opened on first focus or by onReconnect, whatever the result.
		this.dialogController.getDialogHelper().dismissWaiting();
		if (ConfLauncher.getInstance().getCallback() != null) {
			// The launcher callback gets an empty message string instead of errmsg.
			ConfLauncher.getInstance().getCallback().onMeetingJoined(this,errcode, "", bReJoin);
		}

		// Code 0 means entry succeeded. The user list's control callback is wired first, then the
		// video module, the annotation and the audio callback.
		if (0L == errcode) {
			sdk.getUserListModule().setControlCallback(this);
			initVideoModule();
			initAnnotation();
			registerAudioListener();
		} else {
			handleJoinFailure(errcode, bReJoin);
		}

		return false;
	}

	@Override
	public boolean onMeetingLeft(long errcode, String errmsg, boolean bReJoin) {
		// Hides the annotation toolbar and the waiting dialog before deciding how the screen ends.
		contentController.hide();
		this.dialogController.getDialogHelper().dismissWaiting();
		if (ConfLauncher.getInstance().getCallback() != null) {
			ConfLauncher.getInstance().getCallback().onMeetingLeft(this, errcode, errmsg, bReJoin);
		}

		this.logger.debug("TbConfNotification_OnMeetingLeft  errcode: " + errcode + "    bReJoin: " + bReJoin);
		// With bReJoin set, the screen offers a reconnect and keeps the raw errcode.
		// Compare handleJoinFailure, which adds 0x300000000 first.
		if (bReJoin) {
			showConnectFailDialog(errcode);
			return true;
		} else {
			// This single code finishes the screen directly, without the error screen.
			if (errcode == 0x100000011L) {
				finish();
				return true;
			}

			if (!isClosingConf) {
				showAssertActivity(errcode);
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Only forwards the new user to the launcher callback when one is set; the same pattern holds
	 * for onUserUpdate and onUserLeft.
	 */
	@Override
	public boolean onUserJoin(CTBUserEx user) {
		if (ConfLauncher.getInstance().getCallback() != null) {
			ConfLauncher.getInstance().getCallback().onUserJoin(this, user);
		}
		return false;
	}

	@Override
	public boolean onUserUpdate(CTBUserEx user) {
		if (ConfLauncher.getInstance().getCallback() != null) {
			ConfLauncher.getInstance().getCallback().onUserUpdate(this, user);
		}
		return false;
	}


	@Override
	public boolean onUserLeft(CTBUserEx user) {
		if (ConfLauncher.getInstance().getCallback() != null) {
			ConfLauncher.getInstance().getCallback().onUserLeft(this, user);
		}
		return false;
	}

	public void closeSlidingMenu() {
		this.slidingMenuManager.getSlidingMenu().close();
	}

	/**
	 * A repeated tap within MiscUtils' double-click window is dropped. The dialog that opens
	 * depends on whether the local user is host.
	 */
	public void showExitDialog() {
		if (MiscUtils.isDoubleClick()) {
			this.logger.debug("showExitConfDlg,isFastDoubleClick");
			return;
		}

		this.dialogController.getDialogHelper().showCloseOrExitDialog(sdk.getUserListModule().isSelfHost());
	}

	public void setVideoEnabled(boolean bCanVideo) {
		this.videoController.setLocalVideoPreview(bCanVideo);
	}

	/**
	 * Puts audio into normal mode before the video controller starts camera picture sharing.
	 */
	public void startSharePicByCamera() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The matching stopSharePicByCamera sets MODE_IN_COMMUNICATION.
		audioManager.setMode(AudioManager.MODE_NORMAL);

		this.videoController.startSharePicByCamera();
	}


	/**
	 * Puts audio back into communication mode, then stops camera sharing after a delay. The delay
	 * is 100 ms, or 500 ms when the isPadding resource is true.
	 */
	public void stopSharePicByCamera() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

		boolean isPadding = getResources().getBoolean(ResourceIds.Bool.isPadding);
		int iDelay = 100;

		if (isPadding) {
			iDelay = 500;
		}

		new Handler().postDelayed(new Runnable() {
			public void run() {
				videoController.stopSharePicByCamera();
			}
		}, iDelay);
	}

	/**
	 * Subscribes to one remote video chosen from the subscribe list.
	 */
	public void addVideoItem(ConfVideosEvent.CVideoInfoItem item) {
		videoController.subscribeVideoFromSubscribeList(item);
	}

	public void setSubscribeVideo(boolean bSub) {
		videoController.changeRemoteVideoAcceptFromSubscribeList(bSub);
	}

	/**
	 * Delegates to updateSplitScreen, which does nothing when mode matches the current one.
	 */
	@Override
	public void onShowSplitScreen(int mode, boolean force) {
		updateSplitScreen(mode, force);
	}

	@Override
	public void onMyVideoRejectedByHost() {
		if (this.dialogController != null)
			this.dialogController.getMessageHelper().showLongToastRes(this, ResourceIds.Strings.conf_super_video_max_ammount);
	}

	@Override
	public void clearPendingSwitch() {
		this.splitScreenLayout.clearPending();
	}

	@Override
	public void onMyAudioEnabled(boolean show) {
		if (!show)
			this.dialogController.getDialogHelper().showAudioDisabledDialog();
	}

	@Override
	public void onShowTip(int index) {
		if (index == 1)
			this.dialogController.getMessageHelper().showLongToastRes(this, ResourceIds.Strings.conf_super_audio_max_ammount);
	}

	/**
	 * A double tap on the video pane switches the first pane; onContentDoubleTap does the same for
	 * the whiteboard pane.
	 */
	@Override
	public void onDoubleTap() {
		this.splitScreenLayout.switchFirstPane(true);
	}

	@Override
	public void onOpenLocalVideoFailed() {
		this.dialogController.getDialogHelper().showVideoDisabledDialog();
	}

	@Override
	public void onContentDoubleTap() {
		this.splitScreenLayout.switchSecondPane(true);
	}

	@Override
	public void showDocBrowser() {
		startActivity(new Intent(this, ConfDataBrowserActivity.class));
	}

	/**
	 * Creates the picker on first use. When the document module reports exactly 7 documents, a
	 * limit toast appears instead of the picker.
	 */
	@Override
	public void sharePicture() {
		if (this.docAddController == null) {
			this.docAddController = new ImagePicker(this);
		}

		int count = sdk.getDocModule().getDocCount();

		if (7 == count) {
			this.dialogController.getMessageHelper().showToast(this, getResources().getString(ResourceIds.Strings.tb_toast_conf_super_add_doc_max_ammount));
		} else {
			this.docAddController.showPickerDialog(this);
		}
	}

	/**
	 * Opens the side menu and closes any open annotation popups.
	 */
	@Override
	public void TBUIConfToolbarDelegate_showLocalVideoControl(View view) {
		slidingMenuManager.getSlidingMenu().open();
		contentController.dismissPopups();
	}

	@Override
	public boolean onRecvSelf(short action) {
		// The received value is stored as the local user's id in both the video controller and
		// confData.
		this.videoController.setSelfUid(action);
		// confData is not null-checked here. It is only created in onMeetingInfo, so that callback
		// has to arrive first.
		this.confData.uid = action;
		return true;
	}

	/**
	 * The video controller is updated first, then the side menu's video list gets the presenter
	 * user looked up by id.
	 */
	@Override
	public boolean onRecvModifyPresenter(short action, short userId) {
		videoController.onPresenterChanged(action, userId);

		slidingMenuManager.getVideoFragment().setPresenterUser(sdk.getUserListModule().getUser(userId));
		return false;
	}


	@Override
	public boolean onRecvModifyHost(short action, short userId) {
		this.videoController.onHostChanged(action, userId);
		this.logger.debug("TbConfRole_OnRecvModifyHost " + userId);
		slidingMenuManager.getVideoFragment().setHostUser(sdk.getUserListModule().getUser(userId), userId);
		return false;
	}

	/**
	 * Shows the covered-content toast only while this window has focus and the layout is split.
	 * Always returns true.
	 */
	@Override
	public boolean onAsContentPartialHiding() {
		if (hasWindowFocus() && this.splitScreenLayout.isSplitMode() == true) {
			this.dialogController.getMessageHelper().showToast(this, getResources().getString(ResourceIds.Strings.toast_conf_as_app_coverd));
		}
		return true;
	}

	@Override
	public void showLocalVideo(boolean visible) {
		slidingMenuManager.getVideoFragment().toggleLocalVideo(visible);
	}

	@Override
	public void showMsgTips(int msgResId) {
		this.dialogController.getMessageHelper().showLongToastRes(this, msgResId);
	}

	/**
	 * The whiteboard module's return code is logged. A return value of 6 shows the whiteboard
	 * limit toast.
	 */
	@Override
	public void newWhiteboard() {
		int ret = sdk.getWbModule().addNewWhiteBoardPage();
		this.logger.debug("Add WhiteboardPage result is " + ret);
		if (6 == ret)
			this.dialogController.getMessageHelper().showToast(this, getResources().getString(ResourceIds.Strings.tb_toast_conf_super_new_wb_max_ammount));
	}

	/**
	 * The title view changes only when the JSON parses and holds "meetingTopic"; otherwise the
	 * existing title stays.
	 */
	private void showMeetingTitle(String meetingTopicJSON) {
		TextView titleTextView = null;
		String title = "";
		try {
			JSONObject meetingTopicJson = new JSONObject(meetingTopicJSON);
			if (meetingTopicJson.has("meetingTopic")) {
				title = meetingTopicJson.getString("meetingTopic");
				titleTextView = (TextView) findViewById(ResourceIds.Id.conf_with_data_menu_title);
				titleTextView.setText(title);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drives the badge on the button set in initToolbar, only when showInvitedView is on. A count
	 * of 0 hides it, 1 to 9 shows the number, and above 9, for example 12, shows "n".
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)

	public void onEventMainThread(VideoListEvent event) {
		if (ConfSettings.getInstance().showInvitedView) {
			int count = event.items.size();
			if (count == 0) {
				if (upButton.getVisibility() == View.VISIBLE)
					upButton.setVisibility(View.GONE);
			} else {
				if (upButton.getVisibility() == View.GONE)
					upButton.setVisibility(View.VISIBLE);

				if (count <= 9) {
					upButton.setText(count + "");
				} else {
					upButton.setText("n");
				}
			}
		}
	}

	/**
	 * 布局变化回调
	 */
	@Override
	public void onLayoutChanged(int state, boolean active, boolean normal) {
		// The applied-or-not result of applyConfMode is dropped here.
		applyConfMode(state, active, normal);
	}

	private void handleJoinFailure(long errcode, boolean bReJoin) {
		if (bReJoin) {
			// On a rejoin, 0x300000000 is added to the code before the reconnect dialog. For
			// example, errcode 5 becomes 0x300000005.
			showConnectFailDialog(0x300000000L + errcode);
		} else {
			showAssertActivity(errcode);
		}
	}

	/**
	 * Closes the document browser, then opens the error screen with the code under
	 * "leave_conf_reason". Its result comes back to onActivityResult, which finishes this screen.
	 */
	private void showAssertActivity(long errcode) {
		ActivityRegistry.getInstance().finishActivity(ConfDataBrowserActivity.class.getName());
		Intent intent = new Intent(this, ConfAsertActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("leave_conf_reason", errcode);
		intent.putExtras(bundle);
		startActivityForResult(intent, ITBBaseMarcs.TB_CONF_CONFASERT_ACTIVITY_REQUESTCODE);
		overridePendingTransition(ResourceIds.Anim.asert_activity_in_and_out, ResourceIds.Anim.asert_activity_in_and_out);
	}

	/**
	 * Sets full-screen, inflates the layout, sizes the side menu and builds the panes, then
	 * applies a starting layout.
	 */
	private void initViews() {
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResourceIds.Layout.tb_activity_conf_with_data);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The side menu takes three eighths of the screen width, so a 1920 px wide screen gives
		// 720 px.
		int sidebarWidth = 3 * dm.widthPixels / 8;

		this.slidingMenuManager.setupSlidingMenu(this, sidebarWidth, this.sdk);

		initContentViews();

		// Type 11 with active and normal both true falls into applyConfMode's first group, so the
		// starting flags are 0.
		TBSyncInfo syncInfo = new TBSyncInfo();
		syncInfo.nModuleType = 11;

		applyConfMode(syncInfo.nModuleType, true, true);
	}

	/**
	 * Adds each menu item to the toolbar with a right margin. The second item goes into a
	 * container that also holds the badge button used by onEventMainThread.
	 */
	private void initToolbar() {
		toolbarContent = (LinearLayout) findViewById(ResourceIds.Id.conf_toolbar_content);

		MenuProvider menuProvider = SdkManager.getInstance().getConfToolbarModule();

		if (menuProvider != null) {

			List<TBMenuItem> items = menuProvider.getMenuItems(63);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
			);
			params.setMargins(0, 0, (int) getResources().getDimension(ResourceIds.Dimen.conf_with_data_action_bar_button_space), 0);


			int size = items.size();
			for (int i = 0; i < size; i++) {
				TBMenuItem item = items.get(i);
				ViewGroup parent = (ViewGroup) item.getParent();
				// A view can have only one parent and addView throws if it already has one, so
				// each item is first removed from its old parent.
				if (parent != null) {
					parent.removeView(item);
				}
				if (i == 1) {
					PercentRelativeLayout containerl = (PercentRelativeLayout) View.inflate(this, ResourceIds.Layout.tb_conf_action_bar_item_container, null);
					FrameLayout containert = (FrameLayout) containerl.findViewById(ResourceIds.Id.item_container);
					containert.addView(item, params);
					upButton = (Button) containerl.findViewById(ResourceIds.Id.tb_conf_action_bar_up_button);
					toolbarContent.addView(containerl, params);
				} else {
					toolbarContent.addView(item, params);
				}
			}

			// The "more" button toggles the side menu and closes any annotation popups.
			menuProvider.setMenuCallback(this);
			findViewById(ResourceIds.Id.conf_with_data_menu_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slidingMenuManager.getSlidingMenu().toggle();
					contentController.dismissPopups();
				}
			});
		}
	}


	// 返回false表示未应用该布局
	private boolean applyConfMode(int layoutMode, boolean active, boolean normal) {
		boolean matchLayout = true;
		switch (layoutMode) {
			// For these states, an active but not normal change returns false at once, leaving the
			// flags and split mode as they were. Any other combination sets the flags to 0.
			case 0:
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
				if (active) {
					if (normal)
						this.splitScreenEvent.setFlags(0);
					else
						return false;
				} else {
					this.splitScreenEvent.setFlags(0);
				}
				break;
			// States 2, 3 and 4 first reset the split screen, then set flags 4, 16 and 8
			// respectively.
			case 2:
				resetSplitScreen();
				this.splitScreenEvent.setFlags(4);
				break;
			case 3:
				resetSplitScreen();
				this.splitScreenEvent.setFlags(16);
				break;
			case 4:
				resetSplitScreen();
				this.splitScreenEvent.setFlags(8);
				break;
		}

		// Also runs for states not listed, such as 10, which keep the old flags and reapply their
		// split mode.
		setSplitMode(this.splitScreenEvent.getSplitMode());

		// Stays true here, so false comes only from the early return above.
		return matchLayout;
	}

	private void resetSplitScreen() {
		// The full-screen video is cleared only on leaving the default layout, that is while the
		// conference data flags are still 0.
		if (this.splitScreenEvent.getConfDataFlags() == 0) {
			this.videoController.clearFullView();
			this.splitScreenLayout.clearPending();
		}
	}

	private void setSplitMode(int mode) {
		updateSplitScreen(mode, false);
	}

	/**
	 * An unchanged mode is only logged. Mode 2 shows the meeting info view and makes the split
	 * layout invisible; every other mode hides the info view and shows the split layout.
	 */
	private void updateSplitScreen(int mode, boolean force) {
		if (this.splitScreenMode == mode) {
			this.logger.debug("_showSplitScreen, mode," + mode);
		} else {
			this.splitScreenMode = mode;
			switch (this.splitScreenMode) {
				case 2:
					findViewById(ResourceIds.Id.conf_with_data_main_conf_info).setVisibility(
							View.VISIBLE);
					this.splitScreenLayout.setVisibility(View.INVISIBLE);
					break;
				default:
					findViewById(ResourceIds.Id.conf_with_data_main_conf_info).setVisibility(
							View.GONE);
					this.splitScreenLayout.setVisibility(View.VISIBLE);
					break;
			}
			this.splitScreenLayout.setSplitScreenMode(this.splitScreenMode);
		}
	}


	/**
	 * Creates the shared StateFlags first, because both the split layout and the video controller
	 * take it. The user views pane, then the whiteboard view, are added to the split layout under
	 * the first and second tag ids.
	 */
	private void initContentViews() {
		this.splitScreenEvent = new StateFlags();

		this.splitScreenLayout = (SplitScreenLayout) findViewById(ResourceIds.Id.conf_with_data_main_split);
		this.splitScreenLayout.setConfSplitScreenEvent(this.splitScreenEvent);

		this.userViewsContainer = new UserViewsContainer(this);
		this.userViewsContainer.setId(ResourceIds.Id.tb_tag_first);

		this.contentController = new AnnotateToolbar(this);
		this.contentController.initColorMenu(this);
		// The annotation toolbar's view is the whiteboard frame, and its double taps come back
		// here as onContentDoubleTap.
		ConfContentFramelayout wbLayout = (ConfContentFramelayout) this.contentController.getView();
		wbLayout.setConfContentFramelayoutCallBackListener(this);
		wbLayout.setId(ResourceIds.Id.tb_tag_second);

		this.splitScreenLayout.addView(this.userViewsContainer);
		this.splitScreenLayout.addView(wbLayout);

		this.videoController = new VideoController(splitScreenEvent);
		this.videoController.setContainer(this.userViewsContainer);
	}

	/**
	 * Closes the document browser before the connect-fail dialog, which offers a reconnect.
	 */
	private void showConnectFailDialog(long errcode) {
		ActivityRegistry.getInstance().finishActivity(ConfDataBrowserActivity.class.getName());
		this.dialogController.getDialogHelper().showConnectFailDialog(errcode);
	}

	/**
	 * Creates and shows the popup only when none is showing and the activity is not finishing.
	 * Hiding dismisses it and clears the field, so a later show builds a new one.
	 */
	@Override
	public void setNetworkNoticeVisible(boolean flag) {
		boolean isFinishing = isFinishing();
		if (flag) {
			if (!isFinishing && networkNoticePopup == null) {
				networkNoticePopup = new NetworkNoticePopup(this);
				networkNoticePopup.showWnd(findViewById(ResourceIds.Id.conf_with_data_activity_container), -1, -2);
			}
		} else {
			dismissNetworkNotice();
		}
	}

	private void dismissNetworkNotice() {
		if (networkNoticePopup != null) {
			networkNoticePopup.dismiss();
			networkNoticePopup = null;
		}
	}

	/**
	 * Sends message 1 to join and message 2 to create, using the JSON string in obj. After any
	 * message it registers this screen as the user callback, and it always reports the message as
	 * handled.
	 */
	private class MessageCallback implements Handler.Callback {
		private MessageCallback() {
		}

		@Override
		public boolean handleMessage(Message msg) {
			// 根据回传的会议信息来创建或者加入到指定的会议
			switch (msg.what) {
				case 1:
					ConfWithDataActivity.this.sdk.getCoreModule().join((String) msg.obj);
					break;
				case 2:
					ConfWithDataActivity.this.sdk.getCoreModule().create((String) msg.obj);
					break;
			}

			ConfWithDataActivity.this.sdk.getCoreModule().setUserCallback(ConfWithDataActivity.this);

			return true;
		}
	}
}
