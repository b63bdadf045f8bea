package com.zenvobex.wzproject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellelin.im.Screens;
import com.bigkoo.pickerview.TimePopWindow;
import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.ui.activity.CompanyActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.SchedulePersonNewActivity;

import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import oaserver.OaServer;

/** The work-module jobs W1-W12, each through its screens against the OA stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkScreensJobsTest {
    private OaServer oa;
    private Context context;

    @Before
    public void setUp() throws Exception {
        oa = new OaServer();
        oa.start(0);
        Constants.BASE_URL = "http://127.0.0.1:" + oa.port();
        context = RuntimeEnvironment.getApplication();
        SharedpreUtil.saveUserId(context, "u1");
        SharedpreUtil.saveSessionId(context, "s1");
    }

    @After
    public void tearDown() {
        oa.stop();
    }

    private Activity open(Class<? extends Activity> cls, Bundle extras) {
        return Screens.start(new Intent(context, cls).putExtras(extras));
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void waitShows(Activity a, String text) {
        assertTrue(a.getClass().getSimpleName() + " shows " + text,
                Screens.waitFor(() -> find(a.getWindow().getDecorView(), text) != null, 5000));
    }

    /** Taps the row or button that shows the text (a list row through its AdapterView). */
    private static void tap(Activity a, String text) {
        waitShows(a, text);
        for (View v = find(a.getWindow().getDecorView(), text); v != null; ) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                Screens.idle();
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                Screens.idle();
                return;
            }
            v = p instanceof View ? (View) p : null;
        }
        fail("nothing to tap at " + text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.idle();
    }

    /** Answers the time picker the screen just opened. */
    private static void pickTime(Date date) {
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TimePopWindow) w).setTime(date);
        w.getContentView().findViewById(R.id.btnSubmit).performClick();
        Screens.idle();
    }

    private static Date today(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    /** W1: a work card opens the detail screen of its type with the server's data. */
    @Test
    public void workCardOpensDetailByType() {
        Bundle income = new Bundle();
        income.putString("tag", "1");
        income.putString("id", "in1");
        income.putString("isOverTime", "false");
        waitShows(open(IncomeDetailActivity.class, income), "关于开展安全生产检查的通知");
    }

    /** W5: a personal schedule added from the month calendar shows on its day and is deleted from its detail. */
    @Test
    public void personalScheduleAddShowDelete() {
        Activity month = open(SchedulePersonNewActivity.class, new Bundle());
        tap(month, R.id.floatingActionButton);
        Activity add = Screens.startNext(month);
        tap(add, R.id.tv_startTime);
        pickTime(today(10));
        tap(add, R.id.tv_endTime);
        pickTime(today(11));
        ((EditText) add.findViewById(R.id.edit_content)).setText("季度总结会");
        tap(add, R.id.submit);
        assertTrue(Screens.waitFor(add::isFinishing, 5000));
        tap(month, "季度总结会");
        Activity detail = Screens.startNext(month);
        waitShows(detail, "季度总结会");
        tap(detail, "删除");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(detail::isFinishing, 5000));
        assertTrue(Screens.waitFor(() -> find(month.getWindow().getDecorView(), "季度总结会") == null, 5000));
    }

    /** W11: company directory → company → its files → the pages of a file. */
    @Test
    public void companyFilePages() {
        Activity list = open(CompanyActivity.class, new Bundle());
        tap(list, "温州明达机械有限公司");
        Activity company = Screens.startNext(list);
        tap(company, R.id.scan);
        Activity files = Screens.startNext(company);
        tap(files, "营业执照扫描件");
        Activity file = Screens.startNext(files);
        waitShows(file, "1/3");
        tap(file, R.id.tv_next);
        waitShows(file, "2/3");
        ImageView page = file.findViewById(R.id.image);
        assertTrue(Screens.waitFor(() -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 600, 5000));
    }
}
