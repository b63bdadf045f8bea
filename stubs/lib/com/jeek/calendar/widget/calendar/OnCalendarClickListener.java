// Stand-in for the jeek Calendar library (customised, not on a registry): a day tapped on a calendar.
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {
    /**
     * month is zero-based, as Calendar counts it.
     */
    void onClickDate(int year, int month, int day);
}
