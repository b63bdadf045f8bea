package com.bellelin.basdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.basdk.databases.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
