package com.bellelin.basdk.utilites;

import com.bellelin.basdk.util.SdkLogger;

/**
 * Log calls under their short names; the work is done by SdkLogger.
 */
public class BALog {

    public static void d(String tag, String msg) {
        SdkLogger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        SdkLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        SdkLogger.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        SdkLogger.error(tag, msg, tr);
    }
}
