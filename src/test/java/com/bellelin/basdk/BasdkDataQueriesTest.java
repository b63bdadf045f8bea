package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.protocol.frame.FrameBuffer;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.GroupListResponse;
import com.bellelin.basdk.util.SdkLogger;

import imserver.Frame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/** Rules of the DatabaseManager/BADataHelper queries the screens call (groups list, search). */
@RunWith(RobolectricTestRunner.class)
public class BasdkDataQueriesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        useDatabase("im_db_a.db");
    }

    @After
    public void tearDown() throws Exception {
        useDatabase(null);
        java.lang.reflect.Field instance = BAManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** What LoginManager does after a login: both database layers move to the account's file. */
    private static void useDatabase(String name) {
        BAProvider.setDatabaseName(name);
        DatabaseManager.setUserId(name);
    }

    private void group(String id, int kind) {
        BAGroup g = new BAGroup();
        g.setID(id);
        g.setName("group " + id);
        g.setGroupId(kind);
        DatabaseManager.insertGroup(app, g);
    }

    private void groupMsg(String id, String groupId, String subject) {
        BAGroupMsg m = new BAGroupMsg();
        m.setId(id);
        m.setGroupID(groupId);
        m.setSubject(subject);
        DatabaseManager.insertGroupMsg(app, m);
    }

    @Test
    public void groupListsCountAndListOnlyTheirKind() {
        group("g1", 1);
        group("g2", 2);
        group("g3", 2);
        assertEquals(1, DatabaseManager.countGroupsByType(app, 1));
        assertEquals(2, DatabaseManager.countGroupsByType(app, 2));
        assertEquals(2, BADataHelper.getGroupsByType(app, 2).size());
    }

    @Test
    public void groupMessageSearchCountsPerGroupOnTheCurrentAccount() {
        groupMsg("m1", "g1", "hello team");
        groupMsg("m2", "g1", "say hello");
        groupMsg("m3", "g2", "hello");
        groupMsg("m4", "g2", "bye");
        try (Cursor c = DatabaseManager.searchGroupMessages("hello")) {
            assertEquals(2, c.getCount());
            int total = 0;
            while (c.moveToNext()) {
                total += c.getInt(c.getColumnIndex("_count"));
            }
            assertEquals(3, total);
        }
        useDatabase("im_db_b.db");
        try (Cursor c = DatabaseManager.searchGroupMessages("hello")) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void compressedGroupListIsReadWithoutItsBodyInTheReleaseLog() throws Exception {
        String xml = "<gs><g s1=\"g9\" s2=\"Payroll team\" n3=\"1\"></g></gs>";
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = new Frame(400).h("datazip", 1).body(zipped.toByteArray()).toBytes();
        FrameBuffer buffer = new FrameBuffer();
        buffer.appendRange(bytes, 0, bytes.length);
        boolean debuggable = SdkLogger.debuggable;
        SdkLogger.debuggable = false; // a release build, as SdkLogger.init finds it
        try {
            List<BAGroup> groups = new GroupListResponse(new DefaultResponse(buffer.readFrame())).getGroups();
            assertEquals("Payroll team", groups.get(0).getName());
        } finally {
            SdkLogger.debuggable = debuggable;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("Payroll team"));
        }
    }
}
