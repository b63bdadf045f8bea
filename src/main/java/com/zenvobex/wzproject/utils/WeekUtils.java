package com.zenvobex.wzproject.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Days of a numbered week, counted as the default Calendar counts Calendar.WEEK_OF_YEAR (the
 * numbers the schedule screens take from it), so a week's first day is the locale's first day.
 */
public class WeekUtils {

    public static Date getFirstDayOfWeek(int year, int week) {
        return weekCalendar(year, week).getTime();
    }

    public static Date getLastDayOfWeek(int year, int week) {
        Calendar c = weekCalendar(year, week);
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }

    private static Calendar weekCalendar(int year, int week) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.WEEK_OF_YEAR, week);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        return c;
    }
}
