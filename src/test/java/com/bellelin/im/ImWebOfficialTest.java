package com.bellelin.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.ui.view.BAOfficialAllListActivity;
import com.bellelin.im.ui.view.BAOfficialDetailActivity;
import com.bellelin.im.ui.view.BAOfficialHistoryActivity;
import com.bellelin.im.ui.view.BAOfficialListActivity;
import com.bellelin.im.ui.view.BAOfficialWebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M12 (after login): official accounts from the web stand-in: list, follow/unfollow, history, article page and its sharing. */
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
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.official_web_right_send).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectResult", "lisi"));
        assertTrue(BasdkHost.await(() -> servers.web().getSentUrls().size() == 1, 10000));
        assertEquals("lisi", servers.web().getSentUrls().get(0).get("recver"));
        assertEquals("http://127.0.0.1/a2", servers.web().getSentUrls().get(0).get("target"));
    }
}
