package com.bellelin.basdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bellelin.basdk.core.ServiceHub;
import com.bellelin.basdk.crypto.AesHelper;
import com.bellelin.basdk.download.task.DownloadManager;
import com.bellelin.basdk.download.upload.UploadManager;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import imserver.Frame;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Robolectric host wiring of the IM SDK, for the tests of every part and the start command.
 * <ul>
 * <li>As a runner, {@code @RunWith(BasdkHost.class)}: turns on Robolectric's real bound services
 * (system property robolectric.bindRealServices) before any application starts, so the bindService
 * of BAManager.init creates the real BAMainService from the manifest and hands its binder to
 * BAManager. The start command sets the same property in main().</li>
 * <li>{@link #connect(Context)}: BAManager.init plus main-looper idling until the service is bound.</li>
 * <li>{@link #await(BooleanSupplier, long)}: idles the main looper (AsyncTask results, broadcasts)
 * until the condition holds; the SDK talks to the server on its own threads.</li>
 * <li>{@link #reset()}: in @After, stops the SDK threads and sockets and drops the BAManager and
 * ServiceHub singletons, which outlive a test in Robolectric's shared class loader.</li>
 * </ul>
 */
public class BasdkHost extends RobolectricTestRunner {

    static {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    public BasdkHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Binds BAMainService to BAManager (no-op when the application already did) and waits for it.
     * Also shows the app's own task as the running one, as a device does while the app is up: the
     * service's new-message alert reads the running tasks (BAUtil.checkForegroundState).
     */
    public static void connect(Context context) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context.getPackageName(), "com.bellelin.im.ui.view.BAMainActivity");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        BAManager.getInstance().init(context);
        if (!await(() -> field(BAManager.getInstance(), "remoteService") != null, 5000)) {
            throw new IllegalStateException("BAMainService did not bind");
        }
    }

    /** Records the broadcasts com.bellelin.im.&lt;action&gt; the SDK sends, in a live list. */
    public static List<Intent> listen(Context context, String... actions) {
        final List<Intent> received = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) {
            filter.addAction("com.bellelin.im." + a);
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return received;
    }

    /** Waits for the broadcast com.bellelin.im.&lt;action&gt; and returns its latest one (null on time-out). */
    public static Intent awaitBroadcast(List<Intent> received, String action, long timeoutMs) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i : received) {
                if (i.getAction().equals("com.bellelin.im." + action)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /**
     * Runs the main looper until the condition holds or the time is up; its clock moves on with
     * real time, so delayed work (the service's 1 s reconnect, the 500 ms alert) runs too.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** A second client of the IM stand-in on its own socket, speaking the wire protocol (logged in on return). */
    public static Socket peer(int port, String user) throws Exception {
        Socket socket = new Socket("127.0.0.1", port);
        socket.setSoTimeout(10000);
        new Frame(8).p(user, "demo", "5", AesHelper.encryptBase64("123456"), "2", "0", "11", "0").write(socket.getOutputStream());
        org.junit.Assert.assertEquals(0, Frame.read(socket.getInputStream()).status);
        return socket;
    }

    /** Stops the SDK threads and sockets and forgets the singletons. */
    public static void reset() {
        if (field(null, "instance", ServiceHub.class) != null && field(ServiceHub.getInstance(), "router") != null) {
            ServiceHub.getInstance().stop();
            ((java.util.concurrent.ExecutorService) field(ServiceHub.getInstance().getOrgModule(), "executor")).shutdownNow();
        }
        for (Object manager : new Object[]{UploadManager.getInstance(), DownloadManager.getInstance()}) {
            java.util.concurrent.ExecutorService executor = (java.util.concurrent.ExecutorService) field(manager, "executor");
            if (executor != null) {
                executor.shutdownNow();
            }
        }
        setStatic(UploadManager.class, "instance");
        setStatic(DownloadManager.class, "INSTANCE");
        setStatic(ServiceHub.class, "instance");
        setStatic(BAManager.class, "instance");
    }

    private static Object field(Object target, String name) {
        return field(target, name, target.getClass());
    }

    private static Object field(Object target, String name, Class<?> type) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
