package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;

import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** S6 org sync, M1 1:1 messages, M2 group create and group message: through BAManager, against the IM stand-in. */
@RunWith(BasdkHost.class)
public class BasdkMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "onMessageSendOK", "msgReceived", "getEntireOrgDone",
                "OnCreateGroupOK", "OnFetchGroupInfo", "onGMsgSendOK");
        BasdkSessionTest.login(server, "zhangsan");
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        server.stop();
    }

    @Test
    public void textMessageIsAckedAndAnIncomingOneIsStored() {
        BAUser lisi = new BAUser();
        lisi.setID("lisi");
        lisi.setName("Li Si");
        BAMessage sent = BAManager.getInstance().sendNormalMessage2("hello", lisi, false, "hello");
        Intent ok = BasdkHost.awaitBroadcast(received, "onMessageSendOK", 10000);
        assertEquals(sent.getId(), ok.getStringExtra("msgID"));
        assertEquals(1, DatabaseManager.findNormalMsgById(app, sent.getId()).getStatus());

        server.sendMessage("lisi", "zhangsan", "hi there", 0);
        Intent in = BasdkHost.awaitBroadcast(received, "msgReceived", 10000);
        BANormalMsg msg = DatabaseManager.findNormalMsgById(app, in.getStringExtra("msgID"));
        assertEquals("lisi", msg.getFromID());
        assertEquals("hi there", msg.getSubject());
        assertEquals(0, msg.getDirection());
        // read receipt (603): the server confirms and the message is stored as read (5)
        assertEquals(0, BAManager.getInstance().deleteNormalMsg(msg));
        assertTrue(BasdkHost.await(() -> DatabaseManager.findNormalMsgById(app, msg.getId()).getStatus() == 5, 10000));
    }

    @Test
    public void orgSyncThenGroupCreatedAndGroupMessageSent() {
        assertEquals(0, BAManager.getInstance().fetchEntireOrg());
        assertNotNull(BasdkHost.awaitBroadcast(received, "getEntireOrgDone", 10000));
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000));
        assertFalse(BAManager.getInstance().isUpdatingOrg());

        assertEquals(0, BAManager.getInstance().createGroup(Arrays.asList("lisi", "wangwu"), "team", "notice", ""));
        String groupId = BasdkHost.awaitBroadcast(received, "OnCreateGroupOK", 10000).getStringExtra("groupingID");
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnFetchGroupInfo", 10000));
        BAGroup group = DatabaseManager.getGroup(app, groupId);
        assertEquals("team", group.getName());

        BAMessage msg = BAManager.getInstance().sendGroupMessage2("hi all", group);
        assertEquals(msg.getId(), BasdkHost.awaitBroadcast(received, "onGMsgSendOK", 10000).getStringExtra("msgID"));
    }
}
