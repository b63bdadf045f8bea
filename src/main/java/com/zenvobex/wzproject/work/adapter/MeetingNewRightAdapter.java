/*
 * Draws a day timeline per office. For each row it takes one OfficeMessageModel and, for every
 * meeting it holds, adds a see-through gap view followed by a red block labelled with the
 * meeting's times. Widths come from a scale of itemWith dp per hour starting at 8:00.
 * setForOneWith gives the gap before a meeting and setForTwoWith gives the meeting's own length;
 * both convert to px through calculateDpToPx. Each gap is measured from the previous meeting's
 * end, so meetings are laid out in list order and should be sorted by begin time.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.work.model.OfficeMessageModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class MeetingNewRightAdapter extends BaseAdapter {
    private ArrayList<OfficeMessageModel> mLeftTitles;
    private Activity mContext;
    private String[] mTime = {"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /**
     * Width of one hour on the timeline, in dp; minute widths are the matching fraction of it.
     */
    private int itemWith = 70;
    public MeetingNewRightAdapter( Activity context,ArrayList<OfficeMessageModel> leftTitles){
        super();
        mLeftTitles = leftTitles;
        mContext = context;

    }
    @Override
    public int getCount() {
        return mLeftTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mLeftTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_meeting_new_right_item1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OfficeMessageModel model = mLeftTitles.get(position);
        // The layout is cleared on every bind before views are added, so a recycled row drops the
        // blocks it had before.
        viewHolder.mLayout.removeAllViews();
        // An office with no meetings leaves the row empty after the clear above.
        if (model.getMeetings().size()> 0 ){
           for (int j = 0; j < mLeftTitles.get(position).getMeetings().size(); j++){
               // The gap is added before the block, so the pair for meeting j sits right after
               // meeting j-1's block.
               int starWith = setForOneWith(j,mLeftTitles.get(position).getMeetings());
               int endWith = setForTwoWith(j,mLeftTitles.get(position).getMeetings());
               android.view.ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(starWith,ViewGroup.LayoutParams.MATCH_PARENT); // 布局参数
               android.view.ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(endWith,ViewGroup.LayoutParams.MATCH_PARENT); // 布局参数
               TextView tv1 = new TextView(mContext);
               TextView tv2 = new TextView(mContext);
               tv1.setLayoutParams(vlp);
               tv2.setLayoutParams(vlp2);
               // The label drops the first ten characters of each time string. A begin or end
               // shorter than ten characters throws StringIndexOutOfBoundsException.
               String start = mLeftTitles.get(position).getMeetings().get(j).getBeginTime().substring(10, mLeftTitles.get(position).getMeetings().get(j).getBeginTime().toString().length());
               String end = mLeftTitles.get(position).getMeetings().get(j).getEndTime().substring(10, mLeftTitles.get(position).getMeetings().get(j).getEndTime().toString().length());
               tv2.setText(start + "~" + end);
               tv2.setGravity(Gravity.CENTER);
               tv1.setBackgroundColor(Color.rgb(255,255,255));
               // An alpha of 100 out of 255 makes the white gap mostly see-through.
               tv1.getBackground().setAlpha(100);
               tv2.setBackgroundColor(Color.rgb(255,0,0));
               viewHolder.mLayout.addView(tv1);
               viewHolder.mLayout.addView(tv2);
           }
        }

        return convertView;
    }
    // width of meeting j, from its begin time to its end time
    private int setForTwoWith(int j,ArrayList<OfficeMessageModel.MeetingItem> meetings) {
        // A parse failure prints the stack trace and leaves hour and minute at 0, which then feed
        // straight into the width.
        String statTime = meetings.get(j).getBeginTime();
        int starHour = 0;
        int starMinu = 0;
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(DateUtil.getDate(statTime, 4));
             starHour = now.get(Calendar.HOUR_OF_DAY);
             starMinu = now.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar end = Calendar.getInstance();
        int endHour = 0;
        int endMinu = 0;
        try {
            end.setTime(DateUtil.getDate(meetings.get(j).getEndTime(), 4));
            endHour = end.get(Calendar.HOUR_OF_DAY);
            endMinu = end.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The hour and minute parts are converted and rounded separately. For 9:30 to 10:45, the
        // hour part is 70 dp and the minute part is (int)(52.5 - 35) = 17 dp; at density 2 that is
        // 140 + 34 = 174 px. A negative minute difference borrows from the hour part: 9:45 to
        // 10:15 gives 70 dp plus -35 dp.
        int minuteWidth = (int) ((itemWith * endMinu / 60.0 -(itemWith * starMinu / 60.0)));
        // The value is already in px, and getView uses it as a width as it is.
        return  calculateDpToPx((endHour - starHour) * itemWith)+ calculateDpToPx(minuteWidth) ;
    }

    // width of the gap before meeting j: from 8:00 for the first one, otherwise from the previous meeting's end
    private int setForOneWith(int j, ArrayList<OfficeMessageModel.MeetingItem> list) {
        String statTime = "";
        int starHour = 0;
        int starMinu = 0;
        int firstWith = 0;
        // The first meeting is measured from the 8:00 origin, so a begin before 8:00 gives a
        // negative hour part. For a begin of 9:30: (9-8)*70 = 70 dp and (int)(70*30/60.0) = 35 dp,
        // which at density 2 is 140 + 70 = 210 px.
        if (j == 0){
            statTime = list.get(j).getBeginTime();
            Calendar now = Calendar.getInstance();
            try {
                now.setTime(DateUtil.getDate(statTime, 4));
                 starHour = now.get(Calendar.HOUR_OF_DAY);
                 starMinu = now.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int minuteWidth = (int) (itemWith * starMinu / 60.0) ;
            firstWith = calculateDpToPx((starHour - 8) * itemWith) + calculateDpToPx(minuteWidth);

        } else {
            // Later meetings are measured from the previous meeting's end to this meeting's begin,
            // so back-to-back meetings give a width of 0.
            statTime = list.get(j - 1).getEndTime();
            Calendar now = Calendar.getInstance();
            try {
                now.setTime(DateUtil.getDate(statTime, 4));
                starHour = now.get(Calendar.HOUR_OF_DAY);
                starMinu = now.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar end = Calendar.getInstance();
            int endHour = 0;
            int endMinu = 0;
            try {
                end.setTime(DateUtil.getDate(list.get(j).getBeginTime(), 4));
                endHour = end.get(Calendar.HOUR_OF_DAY);
                endMinu = end.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int minuteWidth = (int) ((itemWith * endMinu / 60.0 - (itemWith * starMinu / 60.0)));
            firstWith = calculateDpToPx((endHour - starHour) * itemWith)+ calculateDpToPx(minuteWidth) ;
        }
        return firstWith;
    }
    /**
     * Rounds to the nearest px: 35 dp at density 1.5 is 52.5 + 0.5, giving 53 px. Each call also
     * logs the result.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        Log.i("*****",""+(int) (padding_in_dp * scale + 0.5f));
        return (int) (padding_in_dp * scale + 0.5f);
    }
    /**
     * Holds the container that the gap and block views are added to.
     */
    static  class ViewHolder{
        LinearLayout mLayout;
        ViewHolder(View view){
            mLayout = (LinearLayout) view.findViewById(R.id.layout);
        }
    }
}
