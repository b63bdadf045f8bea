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
import com.zenvobex.wzproject.work.model.TodoModel;

import java.util.ArrayList;

public class TodoWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context mContext;
    private ArrayList<TodoModel> mDateList;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    /**
     * Invoked from the selection area. Its handler is attached on every bind, whether or not this
     * listener has been set.
     */
    private OnRecyclerViewItemSelect mOnRecyclerViewItemSelect;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemSelect {
        void onItemSelect(int position);
    }


    public TodoWorkAdapter(Context context, ArrayList<TodoModel> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemSelect(OnRecyclerViewItemSelect onRecyclerViewItemSelect) {
        this.mOnRecyclerViewItemSelect = onRecyclerViewItemSelect;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_work_todo_work_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        TodoModel item = mDateList.get(position);

        // Empty or null titles and types show as blank text instead of "null".
        viewHolder.tvTilte.setText(TextUtils.isEmpty(item.getTitle()) ? "" : "" + item.getTitle());
        viewHolder.tvType.setText(TextUtils.isEmpty(item.getType()) ? "" : "" + item.getType());
        // The time gets no such check, so a null time displays as "null".
        viewHolder.tvTime.setText(item.getTime() + "");
        //只有收文管理需要显示选择图标
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("收文管理")) {
            viewHolder.mImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageView.setVisibility(View.GONE);
        }
        // The image is updated even when the marker is hidden, so a recycled row switching into
        // 收文管理 already shows the right selected state.
        if (item.isSelect()) {
            viewHolder.mImageView.setImageResource(R.drawable.im_item_point_selected);
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.im_item_point_unselected);
        }
        // The click handler is replaced on each bind only when a listener exists.
        if (mOnRecyclerViewItemClickListener != null) {
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v, position);
                }
            });
        }

        // The position comes from the holder when tapped, so it stays right after the holder is
        // rebound to another item.
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getPosition();
                mOnRecyclerViewItemSelect.onItemSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    /**
     * Caches the row's views once at creation; mLayout takes the item click and mRelativeLayout
     * takes the selection tap.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvTilte, tvType, tvTime;
        private ImageView mImageView;
        private LinearLayout mLayout;
        RelativeLayout mRelativeLayout;

        public ScheduleCenterViewHolder(View itemView) {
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
