package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.R;
import com.bellelin.im.Screens;
import com.bellelin.im.Servers;
import com.bellelin.im.personSelectActivity.WorkCircleActivity;
import com.bellelin.im.personSelectActivity.WorkMoreActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Work circle / work more: after a login each screen loads its page of the IM web stand-in and answers its bridge. */
@RunWith(BasdkHost.class)
public class WorkScreensCircleTest {

    private static String lastUrl(Activity page) {
        return String.valueOf(shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    /** Calls the page bridge's getUserInfo, answered to onResult. */
    private static void askUserInfo(WebView view) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("IMClient");
        Method function = bridge.getClass().getDeclaredMethod("function", String.class);
        function.setAccessible(true);
        function.invoke(bridge, "{\"fun\":\"getUserInfo\",\"params\":[\"1\"],\"callback\":\"onResult\"}");
        Screens.idle();
    }

    @Test
    public void circleAndMoreLoadTheirPagesAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BasdkHost.reset(); // a test before may leave BAManager bound to its own application
        try (Servers servers = Servers.start()) {
            servers.pointApp();
            BasdkHost.connect(app);
            Activity login = Screens.startLauncher(app);
            Screens.type(login, R.id.act_account, "zhangsan");
            Screens.type(login, R.id.act_password, "123456");
            Screens.tap(login, R.id.btn_login);
            assertTrue(BasdkHost.await(login::isFinishing, 10000));
            String web = servers.web().getBaseUrl() + "/index.php/Addin/";

            Activity circle = Screens.start(new Intent(app, WorkCircleActivity.class));
            assertTrue(lastUrl(circle), BasdkHost.await(() -> lastUrl(circle).startsWith(web + "blog/m_list.html?uid=zhangsan&ssid=demo&token="), 10000));
            assertEquals("工作圈", ((TextView) circle.findViewById(R.id.work_base_title_name)).getText().toString());
            askUserInfo(circle.findViewById(R.id.wv_webview));
            assertTrue(lastUrl(circle), lastUrl(circle).startsWith("javascript:onResult(") && lastUrl(circle).contains("zhangsan"));

            Activity more = Screens.start(new Intent(app, WorkMoreActivity.class));
            assertTrue(lastUrl(more), BasdkHost.await(() -> lastUrl(more).startsWith(web + "index/index?uid=zhangsan&ssid=demo&token="), 10000));
            assertEquals("其他", ((TextView) more.findViewById(R.id.work_base_title_name)).getText().toString());
        } finally {
            BasdkHost.reset();
        }
    }

    /** A page of another site on the same host (the OA server) gets no account data from the bridge of either screen. */
    @Test
    public void userInfoOnlyForTheWebServersPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BasdkHost.reset();
        try (Servers servers = Servers.start()) {
            servers.pointApp();
            BasdkHost.connect(app);
            Screens.logIn(app);
            String web = servers.web().getBaseUrl() + "/index.php/Addin/";
            String other = "http://127.0.0.1:" + servers.oa().port() + "/mobile/mobile/index.html";
            for (Class<? extends Activity> screen : java.util.Arrays.asList(WorkCircleActivity.class, WorkMoreActivity.class)) {
                Activity page = Screens.start(new Intent(app, screen));
                assertTrue(lastUrl(page), BasdkHost.await(() -> lastUrl(page).startsWith(web), 10000));
                WebView view = page.findViewById(R.id.wv_webview);
                view.loadUrl(other);
                askUserInfo(view);
                assertEquals(screen.getSimpleName(), other, lastUrl(page));
            }
        } finally {
            BasdkHost.reset();
        }
    }
}
