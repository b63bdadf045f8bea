package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.im.ui.view.BAMeetingDetailActivity;
import com.dorraria.activity.ConfWithDataActivity;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;
import com.dorraria.video.subscribeVideo.event.VideoListEvent;
import com.tb.resource.ResourceIds;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import confserver.ConfSite;
import confserver.ShadowTBConfModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renmelio.facade.SdkManager;

import tb.resource.TbResources;

/** Meetings from the IM side: after login, a meeting invitation or the application tab opens the meeting screen (professional edition). */
@RunWith(BasdkHost.class)
@Config(shadows = ShadowTBConfModule.class)
public class ConfImMeetingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Servers servers;

	@Before
	public void setUp() throws Exception {
		servers = Servers.start();
		servers.pointApp();
		BasdkHost.connect(app);
	}

	@After
	public void tearDown() {
		SdkManager.getInstance().getCoreModule().leave(false);
		BasdkHost.await(() -> false, 500);
		BasdkHost.reset();
		servers.close();
	}

	private Activity login() {
		return Screens.logIn(app);
	}

	/** Starts the meeting screen turned as its manifest entry asks (as a device does). */
	private ConfWithDataActivity startMeetingScreen(Intent meeting) throws Exception {
		assertNotNull(meeting);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getPackageManager().getActivityInfo(meeting.getComponent(), 0).screenOrientation);
		RuntimeEnvironment.setQualifiers("+land");
		ConfWithDataActivity screen = Robolectric.buildActivity(ConfWithDataActivity.class, meeting).setup().get();
		screen.onWindowFocusChanged(true);
		return screen;
	}

	private static void assertOnScreen(View v) {
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		assertTrue(v + " " + xy[0] + "+" + v.getWidth(), v.isShown() && v.getWidth() > 0 && xy[0] + v.getWidth() <= v.getRootView().getWidth());
	}

	@Test
	public void meetingInvitationJoinsWithTheServersKeys() throws Exception {
		servers.im().setVerType("2");
		login();

		ConfSite.Meeting m = servers.conf().createMeeting("Weekly", "123456", "lisi");
		BAAVCmd invitation = new BAAVCmd();
		invitation.setCallerId("meet-1");
		invitation.setReason(m.id + ";123456");
		invitation.setExtra("Weekly");
		invitation.setPeerName("lisi");
		invitation.setToken("");
		invitation.setTimestamp(System.currentTimeMillis());
		Activity detail = Screens.start(new Intent(app, BAMeetingDetailActivity.class).putExtra("MeetingID", invitation));
		Screens.tap(detail, R.id.btn_meeting_join);

		startMeetingScreen(shadowOf(detail).getNextStartedActivity());
		BasdkHost.await(() -> m.online.size() == 1, 10000);
		assertEquals("Zhang San", m.online.values().iterator().next().name);
	}

	/** A meeting created from the application tab shows its title, toolbar, participants by name and whiteboard. */
	@Test
	public void meetingFromTheApplicationTab_showsItsControlsAndParticipants() throws Exception {
		servers.im().setVerType("2");
		Activity main = login();
		Screens.tap(main, R.id.rl_nav_app);
		WebView web = main.findViewById(R.id.wv_webview);
		BasdkHost.await(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
		Object bridge = shadowOf(web).getJavascriptInterface("IMClient");
		Method function = bridge.getClass().getDeclaredMethod("function", String.class);
		function.setAccessible(true);
		function.invoke(bridge, "{\"fun\":\"startAVMeeting\",\"params\":[],\"callback\":\"onMeeting\"}");
		Activity list = Screens.start(shadowOf(app).getNextStartedActivity());
		Screens.tap(list, R.id.tv_title_right_fun1);
		Activity create = Screens.startNext(list);
		Screens.type(create, R.id.et_meeting_topic, "Plan");
		Screens.tap(create, R.id.tv_meeting_select);
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectResult", "lisi"));
		Screens.tap(create, R.id.btn_meeting_create);
		ConfWithDataActivity screen = startMeetingScreen(shadowOf(create).getNextStartedActivity());
		ConfSite site = servers.conf();
		BasdkHost.await(() -> !site.meetings().isEmpty() && site.meetings().get(0).online.size() == 1, 10000);
		site.meetings().get(0).addPeer("lisi", "Li Si");

		TextView title = screen.findViewById(ResourceIds.Id.conf_with_data_menu_title);
		assertEquals("Plan", title.getText().toString());
		assertOnScreen(title);
		ViewGroup toolbar = screen.findViewById(ResourceIds.Id.conf_toolbar_content);
		assertEquals(6, toolbar.getChildCount());
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			assertOnScreen(toolbar.getChildAt(i));
		}
		// the video list's count shows on the second item
		EventBus.getDefault().post(new VideoListEvent(new ArrayList<>(Arrays.asList(new ConfVideosEvent.CVideoInfoItem()))));
		Screens.idle();
		assertEquals("1", ((TextView) screen.findViewById(ResourceIds.Id.tb_conf_action_bar_up_button)).getText().toString());
		assertOnScreen(screen.findViewById(ResourceIds.Id.tb_conf_action_bar_up_button));

		// "更多" opens the right-hand menu; its participant entry lists the users by name (and shows the guide once)
		assertOnScreen(screen.findViewById(ResourceIds.Id.conf_with_data_menu_more));
		Screens.tap(screen, ResourceIds.Id.conf_with_data_menu_more);
		assertOnScreen(screen.findViewById(ResourceIds.Id.conf_set_conf_user_list_container));
		Screens.tap(screen, ResourceIds.Id.conf_set_conf_user_list_container);
		Activity guide = Screens.startNext(screen);
		assertTrue(Screens.texts(guide).get(0).startsWith("主持人点击与会者"));
		ListView people = screen.findViewById(TbResources.ids.people_list_listview);
		assertTrue(BasdkHost.await(() -> people.getChildCount() == 2, 10000));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < people.getChildCount(); i++) {
			View name = people.getChildAt(i).findViewById(TbResources.ids.people_list_tv_attend_name);
			assertOnScreen(name);
			names.add(((TextView) name).getText().toString());
		}
		assertTrue(names.toString(), names.contains("Li Si") && names.size() == 2);

		// the whiteboard pane takes a part of the landscape screen
		Screens.tap(screen, ResourceIds.Id.conf_with_data_menu_more);
		Screens.tap(screen, TbResources.ids.tb_conf_toolbar_id_newwb);
		View board = screen.findViewById(TbResources.ids.izv_ds);
		BasdkHost.await(() -> board.isShown() && board.getWidth() > 0, 10000);
		assertOnScreen(board);
	}
}
