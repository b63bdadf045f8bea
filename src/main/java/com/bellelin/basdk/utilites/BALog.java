package com.bellelin.basdk.utilites;

import com.bellelin.basdk.util.Logger2;

/**
 * Log calls under their short names; the work is done by Logger2.
 */
public class BALog {

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger2.error(tag, msg, tr);
    }
}
