package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.eMailModel;

import java.util.ArrayList;

/**
 * 描述：内网邮件列表适配器；flag 1 收件箱（显示发件人，未读加粗），2 发件箱（显示收件人）
 */
public class eMailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<eMailModel> mDateList;
    private int flag;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public eMailAdapter(Context context, ArrayList<eMailModel> dateList, int flag) {
        this.mContext = context;
        this.mDateList = dateList;
        this.flag = flag;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_work_email_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        eMailModel model = mDateList.get(position);
        String person = flag == 1 ? model.getSenderName() : model.getReceiverNames();
        viewHolder.mName.setText(TextUtils.isEmpty(person) ? "" : person);
        viewHolder.mTitle.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
        viewHolder.mTime.setText(TextUtils.isEmpty(model.getSendTime()) ? "" : model.getSendTime());
        // Unread mails of the inbox are shown in bold until opened.
        viewHolder.mTitle.getPaint().setFakeBoldText(flag == 1 && !"1".equals(model.getIsRead()));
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
        protected TextView mName, mTitle, mTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTime = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
