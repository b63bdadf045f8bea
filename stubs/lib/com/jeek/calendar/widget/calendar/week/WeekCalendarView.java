// Stand-in for the jeek Calendar library's WeekCalendarView (not on a registry): the collapsed
// calendar of ScheduleLayout, kept on the selected month.
package com.jeek.calendar.widget.calendar.week;

import android.content.Context;
import android.widget.FrameLayout;

import com.jeek.calendar.widget.calendar.month.MonthView;

import java.util.Calendar;

public class WeekCalendarView extends FrameLayout {
    private final MonthView weekView;

    public WeekCalendarView(Context context) {
        super(context);
        Calendar c = Calendar.getInstance();
        weekView = new MonthView(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setTodayToView() {
    }

    public MonthView getCurrentWeekView() {
        return weekView;
    }
}
