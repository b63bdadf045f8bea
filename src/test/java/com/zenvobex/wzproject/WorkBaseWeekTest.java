package com.zenvobex.wzproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenvobex.wzproject.utils.WeekUtils;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * A week number taken from Calendar.WEEK_OF_YEAR (as the office schedules take it) maps back to
 * the seven days that contain the day it came from, also across a year's end.
 */
public class WorkBaseWeekTest {

    @Test
    public void weekNumberMapsBackToItsDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.JANUARY, 1);
        for (int i = 0; i < 400; i += 37) {
            Date day = c.getTime();
            int week = c.get(Calendar.WEEK_OF_YEAR);
            int year = c.get(Calendar.YEAR);
            if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
                year++;
            } else if (week > 50 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
                year--;
            }
            Date first = WeekUtils.getFirstDayOfWeek(year, week);
            Date last = WeekUtils.getLastDayOfWeek(year, week);
            assertFalse(day.before(first));
            assertFalse(day.after(last));
            assertEquals(6, Math.round((last.getTime() - first.getTime()) / 86400000.0));
            c.add(Calendar.DAY_OF_MONTH, 37);
        }
    }
}
