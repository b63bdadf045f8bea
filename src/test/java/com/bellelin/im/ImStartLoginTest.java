package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.config.AppConfig;
import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.ui.view.BALoginActivity;
import com.bellelin.im.ui.view.BALoginSettingActivity;
import com.bellelin.im.util.AppDirectories;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start, login settings, login checks: through the login screens as the launcher opens them. */
@RunWith(BasdkHost.class)
public class ImStartLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BasdkHost.reset();
    }

    @Test
    public void startShowsLoginScreen() {
        assertTrue(app instanceof IMApplication);
        assertTrue(AppDirectories.picFolder.endsWith("/"));
        Activity login = Screens.startLauncher(app);
        assertTrue(login instanceof BALoginActivity);
        assertTrue(Screens.texts(login).contains(app.getString(R.string.im_text_login)));
    }

    @Test
    public void settingsAreCheckedSavedAndUsedByTheNextLogin() {
        Activity login = Screens.startLauncher(app);
        // no server configured yet: the login button opens the settings
        Screens.tap(login, R.id.btn_login);
        Activity settings = Screens.startNext(login);
        assertTrue(settings instanceof BALoginSettingActivity);

        Screens.type(settings, R.id.act_ssid, "demo");
        Screens.type(settings, R.id.act_address, "127.0.0.1");
        Screens.type(settings, R.id.act_port, "70000");
        Screens.tap(settings, R.id.tv_title_right_fun1);
        assertEquals(app.getString(R.string.im_Illegal_port_number), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        Screens.type(settings, R.id.act_port, "");
        Screens.tap(settings, R.id.tv_title_right_fun1);
        assertEquals(app.getString(R.string.im_server_port_not_empty), ShadowToast.getTextOfLatestToast());

        Screens.type(settings, R.id.act_port, "6661");
        Screens.tap(settings, R.id.tv_title_right_fun1);
        assertTrue(settings.isFinishing());

        AppConfig.getInstance().initData(); // read back from the preferences
        assertEquals("demo", AppConfig.getInstance().getSsid());
        BALoginParams params = BALoginActivity.buildLoginParams(app);
        assertEquals("127.0.0.1", params.getHost());
        assertEquals(6661, params.getPort());
    }

    @Test
    public void loginWithAnEmptyFieldOnlyToasts() {
        AppConfig.getInstance().setSsid("demo");
        AppConfig.getInstance().setServerAddress("127.0.0.1");
        AppConfig.getInstance().setServerPort(6661);
        Activity login = Screens.startLauncher(app);
        Screens.type(login, R.id.act_account, "alice");
        Screens.type(login, R.id.act_password, "");
        Screens.tap(login, R.id.btn_login);
        assertEquals(app.getString(R.string.im_account_pwd_not_null), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next == null);
    }
}
