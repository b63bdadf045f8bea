/*
 * Shows PersonRecordModel entries in a RecyclerView as rows of a title and a time. Holders cache
 * the row's text views once at creation, and onBindViewHolder fills them from the caller's list,
 * which is held by reference. When a listener has been set, a click handler that reports the row's
 * current position is attached once per row view.
 */
package com.zenvobex.wzproject.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.PersonRecordModel;

import java.util.ArrayList;

/**
 * 描述：人员记录适配器
 */

public class PersonRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity mContext;
    private ArrayList<PersonRecordModel> mDateList ;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public PersonRecordAdapter(Activity context, ArrayList<PersonRecordModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    /**
     * Takes effect only for rows bound after the call; rows already bound without it keep no
     * handler until they are rebound.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_work_person_record_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        PersonRecordModel model = mDateList.get(position);
        // A null or empty title or time becomes an empty string, so a missing field leaves its
        // text view blank.
        String title = TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle();
        String time = TextUtils.isEmpty(model.getTime()) ? "" : model.getTime();
        viewHolder.mName.setText(title);
        viewHolder.mTime.setText(time);
        if (mOnRecyclerViewItemClickListener != null){
            // hasOnClickListeners stops handlers from stacking up when RecyclerView rebinds a
            // recycled view. The position is read at click time, so it matches the row now shown.
            if (!viewHolder.itemView.hasOnClickListeners()){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = viewHolder.getPosition();
                        mOnRecyclerViewItemClickListener.onItemClick(v,position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {
        protected TextView mName;
        protected TextView mTime;
        protected TextView mContent;
        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            // The title is shown in the view with id name.
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
