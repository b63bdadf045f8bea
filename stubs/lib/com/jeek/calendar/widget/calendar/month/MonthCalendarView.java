// Stand-in for the jeek Calendar library's MonthCalendarView (not on a registry): the month grid;
// a sideways swipe turns to the next or previous month (OnMouthChange), a tapped day is reported
// to the OnCalendarClickListener.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;
import java.util.Date;

public class MonthCalendarView extends FrameLayout {
    private final MonthView monthView;
    private OnCalendarClickListener onCalendarClickListener;
    private OnMouthChange onMouthChange;
    private float downX;

    public interface OnMouthChange {
        /**
         * mouth is zero-based.
         */
        void onItemChage(int year, int mouth, int day);
    }

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        monthView = new MonthView(context, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        monthView.setDayClick(new MonthView.DayClick() {
            @Override
            public void onDay(int day) {
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onClickDate(monthView.getSelectYear(), monthView.getSelectMonth(), day);
                }
            }
        });
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        monthView.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setTodayToView() {
        setDate(new Date());
    }

    public MonthView getCurrentMonthView() {
        return monthView;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        onCalendarClickListener = listener;
    }

    public void setOnMouthChange(OnMouthChange onMouthChange) {
        this.onMouthChange = onMouthChange;
    }

    /**
     * Turns by the given number of months, selecting the first day, and reports the new month.
     */
    void turnMonth(int step) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(monthView.getSelectYear(), monthView.getSelectMonth(), 1);
        c.add(Calendar.MONTH, step);
        monthView.setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        if (onMouthChange != null) {
            onMouthChange.onItemChage(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        }
        if (onCalendarClickListener != null) {
            onCalendarClickListener.onClickDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > getWidth() / 4f) {
            turnMonth(ev.getX() < downX ? 1 : -1);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
