package com.bellelin.im.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses the times the lists show.
 */
public class DateFormatter {
    private DateFormatter() {
    }

    /**
     * A time in seconds as the lists show it: "HH:mm" today, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd".
     */
    public static String formatTimestamp(long seconds) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(then.getTime());
    }

    /** A time in milliseconds in the given pattern. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A time in seconds in the given pattern. */
    public static String formatTime(long seconds, String pattern) {
        return formatDate(seconds * 1000, pattern);
    }

    /** The text in the pattern as milliseconds; 0 when it doesn't parse. */
    public static long parseMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
