// Stand-in for the jeek Calendar library's MonthView (not on a registry): one month as a 7-column
// grid; a tapped day is selected and reported; days with schedules get a dot, holidays a colour.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> taskHints = new ArrayList<>();
    private final List<Integer> holidays = new ArrayList<>();
    private int year;
    private int month;
    private int selectDay;
    private DayClick dayClick;

    interface DayClick {
        void onDay(int day);
    }

    public MonthView(Context context, int year, int month, int day) {
        super(context);
        setMonth(year, month, day);
    }

    void setMonth(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.selectDay = day;
        taskHints.clear();
        holidays.clear();
        invalidate();
    }

    void setDayClick(DayClick dayClick) {
        this.dayClick = dayClick;
    }

    void setSelectDay(int day) {
        selectDay = day;
        invalidate();
    }

    public int getSelectYear() {
        return year;
    }

    public int getSelectMonth() {
        return month;
    }

    public void setTaskHintList(List<Integer> hints) {
        taskHints.clear();
        taskHints.addAll(hints);
        invalidate();
    }

    public void addTaskHint(Integer day) {
        if (!taskHints.contains(day)) {
            taskHints.add(day);
            invalidate();
        }
    }

    public void setHolidaystList(List<Integer> days) {
        holidays.clear();
        holidays.addAll(days);
        invalidate();
    }

    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 6 / 7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float rowHeight = getHeight() / 6f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rowHeight / 3);
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = first + day - 1;
            float x = (index % 7 + 0.5f) * cell;
            float y = (index / 7 + 0.5f) * rowHeight;
            if (day == selectDay) {
                paint.setColor(0xFF1E6FD9);
                canvas.drawCircle(x, y, Math.min(cell, rowHeight) / 2.5f, paint);
                paint.setColor(0xFFFFFFFF);
            } else {
                paint.setColor(holidays.contains(day) ? 0xFFE53935 : 0xFF333333);
            }
            canvas.drawText(String.valueOf(day), x, y + paint.getTextSize() / 3, paint);
            if (taskHints.contains(day)) {
                paint.setColor(0xFFFF8A00);
                canvas.drawCircle(x, y + rowHeight / 3, rowHeight / 16, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / 6f));
            int day = row * 7 + column - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                setSelectDay(day);
                if (dayClick != null) {
                    dayClick.onDay(day);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
