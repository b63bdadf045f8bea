package com.bellelin.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.ui.view.BAOfficialActivity;
import com.bellelin.im.ui.view.BAOfficialAllListActivity;
import com.bellelin.im.ui.view.BAOfficialDetailActivity;
import com.bellelin.im.ui.view.BAOfficialHistoryActivity;
import com.bellelin.im.ui.view.BAOfficialListActivity;
import com.bellelin.im.ui.view.BAOfficialWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Method;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import imserver.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Official accounts from the web stand-in: list, follow/unfollow, history, article page and its sharing; article messages. */
@RunWith(BasdkHost.class)
public class ImWebOfficialTest extends ImWebSession {
    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.official_list_text)).getText().toString();
    }

    @Test
    public void listFollowHistoryAndArticle() throws Exception {
        BAOfficialListActivity mine = Robolectric.buildActivity(BAOfficialListActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.im_official_list);
        assertTrue(BasdkHost.await(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("公司新闻", name(list, 0));

        // all accounts: followed section (header, 101), unfollowed section (header, 102); follow 102
        BAOfficialAllListActivity all = Robolectric.buildActivity(BAOfficialAllListActivity.class).setup().get();
        ListView allList = all.findViewById(R.id.im_official_list);
        assertTrue(BasdkHost.await(() -> allList.getAdapter().getCount() == 4, 10000));
        assertEquals("人事服务", name(allList, 3));
        allList.getAdapter().getView(3, null, allList).findViewById(R.id.official_list_img).performClick();
        assertTrue(BasdkHost.await(() -> allList.getAdapter().getCount() == 3, 10000));
        assertEquals("人事服务", name(allList, 2));

        // detail of a followed account: unfollow changes the stand-in's state and the buttons
        shadowOf(list).performItemClick(0);
        BAOfficialDetailActivity detail = Robolectric.buildActivity(BAOfficialDetailActivity.class, next()).setup().get();
        Button follow = detail.findViewById(R.id.official_detail_btn1);
        assertTrue(BasdkHost.await(() -> app.getString(R.string.im_official_in).equals(follow.getText().toString()), 10000));
        // followed: the first button enters the account, whose menu bar comes from the stand-in
        follow.performClick();
        Activity account = Screens.start(next());
        TextView firstMenu = account.findViewById(R.id.tv_official_bh);
        assertTrue(BasdkHost.await(() -> "博客".equals(firstMenu.getText().toString()), 10000));
        assertEquals("更多", ((TextView) account.findViewById(R.id.tv_official_sh)).getText().toString());

        detail.findViewById(R.id.official_detail_btn2).performClick();
        assertTrue(BasdkHost.await(() -> app.getString(R.string.im_official_btn_attention).equals(follow.getText().toString()), 10000));
        ListView relisted = Robolectric.buildActivity(BAOfficialListActivity.class).setup().get().findViewById(R.id.im_official_list);
        assertTrue(BasdkHost.await(() -> relisted.getAdapter().getCount() == 1, 10000));
        assertEquals("人事服务", name(relisted, 0));

        // history (account row + 3 articles, newest block first), then an article page
        detail.findViewById(R.id.view_official_msg_history).performClick();
        BAOfficialHistoryActivity history = Robolectric.buildActivity(BAOfficialHistoryActivity.class, next()).setup().get();
        PullToRefreshListView pull = history.findViewById(R.id.view_official_history_list);
        ListView historyList = (ListView) pull.getRefreshableView();
        assertTrue(BasdkHost.await(() -> historyList.getAdapter().getCount() > 3, 10000));
        // article 2's block was published at 1765500000 s
        TextView date = historyList.getAdapter().getView(2, null, historyList).findViewById(R.id.official_history_date);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765500000000L)), date.getText().toString());
        shadowOf(historyList).performItemClick(2);
        Intent article = next();
        assertEquals(BAOfficialWebActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("HomeUrl").contains("article_id=2"));
        BAOfficialWebActivity page = Robolectric.buildActivity(BAOfficialWebActivity.class, article).setup().get();
        WebView pageView = page.findViewById(R.id.wv_webview);
        assertEquals(article.getStringExtra("HomeUrl"), shadowOf(pageView).getLastLoadedUrl());

        // the page's share button: send the link to a contact through send_url
        Object bridge = shadowOf(pageView).getJavascriptInterface("IMClient");
        Method function = bridge.getClass().getDeclaredMethod("function", String.class);
        function.setAccessible(true);
        function.invoke(bridge, "{\"fun\":\"startShareMenu\",\"params\":[{\"shared_url\":\"http://127.0.0.1/a2\"}],\"callback\":\"\"}");
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        List<String> items = new ArrayList<>();
        Screens.collectTexts(menu, items);
        assertEquals(Arrays.asList("发送给朋友", "复制链接", "刷新", app.getString(R.string.im_text_cancel)), items);
        menu.findViewById(R.id.official_web_right_send).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectResult", "lisi"));
        assertTrue(BasdkHost.await(() -> servers.web().getSentUrls().size() == 1, 10000));
        assertEquals("lisi", servers.web().getSentUrls().get(0).get("recver"));
        assertEquals("http://127.0.0.1/a2", servers.web().getSentUrls().get(0).get("target"));
    }

    /** An article message of account 101 (IM type 3, article JSON in the app XML's ext), as lisi's raw client sends it. */
    private static void sendArticle(Socket lisi, String id, String title) throws Exception {
        String ext = "{\"account_id\":\"101\",\"dept_name\":\"办公室\",\"article_list\":[{\"article_id\":\"" + id
                + "\",\"article_title\":\"" + title + "\",\"article_cover\":\"[webserver]/static/a" + id + ".png\"}]}";
        new Frame(601).p("zhangsan").h("MsgID", "GZH-" + id).h("Subject", title).h("MsgType", "3").h("Content-Type", "Text/Btf")
                .body("<app_data><app_name>公司新闻</app_name><app_code>gzh:101</app_code><title>" + title + "</title><ext>" + ext
                        + "</ext></app_data>").write(lisi.getOutputStream());
    }

    @Test
    public void articleMessagesShowInTheAccount() throws Exception {
        // the list refreshes at most every 500 ms of the (paused) clock, 500 ms after the event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try (Socket lisi = BasdkHost.peer(servers.im().port(), "lisi")) {
            sendArticle(lisi, "1", "年会通知");
            assertTrue(BasdkHost.await(() -> DatabaseManager.getRecents(app, 20).size() == 1, 10000));
            ListView recents = (ListView) ((PullToRefreshListView) main.findViewById(R.id.recent_list_view)).getRefreshableView();
            assertTrue(Screens.waitForTimed(
                    () -> ((HeaderViewListAdapter) recents.getAdapter()).getWrappedAdapter().getCount() == 1, 10000));
            recents.performItemClick(null, 1, 1);
            Activity account = Screens.start(next());
            assertTrue(account instanceof BAOfficialActivity);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            assertTrue(Screens.texts(account).toString(), Screens.texts(account).containsAll(Arrays.asList("年会通知", today)));

            // a second article while the account is open
            sendArticle(lisi, "2", "新版客户端发布");
            assertTrue(BasdkHost.await(() -> Screens.texts(account).contains("新版客户端发布"), 10000));
        }
    }
}
