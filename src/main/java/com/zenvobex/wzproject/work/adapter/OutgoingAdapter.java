/*
 * Lists OutgoingModel records in a RecyclerView; each row shows the person with the department in
 * parentheses, a time and a reason. Rows are inflated and their text views cached by the view
 * holder. Each bind then fills them from the caller's list, which is held by reference. A click
 * handler is attached once per row view, and only if a listener was set before that row was bound.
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
import com.zenvobex.wzproject.work.model.OutgoingModel;

import java.util.ArrayList;

/**
 * 描述：外出列表适配器
 */

public class OutgoingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<OutgoingModel> mDateList ;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public OutgoingAdapter(Context context, ArrayList<OutgoingModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    /**
     * Set this before rows are bound; rows bound while it is null get no click handler until they
     * are rebound.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_work_leave_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        OutgoingModel model = mDateList.get(position);
        // For example, name A and department B give A(B); a null name or department is shown as
        // the word null.
        viewHolder.mName.setText(""+model.getPersonName() +"("+model.getDepartment()+")");
        viewHolder.mTime.setText(""+model.getTime());
        // Unlike the name and time, a null or empty reason becomes an empty string, so the row
        // shows no text instead of null.
        String content = TextUtils.isEmpty(model.getReason())?"":model.getReason();
        viewHolder.mContent.setText(content);

        if (mOnRecyclerViewItemClickListener != null){
            // The handler reads the holder's position when clicked rather than capturing position
            // here, so a recycled view reports the row it currently shows.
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
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
