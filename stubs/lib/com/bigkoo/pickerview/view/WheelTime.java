// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.view.WheelTime:
// the year/month/day/hour/minute wheels of a time picker, the ones its Type asks for.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    public static final int DEFULT_START_YEAR = 1990;
    public static final int DEFULT_END_YEAR = 2100;

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH, YEAR_MONTH_DAY_HOUR
    }

    private final View view;
    private final Type type;
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;

    /**
     * The wheels for a DateUtil format code: 0 to the hour, 1 and 3 to the day, 2 to the month,
     * 4 and 6 to the minute, 5 hours and minutes only.
     */
    public static Type getType(int number) {
        switch (number) {
            case 0:
                return Type.YEAR_MONTH_DAY_HOUR;
            case 1:
            case 3:
                return Type.YEAR_MONTH_DAY;
            case 2:
                return Type.YEAR_MONTH;
            case 5:
                return Type.HOURS_MINS;
            default:
                return Type.ALL;
        }
    }

    public WheelTime(View view, Type type) {
        this.view = view;
        this.type = type;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        wv_year.setAdapter(new NumericWheelAdapter(DEFULT_START_YEAR, DEFULT_END_YEAR));
        wv_year.setLabel(view.getContext().getString(R.string.pickerview_year));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setLabel(view.getContext().getString(R.string.pickerview_month));
        wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        wv_day.setLabel(view.getContext().getString(R.string.pickerview_day));
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setLabel(view.getContext().getString(R.string.pickerview_hours));
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setLabel(view.getContext().getString(R.string.pickerview_minutes));
        boolean date = type != Type.HOURS_MINS;
        wv_year.setVisibility(date ? View.VISIBLE : View.GONE);
        wv_month.setVisibility(date ? View.VISIBLE : View.GONE);
        wv_day.setVisibility(date && type != Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        wv_hours.setVisibility(type == Type.ALL || type == Type.HOURS_MINS || type == Type.YEAR_MONTH_DAY_HOUR ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(type == Type.ALL || type == Type.HOURS_MINS ? View.VISIBLE : View.GONE);
    }

    public void setPicker(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wv_year.setCurrentItem(c.get(Calendar.YEAR) - DEFULT_START_YEAR);
        wv_month.setCurrentItem(c.get(Calendar.MONTH));
        wv_day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wv_hours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wv_mins.setCurrentItem(c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    /**
     * The picked time (the wheels the type hides keep the values setPicker gave them).
     */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wv_year.getCurrentItem() + DEFULT_START_YEAR);
        c.set(Calendar.MONTH, wv_month.getCurrentItem());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wv_day.getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (type != Type.YEAR_MONTH_DAY && type != Type.YEAR_MONTH) {
            c.set(Calendar.HOUR_OF_DAY, wv_hours.getCurrentItem());
        }
        if (type == Type.ALL || type == Type.HOURS_MINS) {
            c.set(Calendar.MINUTE, wv_mins.getCurrentItem());
        }
        return c.getTime();
    }

    public View getView() {
        return view;
    }
}
