/*
 * Lists ReadBoxModel entries in a RecyclerView; each row shows a title, a register date and a
 * direction label. The caller's list is held by reference. onCreateViewHolder inflates a row and
 * caches its three text views, and onBindViewHolder fills them. When a listener is set, one click
 * handler is attached per row view.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.ReadBoxModel;

import java.util.ArrayList;

/**
 * 描述：文件中心适配器
 */

public class ReadBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<ReadBoxModel> mDateList ;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public ReadBoxAdapter(Context context, ArrayList<ReadBoxModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    /**
     * Rows bound before this is called get no handler until they are rebound.
     */
    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_work_read_box_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        ReadBoxModel model = mDateList.get(position);
        // Title and register date are set as returned; a TextView given null shows empty text
        // rather than the word null.
        viewHolder.mName.setText(model.getTitle() );
        viewHolder.mTime.setText(model.getRegisterDate());
        // getType() must not return null here. Type s shows the 发文 (sent document) label, and
        // every other value, including empty, shows 收文 (received document).
        if (model.getType().equals("s")){
            viewHolder.mType.setText("发文");
        }else{
            viewHolder.mType.setText("收文");
        }
        if (mOnRecyclerViewItemClickListener != null){
            // The handler is added once per row view and asks for the holder's position on click,
            // so a recycled view reports the row it now displays.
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
        protected TextView mType;
        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mType = (TextView) itemView.findViewById(R.id.type);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
