/*
 * Drives a year wheel and a week-number wheel and reports the selection as "year-week".
 * setYearWeek must run before setCyclic or getTime, because it looks up both wheels and builds
 * their adapters. For the start year the week wheel begins at the given week, and for later years
 * at 1. getTime undoes that offset through mWeekList.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WheelWeek {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private View view;
    private WheelView wv_year;
    private WheelView wv_week;


    private int startYear = 2017;
    private int endYear = startYear+1;
    /**
     * Maps a wheel index to a week number: index i holds i+1, covering 1 to 53.
     */
    private List<Integer> mWeekList;
    /**
     * First week shown for the start year; getTime adds it back to the wheel index.
     */
    private int mWeek;

    public WheelWeek(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setYearWeek(int year , int week) {
        Context context = view.getContext();

        mWeekList = new ArrayList<>();

        for (int o =0;o<53;o++){
            mWeekList.add(o+1);
        }

            // The end year is always reset here, so the year wheel covers startYear through
            // year+1.
            endYear = year+1;
        mWeek = week;

        // 年
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
        wv_year.setLabel(context.getString(R.string.pickerview_year));// 添加文字
        // E.g. startYear 2017 and year 2018 select index 1.
        wv_year.setCurrentItem(year - startYear);// 初始化时显示的数据

        // 周
        wv_week = (WheelView) view.findViewById(R.id.week);
        wv_week.setAdapter(new NumericWheelAdapter(week,52));// 设置"周"的显示数据
        wv_week.setLabel(context.getString(R.string.pickerview_week));// 添加文字
        wv_week.setCurrentItem(0);// 初始化时显示的数据

        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // E.g. startYear 2017 and index 1 give 2018, so the weeks restart at 1. Index 0
                // reuses the week captured from setYearWeek.
                int year_num = index + startYear;
                if (year_num > startYear){
                    wv_week.setAdapter(new NumericWheelAdapter(1,52));
                    wv_week.setCurrentItem(0);
                }else {
                    wv_week.setAdapter(new NumericWheelAdapter(week,52));// 设置"周"的显示数据
                    wv_week.setCurrentItem(0);
                }
            }
        };
        wv_year.setOnItemSelectedListener(wheelListener_year);


        int textSize = 16;
        wv_year.setTextSize(textSize);
        wv_week.setTextSize(textSize);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        // The week wheel is set cyclic whatever the argument; only the year wheel follows it.
        wv_week.setCyclic(true);
    }

    public String getTime() {
        StringBuffer sb = new StringBuffer();
        // E.g. on the start year, with mWeek 10 and week index 3, mWeekList.get(12) gives 13, the
        // fourth item of the 10..52 adapter. On a later year, index 3 gives 4.
        if (wv_year.getCurrentItem() + startYear > startYear){
            sb.append((wv_year.getCurrentItem() + startYear)).append("-")
                    .append(mWeekList.get(wv_week.getCurrentItem()));
        }else {
            sb.append((wv_year.getCurrentItem() + startYear)).append("-")
                    .append(mWeekList.get(wv_week.getCurrentItem()+mWeek-1));
        }
        return sb.toString();
    }


    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
