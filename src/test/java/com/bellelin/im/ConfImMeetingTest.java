package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.im.ui.view.BAMeetingDetailActivity;
import com.dorraria.activity.ConfWithDataActivity;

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

/** C4 from the IM side: after login, a meeting invitation joins the meeting with the IM server's video keys. */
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

	@Test
	public void meetingInvitationJoinsWithTheServersKeys() {
		Activity login = Screens.startLauncher(app);
		Screens.type(login, R.id.act_account, "zhangsan");
		Screens.type(login, R.id.act_password, "123456");
		Screens.tap(login, R.id.btn_login);
		BasdkHost.await(login::isFinishing, 10000);
		Screens.start(shadowOf(login).getNextStartedActivity());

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

		Intent meeting = shadowOf(detail).getNextStartedActivity();
		assertNotNull(meeting);
		ConfWithDataActivity screen = Robolectric.buildActivity(ConfWithDataActivity.class, meeting).setup().get();
		screen.onWindowFocusChanged(true);
		BasdkHost.await(() -> m.online.size() == 1, 10000);
		assertEquals("Zhang San", m.online.values().iterator().next().name);
	}
}
