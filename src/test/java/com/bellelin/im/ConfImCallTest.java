package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.av.controller.BAAVCallActivity;
import com.bellelin.im.ui.view.BALiveActivity;
import com.dorraria.activity.ConfWithDataActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Collections;

import confserver.ConfSite;
import confserver.ShadowTBConfModule;
import imserver.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import renmelio.facade.SdkManager;

import static org.robolectric.Shadows.shadowOf;

/** The login starts the SDK with the server's video keys; calls and the live screen open meetings. */
@RunWith(BasdkHost.class)
@Config(shadows = ShadowTBConfModule.class)
public class ConfImCallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Servers servers;
	private Socket peer;

	@Before
	public void setUp() throws Exception {
		servers = Servers.start();
		servers.im().setVerType("2");
		servers.pointApp();
		BasdkHost.connect(app);
	}

	@After
	public void tearDown() throws Exception {
		if (peer != null) peer.close();
		SdkManager.getInstance().getCoreModule().leave(false);
		BasdkHost.await(() -> false, 500);
		BasdkHost.reset();
		servers.close();
	}

	private void login() {
		Screens.logIn(app);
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

	/** The live screen, started from its manifest entry, creates its meeting, joins it and calls the peer with it. */
	@Test
	public void liveScreenCreatesJoinsAndCallsThePeer() throws Exception {
		login();
		peer = BasdkHost.peer(servers.imPort(), "lisi");
		Screens.start(new Intent(app, BALiveActivity.class).putExtra("contactID", "lisi").putExtra("isOutCall", true)
				.putExtra("displayName", "Zhang San"));
		ConfSite site = servers.conf();
		BasdkHost.await(() -> !site.meetings().isEmpty() && site.meetings().get(0).online.size() == 1, 10000);
		ConfSite.Meeting m = site.meetings().get(0);
		assertEquals("Zhang San", m.online.values().iterator().next().name);
		assertEquals(m.id + ";" + m.pwd, next(peer.getInputStream(), 822).text());
	}

	/** A voice call from a person chat's function panel sends the other client its meeting (825 LiveMeetReq). */
	@Test
	public void voiceCallFromChatRingsThePeer() throws Exception {
		login();
		peer = BasdkHost.peer(servers.imPort(), "lisi");
		Activity chat = Screens.start(new Intent(app, com.bellelin.im.ui.view.BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
		Screens.tap(chat, R.id.vi_chat_fun_btn);
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
		chat.getWindow().getDecorView().findViewsWithText(found, app.getResources().getStringArray(R.array.im_chat_function_item_info)[5],
				android.view.View.FIND_VIEWS_WITH_TEXT);
		android.view.View item = (android.view.View) found.get(0).getParent();
		android.widget.GridView grid = (android.widget.GridView) item.getParent();
		grid.performItemClick(item, grid.getPositionForView(item), 0);
		Intent call = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertTrue(call.getBooleanExtra("isAudioOnly", false));
		Screens.start(call);
		ConfSite site = servers.conf();
		BasdkHost.await(() -> !site.meetings().isEmpty() && site.meetings().get(0).online.size() == 1, 10000);
		ConfSite.Meeting m = site.meetings().get(0);
		Frame ring = next(peer.getInputStream(), 825);
		assertEquals("LiveMeetReq", ring.param(0));
		assertEquals(m.id + ";" + m.pwd, ring.text());
	}

	/** A call rung while logged out is recorded as missed; one that comes while in a meeting is refused busy. */
	@Test
	public void lateCallIsRecordedAsMissed_callInAMeetingIsRefusedBusy() throws Exception {
		peer = BasdkHost.peer(servers.imPort(), "lisi");
		new Frame(607).p("VideoReq", "CALL-1", "demo", "zhangsan").h("Subject", "lisi").body("1;1").write(peer.getOutputStream());
		login();
		BAAttach[] missed = new BAAttach[1];
		BasdkHost.await(() -> (missed[0] = callRecord("lisi")) != null, 10000);
		assertEquals(app.getString(R.string.im_av_hangup_no_answer), missed[0].getFileName());

		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, ConfWithDataActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		new Frame(607).p("VideoReq", "CALL-2", "demo", "zhangsan").h("Subject", "lisi").body("2;2").write(peer.getOutputStream());
		Frame reply = next(peer.getInputStream(), 823);
		assertEquals("CALL-2", reply.param(1));
		assertEquals("2", reply.param(7));
	}

	private BAAttach callRecord(String from) {
		for (BANormalMsg msg : DatabaseManager.getNormalMsgsByStatus(app, 0)) {
			for (BAAttach a : DatabaseManager.getAttachesByMsg(app, msg.getId())) {
				if (a.getType() == 10005 && from.equals(DatabaseManager.findNormalMsgById(app, msg.getId()).getFromID())) return a;
			}
		}
		return null;
	}

	/** The next frame of this code the peer gets, running the app's main looper while it waits. */
	private static Frame next(InputStream in, int code) throws Exception {
		Frame f;
		do {
			BasdkHost.await(() -> available(in), 10000);
			f = Frame.read(in);
		} while (f.code != code);
		return f;
	}

	private static boolean available(InputStream in) {
		try {
			return in.available() > 0;
		} catch (IOException e) {
			return true;
		}
	}
}
