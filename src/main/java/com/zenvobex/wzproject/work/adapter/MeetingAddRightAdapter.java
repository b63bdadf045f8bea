/*
 * Lays out a booking grid for meeting rooms. Each adapter row is one list of MeetingOffice cells,
 * drawn as a horizontal, centered, white LinearLayout with one inflated cell view per entry. A
 * cell whose status is 0 is shown blank and white; tapping it opens the booking activity with that
 * office passed under the "office" key. Any other status shows the booked label on the staying
 * color, and a tap only raises a toast with the same label.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.utils.ToastUtils;
import com.zenvobex.wzproject.work.model.MeetingOffice;

import java.util.ArrayList;

public class MeetingAddRightAdapter extends BaseAdapter {
    private ArrayList<ArrayList<MeetingOffice>> mCellLists;
    private Activity mContext;
    public MeetingAddRightAdapter( Activity context,ArrayList<ArrayList<MeetingOffice>> cellLists){
        super();
        mCellLists = cellLists;
        mContext = context;

    }
    @Override
    public int getCount() {
        return mCellLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mCellLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row's LinearLayout is stored as its own tag, so on reuse the same layout is read
        // back from getTag.
        LinearLayout ll;
        if (convertView == null){
            ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER);
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
            // The number of cell views is fixed when the row is first built, taken from the size
            // of the list at this position.
            for (int i = 0; i <mCellLists.get(position).size(); i++){
                View view = LayoutInflater.from(mContext).inflate(R.layout.activity_meeting_office_status_cell_item, null);
                ll.addView(view);
            }
            convertView = ll;
            convertView.setTag(ll);
        } else {

            ll = (LinearLayout) convertView.getTag();
        }

        // Every cell is rebound on each call, including its click listener, so a reused row
        // reflects the current statuses. Child i is paired with entry i of this row's list.
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            RelativeLayout mRelayout = (RelativeLayout) child.findViewById(R.id.relayout);
            TextView mTvdata = (TextView) child.findViewById(R.id.data);
            final MeetingOffice office = mCellLists.get(position).get(i);
            if ((office.getStutas() == 0)){
                mTvdata.setText("");
                mRelayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                mRelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity class is looked up by name at tap time. If it cannot be
                        // found, the stack trace is printed and nothing opens.
                        Class activityClass = null;
                        try {
                            activityClass = Class.forName("com.zenvobex.wzproject.work.ui.activity.MeetingNewAddActivity");

                            IntentUtils.switchActivity(mContext, activityClass, "office", office);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }   else {
                // Booked cells still get a listener, so a tap shows the same label as a short
                // toast.
                mTvdata.setText("已预订");
                mRelayout.setBackgroundColor(mContext.getResources().getColor(R.color.staying));
                mRelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToastShort(mContext,"已预订");
                    }
                });

            }
        }

        return convertView;
    }
    static  class ViewHolder{
        TextView mTime;
        ViewHolder(View view){
            mTime = (TextView) view.findViewById(R.id.data);
        }
    }
}
