package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.ui.adapter.RecentAdapter;
import com.bellelin.im.ui.view.BAChatToGroupActivity;
import com.bellelin.im.ui.view.BAChatToPersonActivity;
import com.bellelin.im.ui.view.BACreateGroupActivity;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The IM screens' jobs through the screens, logged in as zhangsan against the IM stand-in. */
@RunWith(BasdkHost.class)
public class ImScreensJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        BasdkHost.connect(app);
        Activity login = Screens.startLauncher(app);
        Screens.type(login, R.id.act_account, "zhangsan");
        Screens.type(login, R.id.act_password, "123456");
        Screens.tap(login, R.id.btn_login);
        BasdkHost.await(login::isFinishing, 10000);
        main = Screens.startNext(login);
        assertTrue(BasdkHost.await(() -> DatabaseManager.getUser(app, "lisi") != null, 10000));
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        servers.close();
    }

    /** Taps the first row of the list whose adapter row has the given kind (the list's header row comes first). */
    private static void tapRow(ListView list, int kind) {
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == kind) {
                list.performItemClick(list.getChildAt(0), i, i);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no row of kind " + kind);
    }

    private static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void departmentListLeadsToTheUsersCard() {
        Intent orgList = new Intent(app, BAContactOrgListActivity.class).putExtra("contactID", "").putExtra("contactType", 2);
        Activity org = Screens.start(orgList);
        assertTrue(Screens.texts(org).contains("Sales"));
        ListView rows = list(org, R.id.contact_list_view);
        tapRow(rows, 8);
        assertTrue(Screens.texts(org).contains(" > Sales"));
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("lisi".equals(((BAContact) rows.getAdapter().getItem(i)).getID())) {
                rows.performItemClick(null, i, i);
            }
        }
        Activity card = Screens.startNext(org);
        assertTrue(card instanceof BAUserDetailActivity);
        assertTrue(Screens.texts(card).containsAll(Arrays.asList("Li Si", "Sales")));
        Screens.tap(card, R.id.btn_user_detail_send_msg);
        assertEquals(BAChatToPersonActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personChatSendsAndReceives() {
        Activity chat = Screens.start(new Intent(app, BAChatToPersonActivity.class).putExtra("contactID", "lisi"));
        Screens.type(chat, R.id.et_chat_input, "hello lisi");
        Screens.tap(chat, R.id.btn_chat_send);
        ListView rows = list(chat, R.id.chat_list_view);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains(app.getString(R.string.im_text_not_read)), 10000));
        servers.im().sendMessage("lisi", "zhangsan", "hi zhangsan", 0);
        assertTrue(BasdkHost.await(() -> Screens.texts(chat).contains("hi zhangsan"), 10000));
    }

    /** Picks lisi in a multi-select organisation list (Sales, then her row) and confirms. */
    private void pickLisi(Activity pick) {
        ListView rows = list(pick, R.id.contact_list_view);
        tapRow(rows, 8);
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            if ("lisi".equals(((BAContact) rows.getAdapter().getItem(i)).getID())) rows.performItemClick(null, i, i);
        }
        Screens.tap(pick, R.id.tv_title_right_fun1);
    }

    @Test
    public void createdGroupOpensItsChatAndSends() {
        Activity create = Screens.start(new Intent(app, BACreateGroupActivity.class));
        Screens.type(create, R.id.et_group_name_input, "Team");
        Screens.tap(create, R.id.btn_next_step);
        ShadowActivity.IntentForResult request = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).getNextStartedActivity();
        Activity pick = Screens.start(request.intent);
        pickLisi(pick);
        assertEquals("lisi", shadowOf(pick).getResultIntent().getStringExtra("selectResult"));
        shadowOf(create).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(BasdkHost.await(() -> shadowOf(create).peekNextStartedActivity() != null, 10000));
        Activity chat = Screens.startNext(create);
        assertTrue(chat instanceof BAChatToGroupActivity);
        Screens.type(chat, R.id.et_chat_input, "hello team");
        Screens.tap(chat, R.id.btn_chat_send);
        assertEquals(2, list(chat, R.id.chat_list_view).getAdapter().getCount());
        assertTrue(BasdkHost.await(() -> DatabaseManager.getGroupMsgsByStatus(app, 7).isEmpty()
                && DatabaseManager.getGroupMsgsByStatus(app, 2).isEmpty(), 10000));
    }

    @Test
    public void recentListOpensPinsAndDeletes() {
        servers.im().sendMessage("lisi", "zhangsan", "ping", 0);
        System.out.println("MAIN " + Screens.texts(main));
        SwipeMenuListView recents = (SwipeMenuListView) list(main, R.id.recent_list_view);
        RecentAdapter adapter = (RecentAdapter) ((HeaderViewListAdapter) recents.getAdapter()).getWrappedAdapter();
        assertTrue(BasdkHost.await(() -> adapter.getCount() == 1, 10000));
        assertEquals("lisi", adapter.getRecent(0).getContactId());
        recents.performItemClick(null, 1, 1);
        assertEquals(BAChatToPersonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        recents.clickMenuItem(0, 0);
        assertEquals(1, adapter.getItemViewType(0));
        recents.clickMenuItem(0, 1);
        assertEquals(0, adapter.getCount());
    }
}
