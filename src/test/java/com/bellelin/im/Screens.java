package com.bellelin.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers shared by the IM tests and the start command: start screens as the host would, read and draw them. */
public final class Screens {
    private Screens() {
    }

    /** The MAIN/LAUNCHER intent of the app, resolved from the manifest. */
    public static Intent launcherIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return intent;
    }

    /** Starts the activity the intent names (create/start/postCreate/resume/visible). */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity startLauncher(Context context) {
        return start(launcherIntent(context));
    }

    /** Logs in on the launcher's login screen as zhangsan, the IM stand-in's seed user, and starts the main screen it opens. */
    public static Activity logIn(Context context) {
        Activity login = startLauncher(context);
        type(login, R.id.act_account, "zhangsan");
        type(login, R.id.act_password, "123456");
        tap(login, R.id.btn_login);
        if (!waitFor(login::isFinishing, 10000)) throw new IllegalStateException("the login screen stayed open");
        return startNext(login);
    }

    /** Waits for the licence reminder that follows every login (the IM stand-in's LicensePrompt); false if none shows. */
    public static boolean awaitLicenceReminder() {
        return waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty(), 10000);
    }

    /** Starts the next screen asked for (after a tap), skipping implicit intents (permission requests, home). */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new IllegalStateException(from.getClass().getSimpleName() + " started no screen");
        return start(next);
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (the stand-ins answer on other threads). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        return com.bellelin.basdk.BasdkHost.await(condition, timeoutMs);
    }

    /** As waitFor, letting the app's clock run too (for work it posts with a delay). */
    public static boolean waitForTimed(java.util.function.BooleanSupplier condition, long timeoutMs) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** Types into a field as a user would (replacing its text). */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Visible texts (a TextView's text, or "[hint] ..." of an empty EditText) in view-tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[hint] " + ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    /** Software-draws the window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
