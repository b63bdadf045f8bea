// Stand-in for Android-PickerView's (customised, not on a registry) com.bigkoo.pickerview.TimePopWindow:
// a bottom popup with the time wheels of a WheelTime.Type; 确定 reports the picked Date.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.Date;

public class TimePopWindow extends PopupWindow implements View.OnClickListener {
    private final WheelTime wheelTime;
    private final View btnSubmit;
    private OnTimeSelectListener timeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePopWindow(Activity context, WheelTime.Type type) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wheelTime = new WheelTime(rootView.findViewById(R.id.timepicker), type);
        wheelTime.setPicker(new Date());
        setFocusable(true);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The time the wheels start at; null keeps now.
     */
    public void setTime(Date date) {
        wheelTime.setPicker(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheelTime.getDate());
        }
        dismiss();
    }
}
