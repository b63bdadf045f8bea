package com.bellelin.im.ui.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date, a time or both (date first, then time) between a start and an end date and hands
 * the choice on as text in the pattern of its FORMAT.
 */
public class BATimeSelector {
    public enum FORMAT {
        DATE("yyyy-MM-dd"), TIME("HH:mm"), DATE_TIME("yyyy-MM-dd HH:mm");

        public final String pattern;
        public final String value;

        FORMAT(String pattern) {
            this.pattern = pattern;
            this.value = pattern;
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String time);
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private interface Result {
        void deliver(String time);
    }

    private final Context context;
    private final FORMAT format;
    private final Result result;
    private final Date startDate;
    private final Date endDate;
    private Date selectedTime;

    public BATimeSelector(Context context, FORMAT format, final OnTimeSelectedListener listener, Date startDate, Date endDate) {
        this(context, format, new Result() {
            @Override
            public void deliver(String time) {
                listener.onTimeSelected(time);
            }
        }, startDate, endDate);
    }

    public BATimeSelector(Context context, FORMAT format, final OnTimeSelectListener listener, Date startDate, Date endDate) {
        this(context, format, new Result() {
            @Override
            public void deliver(String time) {
                listener.onTimeSelect(time);
            }
        }, startDate, endDate);
    }

    public BATimeSelector(Context context, FORMAT format, final ResultHandler handler, Date startDate, Date endDate) {
        this(context, format, new Result() {
            @Override
            public void deliver(String time) {
                handler.handle(time);
            }
        }, startDate, endDate);
    }

    private BATimeSelector(Context context, FORMAT format, Result result, Date startDate, Date endDate) {
        this.context = context;
        this.format = format;
        this.result = result;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date StringToDate(String text, String pattern) {
        return parseDate(text, pattern);
    }

    /** The time the picker opens at, in the selector's format. */
    public void setSelectedTime(String time) {
        selectedTime = parseDate(time, format.pattern);
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        if (selectedTime != null) calendar.setTime(selectedTime);
        if (format == FORMAT.TIME) {
            showTime(calendar);
            return;
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (format == FORMAT.DATE) {
                    deliver(calendar);
                } else {
                    showTime(calendar);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) dialog.getDatePicker().setMinDate(startDate.getTime());
        if (endDate != null) dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
    }

    private void showTime(final Calendar calendar) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                deliver(calendar);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    private void deliver(Calendar calendar) {
        result.deliver(new SimpleDateFormat(format.pattern, Locale.getDefault()).format(calendar.getTime()));
    }
}
