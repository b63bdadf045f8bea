package com.bellelin.im;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bellelin.basdk.BasdkHost;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.view.BALoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The push service's registration id is kept under the one key; a notification tap opens the app. */
@RunWith(BasdkHost.class)
public class ImWebPushTest {
    @After
    public void tearDown() {
        BasdkHost.reset();
    }

    @Test
    public void registrationIdStoredAndTapOpensApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1a0018970a8b", AppConfig.getInstance().getiPushID());

        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BALoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
