package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.work.model.IncomeModel;

import java.util.ArrayList;

/**
 * 描述：待办收文列表适配器；点右侧标记选中（批量已阅），点内容打开详情
 */
public class IncomeTodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<IncomeModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private OnRecyclerViewItemSelect mOnRecyclerViewItemSelect;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemSelect {
        void onItemSelect(int position);
    }

    public IncomeTodoAdapter(Context context, ArrayList<IncomeModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemSelect(OnRecyclerViewItemSelect onRecyclerViewItemSelect) {
        mOnRecyclerViewItemSelect = onRecyclerViewItemSelect;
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
            // As in the detail screen, the first row's value is the title; the date is the first
            // row whose key names a date.
            if (i == 0) {
                title = TextUtils.isEmpty(data.getValue()) ? "" : data.getValue();
            } else if (TextUtils.isEmpty(time) && data.getKey() != null && data.getKey().contains("日期")) {
                time = TextUtils.isEmpty(data.getValue()) ? "" : data.getValue();
            }
        }
        viewHolder.tvTilte.setText(title);
        viewHolder.tvType.setText(TextUtils.isEmpty(model.getCurrentStep()) ? "" : model.getCurrentStep());
        viewHolder.tvTime.setText(time);
        viewHolder.mImageView.setImageResource(model.isSelect() ? R.drawable.im_item_point_selected : R.drawable.im_item_point_unselected);
        if (mOnRecyclerViewItemClickListener != null) {
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerViewItemClickListener.onItemClick(v, viewHolder.getPosition());
                }
            });
        }
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewItemSelect.onItemSelect(viewHolder.getPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvTilte, tvType, tvTime;
        private ImageView mImageView;
        private LinearLayout mLayout;
        RelativeLayout mRelativeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTilte = (TextView) itemView.findViewById(R.id.tv_title);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_image);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.re_layout_select);
        }
    }
}
