package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.IncomeModel;

import java.util.ArrayList;

/**
 * 描述：收文、发文列表适配器；标题取首行的值，时间取键中带“日期”的那一行
 */
public class IncomeOutgoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<IncomeModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public IncomeOutgoAdapter(Context context, ArrayList<IncomeModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_work_todo_work_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        IncomeModel model = mDateList.get(position);
        String title = "", time = "";
        ArrayList<IncomeModel.itemData> items = model.getDataMap();
        for (int i = 0; items != null && i < items.size(); i++) {
            IncomeModel.itemData data = items.get(i);
            if (i == 0) {
                title = TextUtils.isEmpty(data.getValue()) ? "" : data.getValue();
            } else if (TextUtils.isEmpty(time) && data.getKey() != null && data.getKey().contains("日期")) {
                time = TextUtils.isEmpty(data.getValue()) ? "" : data.getValue();
            }
        }
        viewHolder.tvTilte.setText(title);
        viewHolder.tvType.setText(TextUtils.isEmpty(model.getCurrentStep()) ? "" : model.getCurrentStep());
        viewHolder.tvTime.setText(time);
        viewHolder.mImageView.setVisibility(View.GONE);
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
        protected TextView tvTilte, tvType, tvTime;
        protected ImageView mImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTilte = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
