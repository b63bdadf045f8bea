// Stand-in for the jeek Calendar library's ScheduleLayout (not on a registry): lunar text over a
// month calendar (and its collapsed week form).
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;
import com.jeek.calendar.widget.calendar.week.WeekCalendarView;

public class ScheduleLayout extends LinearLayout {
    private final TextView tvLancher;
    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvLancher = new TextView(context);
        monthCalendar = new MonthCalendarView(context);
        weekCalendar = new WeekCalendarView(context);
        addView(tvLancher);
        addView(monthCalendar);
    }

    public TextView getTvLancher() {
        return tvLancher;
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        monthCalendar.setOnCalendarClickListener(listener);
    }
}
