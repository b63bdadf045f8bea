// Stand-in for the customised Android-PickerView's com.bigkoo.pickerview.TimeAmPmPopWindow (not on a
// registry): a day plus 上/下 (morning/afternoon); 确定 reports "yyyy-MM-dd" and "上" or "下".
package com.bigkoo.pickerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.adapter.ObjectWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.WheelTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAmPmPopWindow extends PopupWindow implements View.OnClickListener {
    private final WheelTime wheelTime;
    private final WheelView wv_ampm;
    private final View btnSubmit;
    private OnTimeSelectListener timeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(String time, String amOrPm);
    }

    public TimeAmPmPopWindow(Activity context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelTime = new WheelTime(rootView.findViewById(R.id.timepicker), WheelTime.Type.YEAR_MONTH_DAY);
        wheelTime.setPicker(new Date());
        wv_ampm = (WheelView) rootView.findViewById(R.id.ampm);
        wv_ampm.setVisibility(View.VISIBLE);
        wv_ampm.setAdapter(new ObjectWheelAdapter());
        wv_ampm.setLabel("午");
        wv_ampm.setCurrentItem(Calendar.getInstance().get(Calendar.AM_PM));
        setFocusable(true);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
        wv_ampm.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && timeSelectListener != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd").format(wheelTime.getDate());
            timeSelectListener.onTimeSelect(time, ObjectWheelAdapter.str[wv_ampm.getCurrentItem()]);
        }
        dismiss();
    }
}
