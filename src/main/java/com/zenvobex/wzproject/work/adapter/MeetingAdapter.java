/*
 * Shows a list of meetings in a RecyclerView, one card per item with its place, time range and
 * title. onCreateViewHolder inflates the card, and onBindViewHolder fills it from mDateList by
 * position. A listener set through setOnRecyclerViewItemClickLister receives the clicked view and
 * its adapter position. The list is held by reference, so changes to it appear once the caller
 * notifies the adapter.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.MeetingListModel;

import java.util.ArrayList;

public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private ArrayList<MeetingListModel> mDateList; // 定义数据集合变量
    public MeetingAdapter(Context context,ArrayList<MeetingListModel> dateList){
        mContext = context;
        mDateList = dateList;
    }

    /**
     * Set this before rows are bound: a row bound while no listener is set gets no click handler
     * until it is bound again.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_work_meeting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        MeetingListModel item = mDateList.get(position);
        viewHolder.mName.setText(item.getPlace());
        // Joins begin and end as "begin~end". With begin missing only the end shows; with end
        // missing the text ends in "~", so a begin of 09:00 and no end gives "09:00~".
        String startTime = "";
        if (TextUtils.isEmpty(item.getBeginTime())){
            startTime = "";
        } else {
            startTime = item.getBeginTime() + "~";
        }
        String endTime = "";
        if (TextUtils.isEmpty(item.getEndTime())){
            endTime =  "";
        } else {
            endTime =  item.getEndTime();
        }
        viewHolder.mTime.setText(startTime + endTime);
        viewHolder.mContent.setText("" + item.getTitle() );
        // hasOnClickListeners keeps a reused item view from getting a second handler on every
        // bind. The position is read at click time rather than captured here, so a reused view
        // reports the item it shows now.
        if (mOnRecyclerViewItemClickListener != null && !viewHolder.itemView.hasOnClickListeners()){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
    /**
     * Inner holder caching the three text views of one meeting card.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {
        protected TextView mTime;
        protected TextView mName;
        protected TextView mContent;
        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }
    /**
     * Called with the clicked item view and its position in mDateList.
     */
    public interface  OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
