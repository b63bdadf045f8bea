package com.bellelin.im;

import android.app.Activity;
import android.app.Application;


import java.io.File;
import java.util.List;

import com.bellelin.basdk.BasdkHost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the program": starts the stand-ins on 127.0.0.1, boots the app from its manifest under
 * Robolectric (IMApplication, then the LAUNCHER login screen), points the login settings at the IM
 * stand-in as a user would, prints the texts on screen and writes target/screenshots/start.png.
 * With -Dlogin=user:pass it logs in and shows the main screen too (target/screenshots/main.png).
 * Run: mvn -q test-compile exec:exec@start   (not picked up by surefire: the name does not end in Test)
 */
public final class StartApp {
    public static void main(String[] args) {
        // bindService() creates and binds the real BAMainService of the manifest
        System.setProperty("robolectric.bindRealServices", "true");
        Result r = new JUnitCore().run(Boot.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(BasdkHost.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = confserver.ShadowTBConfModule.class)
    public static class Boot {
        @Test
        public void boot() throws Exception {
            try (Servers servers = Servers.start()) {
                Application app = RuntimeEnvironment.getApplication();
                BasdkHost.connect(app);
                servers.pointOa(); // the OA server setting has no screen
                System.out.println("application: " + app.getClass().getName());
                Activity login = Screens.startLauncher(app);
                System.out.println("activity:    " + login.getClass().getName());

                // login settings, as a user types them: ssid, address and port of the IM server
                Screens.tap(login, R.id.tv_network_setting);
                Activity settings = Screens.startNext(login);
                Screens.type(settings, R.id.act_ssid, Servers.SSID);
                Screens.type(settings, R.id.act_address, "127.0.0.1");
                Screens.type(settings, R.id.act_port, String.valueOf(servers.imPort()));
                print(settings);
                Screens.tap(settings, R.id.tv_title_right_fun1);
                System.out.println("settings saved: " + settings.isFinishing());

                print(login);
                shot(login, "start.png");

                String credentials = System.getProperty("login", "");
                if (credentials.contains(":")) {
                    Screens.type(login, R.id.act_account, credentials.substring(0, credentials.indexOf(':')));
                    Screens.type(login, R.id.act_password, credentials.substring(credentials.indexOf(':') + 1));
                    Screens.tap(login, R.id.btn_login);
                    boolean in = BasdkHost.await(() -> login.isFinishing(), 15000);
                    System.out.println("logged in:   " + in);
                    print(login);
                    if (in) {
                        Activity main = Screens.startNext(login);
                        // the licence reminder that follows the login, and the main screen a second on
                        Screens.awaitLicenceReminder();
                        Screens.waitForTimed(() -> false, 1000);
                        print(main);
                        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                            List<String> texts = new java.util.ArrayList<>();
                            if (d.isShowing()) Screens.collectTexts(d.getWindow().getDecorView(), texts);
                            for (String t : texts) System.out.println("dialog:      " + t);
                        }
                        shot(main, "main.png");
                    } else {
                        shot(login, "login-failed.png");
                    }
                }
            } finally {
                BasdkHost.reset();
            }
        }

        private static void print(Activity activity) {
            List<String> texts = Screens.texts(activity);
            System.out.println("screen:      " + activity.getClass().getSimpleName());
            for (String t : texts) System.out.println("text:        " + t);
        }

        private static void shot(Activity activity, String name) throws Exception {
            File png = Screens.screenshot(activity, new File("target/screenshots/" + name));
            System.out.println("screenshot:  " + png.getAbsolutePath());
        }
    }
}
