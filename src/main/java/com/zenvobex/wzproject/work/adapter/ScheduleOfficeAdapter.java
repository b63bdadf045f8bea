/*
 * A ListView adapter that turns each ScheduleOffice entry into a row showing a week value, a
 * month-and-day label, and a morning and an afternoon cell. Rows are recycled through a tagged
 * ViewHolder, so each bind must overwrite every field it sets. A filled cell is tinted Color_bulue
 * and an empty one is tinted white. Month names are loaded once in the constructor and indexed by
 * the Calendar month of each entry's parsed time.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.work.model.ScheduleOfficeModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleOfficeAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<ScheduleOfficeModel.ScheduleOffice> mList;
    /**
     * Month labels from R.array.calendar_months, indexed by Calendar.MONTH (0 to 11), so the array
     * needs at least twelve entries.
     */
    private String[] mMonthText;


    public ScheduleOfficeAdapter(Context context, ArrayList<ScheduleOfficeModel.ScheduleOffice> mLists) {
        this.mContext = context;
        // The caller's list is kept by reference rather than copied, so later changes to it appear
        // once the adapter is told the data changed.
        this.mList = mLists;
        mMonthText = context.getResources().getStringArray(R.array.calendar_months);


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
        if (convertView == null) {
            // Only a fresh inflation runs findViewById; a recycled row gets its holder back from
            // the view tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_schedule_leader_item_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScheduleOfficeModel.ScheduleOffice model = mList.get(position);

        // Concatenating with an empty string turns the week value into text whatever its type.
        viewHolder.mWeek.setText(model.getWeekDate() + "");
        // 时间处理
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty time falls back to the current date, formatted and parsed back through
            // DateUtil. If parsing throws, the calendar keeps the current moment from getInstance,
            // so the row shows today.
            Date date = DateUtil.getDate(TextUtils.isEmpty(model.getTime()) ? DateUtil.getTime(new Date(),1) : model.getTime(), 1);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For a date with Calendar.MONTH 2 and day 5, the label is mMonthText[2] followed by 5 and
        // 日.
        String time = mMonthText[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        viewHolder.mTimeDay.setText(time);
        // Both branches set the text and the colour, so a recycled row never keeps the previous
        // item's content or tint. getContentS fills the AM cell.
        if (TextUtils.isEmpty(model.getContentS())){
            viewHolder.mAMContent.setText("");
            viewHolder.mAMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }else {
            viewHolder.mAMContent.setText(model.getContentS());
            viewHolder.mAMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.Color_bulue));
        }
        // The same rule applies to the PM cell, which is driven by getContentX.
        if (TextUtils.isEmpty(model.getContentX())){
            viewHolder.mPMContent.setText("");
            viewHolder.mPMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        }else {
            viewHolder.mPMContent.setText(model.getContentX());
            viewHolder.mPMLayout.setBackgroundColor(mContext.getResources().getColor(R.color.Color_bulue));

        }
        return convertView;
    }

    static class ViewHolder {
        TextView mWeek;
        TextView mTimeDay;
        TextView mPMContent, mAMContent;
        RelativeLayout mAMLayout,mPMLayout;

        ViewHolder(View view) {
            mWeek = (TextView) view.findViewById(R.id.tv_week);
            mTimeDay = (TextView) view.findViewById(R.id.tv_time_day);
            mPMContent = (TextView) view.findViewById(R.id.tv_pm_content);
            mAMContent = (TextView) view.findViewById(R.id.tv_am_content);
            mAMLayout = (RelativeLayout) view.findViewById(R.id.reLayout_am);
            mPMLayout = (RelativeLayout) view.findViewById(R.id.reLayout_pm);
        }
    }
}
