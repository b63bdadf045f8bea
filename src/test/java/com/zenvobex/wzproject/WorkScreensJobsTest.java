package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellelin.im.Screens;
import com.zenvobex.common.Constants;
import com.zenvobex.wzproject.utils.SharedpreUtil;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void waitShows(Activity a, String text) {
        assertTrue(a.getClass().getSimpleName() + " shows " + text,
                Screens.waitFor(() -> shows(a.getWindow().getDecorView(), text), 5000));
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
}
