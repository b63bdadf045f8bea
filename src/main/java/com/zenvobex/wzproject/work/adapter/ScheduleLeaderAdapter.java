/*
 * Renders one list row per ScheduleLeaderModel day of a schedule, showing the weekday, a
 * month-and-day label and morning and afternoon entries. getView recycles row views through a
 * holder kept in the view's tag. It derives the date label from the model's time string and
 * colours each half-day cell by whether it has an entry. Month names come from a string resource
 * loaded once in the constructor.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.work.model.ScheduleLeaderModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：领导日程的adapter
 */

public class ScheduleLeaderAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<ScheduleLeaderModel> mList;
    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11, so the resource array needs twelve
     * entries in calendar order.
     */
    private String[] mMonthText; // 月份
    public ScheduleLeaderAdapter(Context context,ArrayList<ScheduleLeaderModel> mLists) {
        this.mContext = context;
        this.mList = mLists ;
        Resources res = context.getResources();
        mMonthText = res.getStringArray(R.array.calendar_months);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_schedule_leader_item_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScheduleLeaderModel model = mList.get(position);
        String str = "";
        // The calendar starts at the current moment, so if parsing fails the label falls back to
        // today's date.
        Calendar  calendar =Calendar.getInstance();
        try {
            // An empty time is replaced by today formatted with DateUtil pattern 1 and then parsed
            // back with the same pattern, so it also yields today.
            Date date = DateUtil.getDate(TextUtils.isEmpty(model.getTime()) ? DateUtil.getTime(new Date(), 1):model.getTime(), 1);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, a time that parses to 5 March gives mMonthText[2] followed by 5 and 日.
        str = mMonthText[calendar.get(Calendar.MONTH)]+calendar.get(Calendar.DAY_OF_MONTH)+"日";
        viewHolder.mWeek.setText(""+model.getWeekDay());
        viewHolder.mTimeDay.setText(str);


        // Both branches set text and background because a recycled row still holds the previous
        // day's values. An empty entry gets blank text on colorWhite, and a filled one shows its
        // text on Color_bulue.
        if (TextUtils.isEmpty(model.getAmSchedule())){
            viewHolder.mAMContent.setText("");
            viewHolder.mAMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }else{
            viewHolder.mAMContent.setText(model.getAmSchedule());
            viewHolder.mAMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.Color_bulue));
        }

        if (TextUtils.isEmpty(model.getPmSchedule())){
            viewHolder.mPMContent.setText("");
            viewHolder.mPMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }else{
            viewHolder.mPMContent.setText(model.getPmSchedule());
            viewHolder.mPMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.Color_bulue));
        }
        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; it looks up the six child views once per
     * inflated row.
     */
    static class ViewHolder{
        TextView mWeek;
        TextView mTimeDay;
        TextView mPMContent;
        TextView mAMContent;
        RelativeLayout mPMLayout;
        RelativeLayout mAMLayout;

        ViewHolder(View view){
            mWeek = (TextView) view.findViewById(R.id.tv_week);
            mTimeDay = (TextView) view.findViewById(R.id.tv_time_day);
            mPMContent = (TextView) view.findViewById(R.id.tv_pm_content);
            mAMContent = (TextView) view.findViewById(R.id.tv_am_content);
            mAMLayout = (RelativeLayout) view.findViewById(R.id.reLayout_am);
            mPMLayout = (RelativeLayout) view.findViewById(R.id.reLayout_pm);
        }
    }
}
