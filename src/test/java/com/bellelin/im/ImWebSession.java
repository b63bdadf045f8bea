package com.bellelin.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bellelin.basdk.BasdkHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The im-web tests run after a login on the login screen against the stand-ins (zhangsan, seed user of the IM stand-in). */
abstract class ImWebSession {
    final Application app = RuntimeEnvironment.getApplication();
    Servers servers;
    Activity main;

    @Before
    public void logIn() throws Exception {
        servers = Servers.start();
        servers.pointApp();
        BasdkHost.connect(app);
        main = Screens.logIn(app);
        Screens.awaitLicenceReminder(); // it ends the login's work
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void logOut() {
        BasdkHost.reset();
        servers.close();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }
}
