// Stand-in for the jeek Calendar library's Lunar (not on a registry): the Chinese calendar date of a
// day, worked out by android.icu.util.ChineseCalendar.
package com.jeek.calendar.widget.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

public class Lunar {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TEN = {"初", "十", "廿", "三"};
    private static final String[] DAY_ONE = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int cycleYear;
    private final int month;
    private final int day;
    private final boolean leap;

    public Lunar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        cycleYear = chinese.get(ChineseCalendar.YEAR);
        month = chinese.get(ChineseCalendar.MONTH);
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    /**
     * The year's stem-branch name, e.g. 甲子.
     */
    public String cyclical() {
        return GAN[(cycleYear - 1) % 10] + ZHI[(cycleYear - 1) % 12];
    }

    /**
     * The month and day, e.g. 正月初一, 闰四月廿三.
     */
    @Override
    public String toString() {
        String dayName;
        if (day == 10) {
            dayName = "初十";
        } else if (day == 20) {
            dayName = "二十";
        } else if (day == 30) {
            dayName = "三十";
        } else {
            dayName = DAY_TEN[day / 10] + DAY_ONE[(day - 1) % 10];
        }
        return (leap ? "闰" : "") + MONTH[month] + "月" + dayName;
    }
}
