/*
 * Shows a list of MessageProgressModel entries in a RecyclerView, one row per entry with its title
 * and time. The caller's list is held by reference, so changes to it appear once the caller
 * notifies the adapter. onCreateViewHolder inflates a row and caches its two text views in a
 * holder. onBindViewHolder fills them and, once a listener has been set, attaches one click
 * handler per row view that reports the row's current position.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.MessageProgressModel;

import java.util.ArrayList;

/**
 * 描述：消息进度中心适配器
 */

public class MessageProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<MessageProgressModel> mDateList ;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public MessageProgressAdapter(Context context, ArrayList<MessageProgressModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    /**
     * Rows bound while this is null get no click handler until they are bound again.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take layout params from the
        // RecyclerView, which adds the view itself.
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_message_open_bbs_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        MessageProgressModel model = mDateList.get(position);
        // Concatenating with an empty string turns any title or time value into text; a null value
        // shows as the word null.
        viewHolder.tvTitle.setText(""+model.getTitle() );
        viewHolder.tvTime.setText(""+model.getTime());

        if (mOnRecyclerViewItemClickListener != null){
            // A recycled row view keeps the handler from its first bind, so the handler is added
            // only once per view. It looks up the position at click time, so it stays correct
            // after the holder is reused for another row.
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
        protected TextView tvTitle;
        protected TextView tvTime;

        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
