package com.bellelin.im.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date helpers of the older screens, by their names ({@link DateFormatter}).
 */
public class BADateUtil {
    private BADateUtil() {
    }

    public static String showLongTimeToString(long seconds) {
        return DateFormatter.formatTimestamp(seconds);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static long strDateToLong(String text, String pattern) {
        return DateFormatter.parseMillis(text, pattern);
    }
}
