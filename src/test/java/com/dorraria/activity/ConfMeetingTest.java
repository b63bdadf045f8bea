package com.dorraria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorraria.conf.ConfLauncher;
import com.tb.resource.ResourceIds;

import confserver.ConfSite;
import confserver.ShadowTBConfModule;

import java.time.Duration;

import org.junit.After;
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
	private final ConfSite site = new ConfSite("site-key", "site-pwd");
	private Application app;
	/** The screen the meeting is started from. */
	private Activity from;

	@Before
	public void setUp() throws Exception {
		site.start();
		app = RuntimeEnvironment.getApplication();
		from = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(0, ConfLauncher.getInstance().initSdk(app, "{\"appKey\":\"site-key\",\"appPwd\":\"site-pwd\"}"));
		assertEquals(0, ConfLauncher.getInstance().initConfig("{\"siteName\":\"" + site.address() + "\"}"));
	}

	@After
	public void tearDown() {
		SdkManager.getInstance().getCoreModule().leave(false);
		idle(500);
		ConfLauncher.getInstance().release();
		site.stop();
	}

	/** Runs the main looper (and waits for the web service tasks) for about ms. */
	static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private ConfWithDataActivity startMeetingScreen() {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull(started);
		ActivityController<ConfWithDataActivity> c = Robolectric.buildActivity(ConfWithDataActivity.class, started).setup();
		c.get().onWindowFocusChanged(true);
		idle(3000);
		return c.get();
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
		assertEquals("Alice", SdkManager.getInstance().getLayoutModule().getUser(m.hostUid).name);
		assertTrue(SdkManager.getInstance().getLayoutModule().isHost(m.hostUid));
	}
}
