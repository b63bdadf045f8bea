package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.view.BALoginNewActivity;
import com.bellelin.im.ui.view.BAMainActivity;
import com.zenvobex.wzproject.utils.SharedpreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The OA login screen, on the saved OA server setting: OA user/session into the work module's settings, then the IM login opens the main screen. */
@RunWith(BasdkHost.class)
public class ImStartOaLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        AppConfig.getInstance().init(app); // the saved settings, read as at the app's start
        BasdkHost.connect(app);
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        servers.close();
    }

    @Test
    public void oaLoginKeepsTheOaUserAndOpensTheMainScreen() {
        Activity login = Screens.start(new Intent(app, BALoginNewActivity.class));
        Screens.type(login, R.id.act_account, "lisi");
        Screens.type(login, R.id.act_password, "123456");
        // leaving the account field asks the OA server for the login name
        assertTrue(Screens.waitFor(() -> "lisi".equals(SharedpreUtil.getAcount(app)), 10000));
        Screens.tap(login, R.id.btn_login);
        assertTrue(Screens.waitFor(login::isFinishing, 10000));
        assertEquals("lisi", SharedpreUtil.getUserId(app));
        assertTrue(!SharedpreUtil.getSessionId(app).isEmpty());
        assertTrue(Screens.startNext(login) instanceof BAMainActivity);
    }
}
