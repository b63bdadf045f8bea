/*
 * RecyclerView adapter that lists work trend entries as rows showing a title and a time. It reads
 * the caller's list directly and passes row taps to an optional listener, which gets the holder's
 * position at click time.
 */
package com.zenvobex.wzproject.find.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.find.model.WorkTrendModel;

import java.util.ArrayList;

public class TrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private ArrayList<WorkTrendModel> mDateList;
    private Activity mContext;

    public TrandAdapter(Activity context,ArrayList<WorkTrendModel> dateList) {
        this.mContext=context;
        this.mDateList=dateList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated into its parent without attaching it, so the RecyclerView controls
        // when the row is added.
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_message_open_bbs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder)holder;
        WorkTrendModel item=mDateList.get(position);
        // Null or empty values are shown as an empty string, so text left over from a reused row
        // is always replaced.
        viewHolder.tvTime.setText(TextUtils.isEmpty(item.getTime())?"":item.getTime());
        viewHolder.tvTitle.setText(TextUtils.isEmpty(item.getTitle())?"":item.getTitle());
        if (mOnRecyclerViewItemClickListener != null) {
            // The listener is added once per holder; a later bind of the same holder reuses it.
            if (!viewHolder.itemView.hasOnClickListeners()) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reading the position at click time keeps it right after the holder is
                        // rebound to another row.
                        int position = viewHolder.getPosition();
                        mOnRecyclerViewItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the title and time views once when the holder is created, so binding does not
     * search the layout again.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;
        protected TextView tvTime;


        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            tvTitle= (TextView) itemView.findViewById(R.id.tv_title);
            tvTime= (TextView) itemView.findViewById(R.id.tv_time);
        }

    }



}
