/*
 * Static logging front end over android.util.Log. Debug and info output is printed only while the
 * shared debuggable flag is set, and error output always; every call also passes through record.
 * The flag starts true and is replaced by the app's debuggable flag once init or initDebug runs
 * with a Context, so messages logged before that are printed whatever the build type.
 */
package com.bellelin.basdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class SdkLogger {
    public static boolean debuggable = true;

    public static void initDebug(Context context) {
        debuggable = isDebuggable(context);
    }

    public static void init(Context context) {
        initDebug(context);
    }

    public static void log(String tag, String content) {
        debug(tag, content);
    }

    public static void debug(String tag, String content, Throwable tr) {
        if (debuggable) {
            Log.d(tag, content, tr);
        }

        record(tag, content, tr);
    }

    public static void logError(String tag, String content, Throwable tr) {
        error(tag, content, tr);
    }

    public static void info(String tag, String content) {
        if (debuggable) {
            Log.i(tag, content);
        }

        record(tag, content, null);
    }

    public static void info(String tag, String content, Throwable tr) {
        if (debuggable) {
            Log.i(tag, content, tr);
        }

        record(tag, content, tr);
    }

    public static void debug(String tag, String content) {
        if (debuggable) {
            Log.d(tag, content);
        }

        record(tag, content, null);
    }

    public static void error(String tag, String content) {
        Log.e(tag, content);
        record(tag, content, null);
    }

    public static void error(String tag, String content, Throwable tr) {
        Log.e(tag, content, tr);
        record(tag, content, tr);
    }

    /**
     * Every public log call ends here with the same tag, text and throwable, after any Log output;
     * the body is empty, so nothing further is kept.
     */
    private static void record(String tag, String content, Throwable tr) {
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            // Tests FLAG_DEBUGGABLE in the application flags. A failure, such as a null context,
            // is printed and yields false.
            debuggable = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return debuggable;
    }
}
