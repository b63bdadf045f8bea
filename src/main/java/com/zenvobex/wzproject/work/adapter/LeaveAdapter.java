package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.LeaveModel;

import java.util.ArrayList;

/**
 * 描述：请假列表适配器
 */
public class LeaveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<LeaveModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public LeaveAdapter(Context context, ArrayList<LeaveModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_work_leave_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        LeaveModel model = mDateList.get(position);
        viewHolder.mName.setText("" + model.getPersonName() + "(" + model.getDepartment() + ")");
        viewHolder.mTime.setText("" + model.getStartTime() + "~" + model.getEndTime());
        viewHolder.mContent.setText(TextUtils.isEmpty(model.getReason()) ? "" : model.getReason());
        if (mOnRecyclerViewItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerViewItemClickListener.onItemClick(v, viewHolder.getPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView mName;
        protected TextView mTime;
        protected TextView mContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
