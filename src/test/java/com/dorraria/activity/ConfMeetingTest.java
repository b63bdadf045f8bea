package com.dorraria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorraria.conf.ConfLauncher;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.resource.ResourceIds;

import confserver.ConfSite;
import confserver.ShadowTBConfModule;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import renmelio.facade.SdkManager;

/** Meetings through the SDK facade as the app calls it, against the site and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowTBConfModule.class)
public class ConfMeetingTest {
	/** One site for the class: the SDK keeps the site it was configured with. */
	private static ConfSite site;
	private Application app;
	/** The screen the meeting is started from. */
	private Activity from;

	@Before
	public void setUp() throws Exception {
		if (site == null) {
			site = new ConfSite("site-key", "site-pwd").start();
		}
		app = RuntimeEnvironment.getApplication();
		from = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, ConfLauncher.getInstance().initSdk(app, "{\"appKey\":\"site-key\",\"appPwd\":\"site-pwd\"}"));
		ConfLauncher.getInstance().initConfig("{\"siteName\":\"" + site.address() + "\"}");
	}

	@After
	public void tearDown() {
		SdkManager.getInstance().getCoreModule().leave(false);
		idle(500);
		ConfLauncher.getInstance().release();
	}

	@AfterClass
	public static void stopSite() {
		site.stop();
	}

	/** Runs the main looper (and waits for the web service tasks) for about ms. */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private ConfWithDataActivity startMeetingScreen() {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(started);
		// turned as its manifest entry asks, as a device does
		RuntimeEnvironment.setQualifiers(app.getPackageManager().resolveActivity(started, 0).activityInfo.screenOrientation
				== android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
		ActivityController<ConfWithDataActivity> c = Robolectric.buildActivity(ConfWithDataActivity.class, started).setup();
		c.get().onWindowFocusChanged(true);
		// the web service answers on its own thread: run the looper until joined or sent away
		for (int i = 0; i < 200 && ((renmelio.conf.ui.ParticipantListPanel) SdkManager.getInstance().getUserListModule()).getSelfUser().uid == 0
				&& shadowOf(c.get()).peekNextStartedActivity() == null; i++) {
			idle(50);
		}
		idle(500);
		return c.get();
	}

	private ConfWithDataActivity join(ConfSite.Meeting m, String pwd, String user) {
		assertEquals(0, ConfLauncher.getInstance().joinConf(from, "{\"meetingId\":\"" + m.id
				+ "\",\"meetingPassword\":\"" + pwd + "\",\"displayName\":\"" + user + "\",\"username\":\"" + user + "\"}"));
		return startMeetingScreen();
	}

	/** The meeting is booked on the site, joined, and its creator is host. */
	@Test
	public void createMeeting_booksItAndEntersAsHost() {
		assertEquals(0, ConfLauncher.getInstance().createConf(from,
				"{\"username\":\"carol\",\"displayName\":\"Carol\",\"meetingPassword\":\"pw1\",\"meetingTopic\":\"Plan\"}"));
		ConfWithDataActivity screen = startMeetingScreen();

		ConfSite.Meeting m = site.meetings().get(site.meetings().size() - 1);
		assertEquals("Plan", m.topic);
		assertEquals("pw1", m.pwd);
		short self = m.uidByUserName.get("carol");
		assertTrue(SdkManager.getInstance().getUserListModule().isHost(self));
		assertEquals("Plan", ((TextView) screen.findViewById(ResourceIds.Id.conf_with_data_menu_title)).getText().toString());
	}

	/** A join the web service refuses ends on the error screen with its reason. */
	@Test
	public void wrongPassword_showsTheReason() {
		ConfSite.Meeting m = site.createMeeting("Weekly", "123456", "alice");
		ConfWithDataActivity screen = join(m, "nope", "bob");
		Intent error = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConfAsertActivity.class.getName(), error.getComponent().getClassName());
		ConfAsertActivity assertScreen = Robolectric.buildActivity(ConfAsertActivity.class, error).setup().get();
		assertEquals(app.getString(ResourceIds.Strings.web_join_conf_fail_reason_conf_pwd_error),
				((TextView) assertScreen.findViewById(ResourceIds.Id.activity_asert_tv_msg)).getText().toString());
		assertEquals(0, m.online.size());
	}

	/** Own microphone and camera go off and on; the host puts a participant out. */
	@Test
	public void inMeeting_muteVideoAndKick() {
		ConfSite.Meeting m = site.createMeeting("Weekly", "123456", "bob");
		CTBUserEx dave = m.addPeer("dave", "Dave");
		ConfWithDataActivity screen = join(m, "123456", "bob");
		short bob = m.uidByUserName.get("bob");
		renmelio.conf.ui.ParticipantListPanel panel = (renmelio.conf.ui.ParticipantListPanel) SdkManager.getInstance().getUserListModule();

		panel.onAudioIconClick(panel.getSelfUser());
		idle(300);
		assertTrue(!m.user(bob).IsAudioEnabled());
		assertTrue(!panel.getSelfUser().IsAudioEnabled());
		panel.onAudioIconClick(panel.getSelfUser());
		idle(300);
		assertTrue(panel.getSelfUser().IsAudioEnabled());

		assertTrue(m.user(bob).IsVideoEnabled(1));
		panel.onVideoIconClick(panel.getSelfUser());
		idle(1000);
		assertTrue(!m.user(bob).IsVideoEnabled(1));
		panel.onVideoIconClick(panel.getSelfUser());
		idle(1000);
		assertTrue(m.user(bob).IsVideoEnabled(1));

		// the host forbids and allows a participant's audio and video (messages 2, 1, 4, 3)
		panel.onAudioIconClick(panel.getUser(dave.uid));
		idle(300);
		assertTrue(!m.user(dave.uid).HasPermissionSendAudio());
		panel.onAudioIconClick(panel.getUser(dave.uid));
		panel.onVideoIconClick(panel.getUser(dave.uid));
		idle(300);
		assertTrue(m.user(dave.uid).HasPermissionSendAudio());
		assertTrue(!m.user(dave.uid).HasPermissionSendVideo());
		panel.onVideoIconClick(panel.getUser(dave.uid));
		idle(300);
		assertTrue(m.user(dave.uid).HasPermissionSendVideo());

		panel.onHostNameLongClick(screen.findViewById(ResourceIds.Id.conf_with_data_menu_title), panel.getUser(dave.uid));
		android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(tb.resource.TbResources.ids.popwnd_tv_kickout).performClick();
		idle(300);
		assertNull(m.user(dave.uid));
		assertNull(panel.getUser(dave.uid));
	}

	/** A new whiteboard page from the toolbar shows the page with the pen; a page picked in the document browser is shown. */
	@Test
	public void whiteboard_newPageAndBrowser() {
		ConfSite.Meeting m = site.createMeeting("Board", "123456", "erin");
		ConfWithDataActivity screen = join(m, "123456", "erin");
		screen.findViewById(tb.resource.TbResources.ids.tb_conf_toolbar_id_newwb).performClick();
		idle(300);
		assertEquals(1, ShadowTBConfModule.whiteboard(m).pages.size());
		assertEquals(1, SdkManager.getInstance().getDocModule().getDocCount());

		screen.findViewById(tb.resource.TbResources.ids.tb_item_id_pen).performClick();
		assertTrue(screen.findViewById(tb.resource.TbResources.ids.tb_item_id_pen).isSelected());

		screen.findViewById(tb.resource.TbResources.ids.tb_conf_toolbar_id_newwb).performClick();
		idle(300);
		screen.findViewById(tb.resource.TbResources.ids.tb_conf_toolbar_id_browsedoc).performClick();
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConfDataBrowserActivity.class.getName(), browse.getComponent().getClassName());
		ConfDataBrowserActivity browser = Robolectric.buildActivity(ConfDataBrowserActivity.class, browse).setup().get();
		android.widget.GridView pages = browser.findViewById(tb.resource.TbResources.ids.gridview);
		pages.getChildAt(0).findViewById(tb.resource.TbResources.ids.iv_container).performClick();
		idle(300);
		int first = ShadowTBConfModule.whiteboard(m).pages.get(0);
		assertEquals(first, ((renmelio.annotate.ui.AnnotateSyncAdapter) SdkManager.getInstance().getWbModule()).getSyncInfo().nPageId);
		assertTrue(browser.isFinishing());
	}

	/** Pen strokes drawn on the whiteboard page reach the engine, each with its own points. */
	@Test
	public void whiteboard_penStrokeReachesTheEngine() {
		ConfSite.Meeting m = site.createMeeting("Board", "123456", "gina");
		ConfWithDataActivity screen = join(m, "123456", "gina");
		screen.findViewById(tb.resource.TbResources.ids.tb_conf_toolbar_id_newwb).performClick();
		idle(300);
		screen.findViewById(tb.resource.TbResources.ids.tb_item_id_pen).performClick();
		android.view.View board = screen.findViewById(tb.resource.TbResources.ids.izv_ds);
		// two short horizontal lines through the middle of the page, the second lower
		float x = board.getWidth() / 2f - 15, y = board.getHeight() / 2f;
		for (int line = 0; line < 2; line++, y += 20) {
			board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 5; i++) {
				board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE, x + i * 6, y, 0));
			}
			board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 120, android.view.MotionEvent.ACTION_UP, x + 30, y, 0));
			idle(300);
		}
		ShadowTBConfModule.Whiteboard wb = ShadowTBConfModule.whiteboard(m);
		java.util.List<com.tb.conf.api.struct.ant.CTBAntObj> strokes = wb.strokes.get(wb.pages.get(0));
		assertEquals(2, strokes.size());
		assertEquals(1, strokes.get(0).nThisKind);
		assertTrue(strokes.get(0).pointList.size() > 1 && strokes.get(0).pointList.get(0).y < strokes.get(1).pointList.get(0).y);
	}

	/** A picture picked from the gallery is copied into the app's own storage and shared as a new document. */
	@Test
	public void sharePicture_fromTheGallery() throws Exception {
		ConfSite.Meeting m = site.createMeeting("Board", "123456", "hana");
		ConfWithDataActivity screen = join(m, "123456", "hana");
		screen.findViewById(tb.resource.TbResources.ids.tb_conf_toolbar_id_sharepic).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.dialog_bt_middle).performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		java.io.File picked = new java.io.File(screen.getFilesDir(), "picked.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		idle(300);
		assertEquals(1, ShadowTBConfModule.whiteboard(m).pictures.size());
		assertEquals(screen.getCacheDir(), new java.io.File(ShadowTBConfModule.whiteboard(m).pictures.get(0)).getParentFile());
	}

	/** Back, then leave in the exit dialog, ends the meeting screen; the others see the user go. */
	@Test
	public void backAndLeave_closesTheMeeting() {
		ConfSite.Meeting m = site.createMeeting("Weekly", "123456", "alice");
		m.addPeer("alice", "Alice");
		ConfWithDataActivity screen = join(m, "123456", "frank");
		assertEquals(2, m.online.size());
		screen.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		exit.findViewById(ResourceIds.Id.dlg_tb_btn_ok).performClick();
		idle(500);
		assertEquals(1, m.online.size());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void joinByIdAndPassword_entersTheMeeting() {
		ConfSite.Meeting m = site.createMeeting("Weekly", "123456", "alice");
		m.addPeer("alice", "Alice");
		assertEquals(0, ConfLauncher.getInstance().joinConf(from, "{\"meetingId\":\"" + m.id
				+ "\",\"meetingPassword\":\"123456\",\"displayName\":\"Bob\",\"username\":\"bob\"}"));
		ConfWithDataActivity screen = startMeetingScreen();

		assertEquals(2, m.online.size());
		assertEquals("Weekly", ((TextView) screen.findViewById(ResourceIds.Id.conf_with_data_menu_title)).getText().toString());
		assertEquals("Alice", SdkManager.getInstance().getUserListModule().getUser(m.hostUid).name);
		assertTrue(SdkManager.getInstance().getUserListModule().isHost(m.hostUid));
	}

	/** Records what the base screens report as the app goes to or comes from the background. */
	static final java.util.List<String> backgroundReports = new java.util.ArrayList<>();

	public static class FragmentScreen extends com.dorraria.base.ui.activity.BaseFragmentActivity {
		@Override
		public void onBackgroundChanged(boolean isbackground) {
			backgroundReports.add("fragment " + isbackground);
		}
	}

	public static class PlainScreen extends com.dorraria.base.ui.activity.BaseActivity {
		@Override
		public void onBackgroundChanged(boolean isbackground) {
			backgroundReports.add("plain " + isbackground);
		}
	}

	/** A screen stopped for another of the app's screens reports nothing; one stopped as the app leaves the foreground reports the background, and its start on the return the foreground. */
	@Test
	public void screenStop_reportsBackgroundOnlyWhenTheAppLeaves() {
		setAppImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		backgroundReports.clear();
		java.util.List<Integer> sent = new java.util.ArrayList<>();
		tb.base.message.MessageDispatcher.getInstance().register(21, (type, result, obj) -> sent.add(result));
		ActivityController<FragmentScreen> fragment = Robolectric.buildActivity(FragmentScreen.class).setup();
		ActivityController<PlainScreen> plain = Robolectric.buildActivity(PlainScreen.class).setup();
		fragment.pause().stop();
		plain.pause().stop();
		assertEquals(java.util.Collections.emptyList(), backgroundReports);

		fragment.restart().resume();
		plain.restart().resume();
		setAppImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		fragment.pause().stop();
		plain.pause().stop();
		assertEquals(java.util.Arrays.asList("fragment true", "plain true"), backgroundReports);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(1, 1), sent);

		setAppImportance(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		fragment.restart();
		plain.restart();
		assertEquals(java.util.Arrays.asList("fragment true", "plain true", "fragment false", "plain false"), backgroundReports);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(1, 1, 2, 2), sent);
		tb.base.message.MessageDispatcher.getInstance().register(21, null);
	}

	private void setAppImportance(int importance) {
		android.app.ActivityManager.RunningAppProcessInfo self = new android.app.ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), null);
		self.importance = importance;
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(self));
	}

	/** The document browser attached again, as a rebuilt layout does, leaves only its new frame in the parent. */
	@Test
	public void docBrowserAttachedTwice_keepsOneFrame() {
		android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
		renmelio.conf.view.ViewController browser = SdkManager.getInstance().getDocBrowseModule();
		browser.attachView(parent, 3);
		browser.attachView(parent, 3);
		assertEquals(1, parent.getChildCount());
	}
}
