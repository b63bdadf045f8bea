package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.av.controller.BAAVCallActivity;

import confserver.ConfSite;
import confserver.ShadowTBConfModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renmelio.facade.SdkManager;

import static org.robolectric.Shadows.shadowOf;

/** C1 and C2: the login starts the SDK with the server's video keys; a video call opens a meeting for it. */
@RunWith(BasdkHost.class)
@Config(shadows = ShadowTBConfModule.class)
public class ConfImCallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Servers servers;

	@Before
	public void setUp() throws Exception {
		servers = Servers.start();
		servers.im().setServerType("2");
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

	private void login() {
		Activity login = Screens.startLauncher(app);
		Screens.type(login, R.id.act_account, "zhangsan");
		Screens.type(login, R.id.act_password, "123456");
		Screens.tap(login, R.id.btn_login);
		BasdkHost.await(login::isFinishing, 10000);
		Screens.start(shadowOf(login).getNextStartedActivity());
		BasdkHost.await(() -> ((IMApplication) app).isAvStarted(), 5000);
		assertTrue(((IMApplication) app).isAvStarted());
		BAManager.getInstance().fetchEntireOrg();
		BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000);
	}

	@Test
	public void loginStartsTheSdk_callCreatesAndJoinsItsMeeting() {
		login();
		Intent call = new Intent(app, BAAVCallActivity.class).putExtra("contactID", "lisi")
				.putExtra("isAudioOnly", false).putExtra("isOutCall", true);
		Screens.start(call);
		ConfSite site = servers.conf();
		BasdkHost.await(() -> !site.meetings().isEmpty() && site.meetings().get(0).online.size() == 1, 10000);
		ConfSite.Meeting m = site.meetings().get(0);
		assertEquals(1, m.online.size());
		assertEquals(m.uidByUserName.values().iterator().next(), (Short) m.hostUid);
	}

	/** An incoming call joins the caller's meeting. */
	@Test
	public void incomingCall_joinsTheCallersMeeting() {
		login();
		ConfSite.Meeting m = servers.conf().createMeeting("call", "654321", "lisi");
		m.addPeer("lisi", "Li Si");
		BAAVCmd cmd = new BAAVCmd();
		cmd.setSessionId("VideoReq");
		cmd.setRoomId("lisi");
		cmd.setCallerId("call-1");
		cmd.setReason(m.id + ";654321");
		cmd.setExtra("call");
		Screens.start(new Intent(app, BAAVCallActivity.class).putExtra("AVCallCmd", cmd));
		BasdkHost.await(() -> m.online.size() == 2, 10000);
		assertEquals(2, m.online.size());
	}
}
