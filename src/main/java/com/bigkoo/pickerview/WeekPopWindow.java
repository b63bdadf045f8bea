/*
 * Shows a year-and-week wheel picker in a popup, dims the host activity, and passes the picked
 * year and week number to a listener on submit. The constructor inflates the layout, tags both
 * buttons so one onClick can tell them apart, and seeds a WheelWeek with today's year and week of
 * year. The setters forward range, default week and cyclic mode to that wheel. Either button
 * dismisses the popup, and the dismiss listener restores full window alpha.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelWeek;

import java.util.Calendar;
import java.util.Date;

public class WeekPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;

    /**
     * onClick checks tags only against cancel, so any other tag, the submit one included, counts
     * as a submit.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View btnSubmit;
    private View btnCancel;


    WheelWeek wheelWeek;
    private OnWeekSelectListener weekSelectListener;
    private TextView tvTitle;


    public WeekPopWindow(Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View rootView = mLayoutInflater.inflate(R.layout.pickerview_week, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View timepickerView = rootView.findViewById(R.id.timepicker);
        wheelWeek = new WheelWeek(timepickerView);

        // WEEK_OF_YEAR follows the default locale's first day of week and its minimal days in the
        // first week, so the same date can give different week numbers on different devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);

        wheelWeek.setYearWeek(year, week);
        wheelWeek.setEndYear(year + 1);
        wheelWeek.setCyclic(true);


        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Dimming starts when the popup is built, not when it is shown; only onDismiss undoes it.
        setBackgroundAlpha(mContext, 0.5F);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_corner_gray_bg));
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(mContext, 1.0f);
            }
        });


    }


    /**
     * Edits the activity window's layout params and writes them back with setAttributes, because
     * changes to the returned params take effect only then. Exactly 1 clears FLAG_DIM_BEHIND; any
     * other value, such as 0.5, adds it.
     */
    public void setBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }


    /**
     * WheelWeek only stores these bounds. Its adapters read them the next time setYearWeek runs,
     * and setYearWeek resets the end year to the chosen year plus one.
     */
    public void setRange(int start, int end) {
        wheelWeek.setStartYear(start);
        wheelWeek.setEndYear(end);
    }


    /**
     * 设置默认选中的时间
     *
     * @param date 为空时使用当前时间
     */
    public void setWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        wheelWeek.setYearWeek(year, week);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wheelWeek.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (weekSelectListener != null) {
                // getTime returns "year-week", e.g. "2018-5", which splits into 2018 and 5 for the
                // callback. The popup dismisses whether or not a listener is set.
                String[] split = wheelWeek.getTime().split("-");
                weekSelectListener.onWeekSelect(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            }
            dismiss();
        }
    }

    public void setOnWeekSelectListener(OnWeekSelectListener weekSelectListener) {
        this.weekSelectListener = weekSelectListener;
    }


    public void setTitle(String title) {
        // tvTitle is looked up from the inflated layout in the constructor.
        tvTitle.setText(title);
    }

    public interface OnWeekSelectListener {
        public void onWeekSelect(int year, int week);
    }

}
