package com.bellelin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.application.IMApplication;
import com.bellelin.im.ui.view.BALoginActivity;
import com.bellelin.im.ui.view.BAMainActivity;
import com.bellelin.im.util.ToastUtil;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login against the IM stand-in, main screen, kick and logout, self tab logout. */
@RunWith(BasdkHost.class)
public class ImStartSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        BasdkHost.connect(app);
    }

    @After
    public void tearDown() {
        BasdkHost.reset();
        servers.close();
    }

    /** Logs in on the login screen; returns the main screen it opens, or null. */
    private Activity login(String account, String password) {
        Activity login = Screens.startLauncher(app);
        Screens.type(login, R.id.act_account, account);
        Screens.type(login, R.id.act_password, password);
        ShadowToast.reset();
        Screens.tap(login, R.id.btn_login);
        BasdkHost.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) return null;
        Activity main = Screens.start(next);
        dialog(); // the licence reminder that the stand-in's answer brings after every login
        return main;
    }

    private static Dialog dialog() {
        BasdkHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static Activity confirm(Activity on) {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return Screens.startNext(on);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndTheRightOneOpensTheMainScreen() {
        assertEquals(null, login("zhangsan", "wrong"));
        assertEquals(ToastUtil.getErrorMessage(app, 2), ShadowToast.getTextOfLatestToast());
        Activity main = login("zhangsan", "123456");
        assertTrue(main instanceof BAMainActivity);
        assertTrue(Screens.texts(main).contains(app.getString(R.string.im_text_recent_message)));
        assertFalse("the standard edition starts no conference SDK", ((IMApplication) app).isAvStarted());
    }

    @Test
    public void licencePromptShowsItsDialog() {
        servers.im().setLicense("1", "5");
        login("zhangsan", "123456");
        String expected = app.getString(R.string.im_license_probation_period_left, "5");
        assertTrue(BasdkHost.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> {
            TextView message = d.findViewById(android.R.id.message);
            return d.isShowing() && message != null && expected.contentEquals(message.getText());
        }), 20000));
    }

    @Test
    public void tabsSwitchTheBadgeCountsUnreadAndTheTitleShowsTheLink() {
        List<Intent> sync = BasdkHost.listen(app, "getAllFriendDone", "getAllGroupsDone", "getEntireOrgDone", "getAppList",
                "onGetCollectOK");
        BAMainActivity main = (BAMainActivity) login("zhangsan", "123456");
        TextView contacts = main.findViewById(R.id.tv_nav_contacts);
        Screens.tap(main, R.id.rl_nav_contacts);
        assertEquals(app.getResources().getColor(R.color.colorTabSelected), contacts.getCurrentTextColor());
        assertTrue(Screens.texts(main).contains(app.getString(R.string.im_navigation_contacts)));
        Screens.tap(main, R.id.rl_nav_self);
        assertTrue(Screens.texts(main).contains(app.getString(R.string.im_self_logout)));

        main.setMsgBadge(150);
        assertEquals("99+", ((TextView) main.findViewById(R.id.tv_msg_point)).getText().toString());
        // the badge is counted at most every 500 ms of the (paused) clock, 500 ms after the event, so lisi writes
        // once the login's sync has been quiet for a second and the clock has passed that limit
        int[] heard = {-1};
        long[] quietSince = {0};
        BasdkHost.await(() -> {
            if (sync.size() != heard[0]) {
                heard[0] = sync.size();
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1000;
        }, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        servers.im().sendMessage("lisi", "zhangsan", "hello", 0);
        TextView badge = main.findViewById(R.id.tv_msg_point);
        assertTrue(Screens.waitForTimed(() -> "1".contentEquals(badge.getText()), 10000));

        Screens.tap(main, R.id.rl_nav_message);
        servers.im().stop();
        String offline = app.getString(R.string.im_text_recent_message) + app.getString(R.string.im_recent_title_state_not_login);
        assertTrue(Screens.waitForTimed(() -> Screens.texts(main).contains(offline), 10000));
    }

    @Test
    public void kickedByAnotherLoginReturnsToTheLoginScreen() {
        Activity main = login("zhangsan", "123456");
        Dialog reminder = dialog();
        servers.im().kick("zhangsan");
        BasdkHost.await(() -> ShadowDialog.getLatestDialog() != reminder, 10000);
        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.im_user_force_logout_hint), message.getText().toString());
        assertTrue(confirm(main) instanceof BALoginActivity);
    }

    @Test
    public void selfTabLogoutReturnsToTheLoginScreen() {
        Activity main = login("zhangsan", "123456");
        Screens.tap(main, R.id.rl_nav_self);
        Screens.tap(main, R.id.btn_self_logout);
        assertTrue(confirm(main) instanceof BALoginActivity);
    }
}
