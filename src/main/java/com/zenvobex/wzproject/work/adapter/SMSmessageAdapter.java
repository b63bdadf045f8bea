/*
 * Lists SMSmessageModel messages in a RecyclerView, showing a person, a time and the message text
 * in each row. A flag fixed at construction picks which person is shown, so one adapter class
 * serves either the received or the sent list. Holders cache the text views at creation, and
 * binding fills them from the caller's list, which is held by reference. A listener set beforehand
 * gets one click handler per row view.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.SMSmessageModel;

import java.util.ArrayList;

/**
 * 描述：短信中心适配器
 */

public class SMSmessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<SMSmessageModel> mList ;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    /**
     * Any value other than 0 is treated as sent, because onBindViewHolder tests only for 0.
     */
    private int flag = 0;//flag = 0 接收消息 flag = 1 发送消息
    public SMSmessageAdapter(Context context, ArrayList<SMSmessageModel> mLists,int flag) {
        this.mContext = context;
        this.mList = mLists;
        this.flag = flag;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.activity_work_sms_meesage_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        SMSmessageModel model = mList.get(position);
        // With flag 0 the row names the sender from getFromPerson; with 1 it names the recipient
        // from getToPerson.
        if (flag ==0){
            viewHolder.mName.setText(""+model.getFromPerson()+"");
        }else{
            viewHolder.mName.setText(""+model.getToPerson()+"");
        }

        // The empty-string prefix turns each value into text; a null field shows as the word null.
        viewHolder.mTime.setText(""+model.getTime());
        viewHolder.mContent.setText(""+model.getContent());


        if (mOnRecyclerViewItemClickListener != null){
            // The guard keeps a single handler on each recycled view, and that handler reads the
            // position at click time.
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
        return mList.size();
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
