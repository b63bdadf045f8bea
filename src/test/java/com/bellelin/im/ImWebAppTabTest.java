package com.bellelin.im;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BAOfficialListActivity;
import com.bellelin.im.ui.view.BAWebActivity;
import com.bellelin.im.util.AppDirectories;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After login the application tab loads the web stand-in's page; each bridge call answers the page's callback. */
@RunWith(BasdkHost.class)
public class ImWebAppTabTest extends ImWebSession {

    /** Calls the page's bridge as its JS does: IMClient.function(json). */
    private static void call(Activity page, String json) throws Exception {
        Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_webview)).getJavascriptInterface("IMClient");
        Method function = bridge.getClass().getDeclaredMethod("function", String.class);
        function.setAccessible(true);
        function.invoke(bridge, json);
        Screens.idle();
    }

    private static String lastUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getLastLoadedUrl();
    }

    @Test
    public void tabLoadsThePageAndTheBridgeAnswersItsCallbacks() throws Exception {
        String base = servers.web().getBaseUrl();
        Screens.tap(main, R.id.rl_nav_app);
        String home = base + "/index.php/Addin/index/index?uid=zhangsan&ssid=demo";
        assertTrue(lastUrl(main), BasdkHost.await(() -> String.valueOf(lastUrl(main)).startsWith(home), 10000));

        call(main, "{\"fun\":\"getUserInfo\",\"params\":[\"1\"],\"callback\":\"onResult\"}");
        assertTrue(lastUrl(main), lastUrl(main).startsWith("javascript:onResult(") && lastUrl(main).contains("zhangsan"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        call(main, "{\"fun\":\"getLocation\",\"params\":[\"3\"],\"callback\":\"onLocation\"}");
        assertTrue(BasdkHost.await(() -> lastUrl(main).startsWith("javascript:onLocation("), 10000));
        assertTrue(lastUrl(main), lastUrl(main).contains("30.25") && lastUrl(main).contains("120.5"));

        // selectDate: the date picker; the chosen day comes back as a timestamp
        call(main, "{\"fun\":\"selectDate\",\"params\":[\"1\",\"4\"],\"callback\":\"onDate\"}");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        long day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-24").getTime();
        assertTrue(lastUrl(main), lastUrl(main).startsWith("javascript:onDate(") && lastUrl(main).contains(String.valueOf(day)));

        // selectContacts: the org list in select mode; the chosen users come back to the callback
        ShadowActivity shadowMain = shadowOf(main);
        call(main, "{\"fun\":\"selectContacts\",\"params\":[false,\"2\"],\"callback\":\"onSelected\"}");
        Intent select = shadowMain.getNextStartedActivityForResult().intent;
        assertEquals(BAContactOrgListActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(1, select.getIntExtra("selectMode", 0));
        shadowMain.receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectResult", "lisi"));
        assertTrue(BasdkHost.await(() -> lastUrl(main).startsWith("javascript:onSelected("), 10000));
        assertTrue(lastUrl(main), lastUrl(main).contains("lisi") && lastUrl(main).contains("\\\"id\\\":\\\"2\\\""));

        // openInNewWindow: the new page's closeWindow value comes back to this page's callback
        call(main, "{\"fun\":\"openInNewWindow\",\"params\":[\"" + base + "/Addin/board/m_list\",\"5\"],\"callback\":\"onClosed\"}");
        Intent opened = shadowMain.getNextStartedActivityForResult().intent;
        ActivityController<BAWebActivity> board = Robolectric.buildActivity(BAWebActivity.class, opened).setup();
        call(board.get(), "{\"fun\":\"closeWindow\",\"params\":[\"done\"],\"callback\":\"\"}");
        assertTrue(board.get().isFinishing());
        shadowMain.receiveResult(opened, Activity.RESULT_OK, shadowOf(board.get()).getResultIntent());
        assertTrue(BasdkHost.await(() -> lastUrl(main).startsWith("javascript:onClosed("), 10000));
        assertTrue(lastUrl(main).contains("done"));

        // closeWindow on the tab itself goes back to its home page; the main screen stays
        call(main, "{\"fun\":\"closeWindow\",\"params\":[\"x\"],\"callback\":\"\"}");
        assertFalse(main.isFinishing());
        assertTrue(lastUrl(main).startsWith(home));

        shadowOf(app).clearNextStartedActivities();
        call(main, "{\"fun\":\"startGzh\",\"params\":[],\"callback\":\"\"}");
        assertEquals(BAOfficialListActivity.class.getName(), next().getComponent().getClassName());

        // downloadFile: the file screen fetches the page's URL into the download folder
        call(main, "{\"fun\":\"downloadFile\",\"params\":[\"" + base + "/Addin/blog/m_list.html?uid=lisi\",\"blog.html\",\"0\"],\"callback\":\"\"}");
        Activity file = Screens.start(next());
        TextView status = file.findViewById(R.id.tv_attach_status);
        status.performClick();
        assertTrue(BasdkHost.await(() -> app.getString(R.string.im_text_open_file).equals(status.getText().toString()), 10000));
        File saved = new File(AppDirectories.downloadFolder, "blog.html");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("用户 lisi 的博客列表"));
    }
}
