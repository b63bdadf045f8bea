package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.databases.DatabaseManager;

import imserver.Frame;
import imserver.ImServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Group message from another member, group managers and members, and friends (list, grouping, add): through BAManager. */
@RunWith(BasdkHost.class)
public class BasdkContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<Intent> received;
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        server.start(0);
        BasdkHost.connect(app);
        received = BasdkHost.listen(app, "getEntireOrgDone", "OnCreateGroupOK", "OnFetchGroupInfo", "OnSetGroupManagerOK", "onDeleteMembers",
                "onAddMembers", "GMsgReceived", "getAllFriendDone", "OnFriendGroupingCreateOK", "OnAddFriendToGroupingOK");
        BasdkSessionTest.login(server, "zhangsan");
        BAManager.getInstance().fetchEntireOrg();
        assertNotNull(BasdkHost.awaitBroadcast(received, "getEntireOrgDone", 10000));
        BasdkHost.await(() -> DatabaseManager.getUser(app, "wangwu") != null, 10000);
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        server.stop();
    }

    @Test
    public void ownerSetsManagersAndMembersAndAMembersMessageIsStored() throws Exception {
        BAManager.getInstance().createGroup(Collections.singletonList("lisi"), "ops", "", "");
        String groupId = BasdkHost.awaitBroadcast(received, "OnCreateGroupOK", 10000).getStringExtra("groupingID");
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnFetchGroupInfo", 10000));

        assertEquals(0, BAManager.getInstance().setGroupMembers(groupId, Collections.singletonList("lisi"), true));
        Intent managers = BasdkHost.awaitBroadcast(received, "OnSetGroupManagerOK", 10000);
        assertEquals(groupId, managers.getStringExtra("groupID"));

        assertEquals(0, BAManager.getInstance().addGroupMembers(groupId, Collections.singletonList("wangwu")));
        assertEquals(groupId, BasdkHost.awaitBroadcast(received, "onAddMembers", 10000).getStringExtra("groupID"));

        // a message from another member arrives (804 -> 420) and is stored in the group
        try (Socket lisi = BasdkHost.peer(server.port(), "lisi")) {
            new Frame(419).p(groupId).h("MsgID", "GM-1").h("Subject", "hello group").h("Content-Type", "Text/Btf")
                    .body("<BTF><Text>hello group</Text></BTF>").write(lisi.getOutputStream());
            assertEquals("GM-1", BasdkHost.awaitBroadcast(received, "GMsgReceived", 10000).getStringExtra("msgID"));
        }
        assertEquals(groupId, DatabaseManager.getGroupMsg(app, "GM-1").getGroupID());
    }

    @Test
    public void ownerRemovesAMemberAsTheSettingsScreenDoesAndTheOthersAreTold() throws Exception {
        BAManager.getInstance().createGroup(Arrays.asList("lisi", "wangwu"), "ops", "", "");
        String groupId = BasdkHost.awaitBroadcast(received, "OnCreateGroupOK", 10000).getStringExtra("groupingID");
        assertNotNull(BasdkHost.awaitBroadcast(received, "OnFetchGroupInfo", 10000));
        try (Socket lisi = BasdkHost.peer(server.port(), "lisi")) {
            assertEquals(0, BAManager.getInstance().removeGroupMembers(groupId, Collections.singletonList("wangwu")));
            assertNotNull(BasdkHost.awaitBroadcast(received, "onDeleteMembers", 10000));
            Frame f;
            do { // the remaining member is told who left (803 ERA)
                f = Frame.read(lisi.getInputStream());
            } while (!(f.code == 803 && "ERA".equals(f.param(0))));
            assertEquals(groupId, f.param(1));
            assertTrue(f.header("ssid1_userinfos").startsWith("wangwu;"));
        }
    }

    @Test
    public void friendGroupingIsCreatedAndFilled() {
        assertEquals(0, BAManager.getInstance().requestFriendList());
        assertNotNull(BasdkHost.awaitBroadcast(received, "getAllFriendDone", 10000));
        assertEquals(0, BAManager.getInstance().createFriendGrouping("colleagues"));
        String grouping = BasdkHost.awaitBroadcast(received, "OnFriendGroupingCreateOK", 10000).getStringExtra("groupingID");
        assertEquals(0, BAManager.getInstance().addFriends(grouping, Arrays.asList("lisi", "wangwu")));
        assertEquals(grouping, BasdkHost.awaitBroadcast(received, "OnAddFriendToGroupingOK", 10000).getStringExtra("groupingID"));
    }
}
