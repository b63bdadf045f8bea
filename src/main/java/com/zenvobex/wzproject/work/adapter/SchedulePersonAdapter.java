/*
 * A RecyclerView adapter for a list of PersonDateItem entries. Each row shows an importance icon,
 * the content, and a start~end time range. A single optional click listener, registered through
 * setOnRecyclerViewItemClickLister, receives the row's current adapter position. insertItem
 * appends to the shared list and notifies only the new last position.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.PersonDateItem;

import java.util.ArrayList;

public class SchedulePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<PersonDateItem> mDateList;
    /**
     * Null until setOnRecyclerViewItemClickLister is called; while it is null, rows are bound
     * without any click handler.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public SchedulePersonAdapter(Context context, ArrayList<PersonDateItem> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_schedule_person_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        PersonDateItem item = mDateList.get(position);

        // Importance 0 gives the normal icon and 1 the important icon. Any other value sets
        // nothing, so a recycled holder keeps whatever icon it showed before.
        if (item.getImportance()==0) {
            viewHolder.mIgType.setImageResource(R.drawable.icon_date_nomal);
        } else if (item.getImportance()==1){
            viewHolder.mIgType.setImageResource(R.drawable.icon_date_importent);
        }
        // The empty-string prefix makes a null content display as the text "null".
        viewHolder.tvContent.setText("" + item.getContent());
        // For a start of 09:00 and an end of 10:00, the row shows 09:00~10:00.
        viewHolder.tvStartTime.setText(item.getStartTime() + "~" + item.getEndTime());

        if (mOnRecyclerViewItemClickListener == null) return;

        // The handler is attached once per item view and reused as the holder is rebound. It
        // therefore reads getPosition at click time instead of capturing the bind-time position.
        if (!viewHolder.itemView.hasOnClickListeners()) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    //在末尾追加一个数据
    public void insertItem(PersonDateItem schedule) {
        // The list is shared with the caller. After the add, the new item sits at size minus one:
        // a list of three grows to four and position 3 is reported inserted.
        mDateList.add(schedule);
        notifyItemInserted(mDateList.size() - 1);
    }

    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvStartTime, tvContent, tvLine, tvEndTime;
        private ImageView mIgType;
        protected RelativeLayout mRelativeLayout;

        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mIgType = (ImageView) itemView.findViewById(R.id.ig_type);
            mRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.reLayout);


        }
    }
}
