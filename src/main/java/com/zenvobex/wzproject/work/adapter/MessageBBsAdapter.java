/*
 * Shows forum posts in a RecyclerView, one item per MessageBBSModel with its title and time. A
 * code of "1" marks a pinned post, whose title gets a red prefix rendered through Html.fromHtml.
 * The time string is parsed and then reformatted through DateUtil, using pattern 1 both ways. Item
 * clicks go to the listener set by setOnRecyclerViewItemClickLister, along with the item view and
 * its current position.
 */
package com.zenvobex.wzproject.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvobex.wzproject.R;
import com.zenvobex.wzproject.utils.DateUtil;
import com.zenvobex.wzproject.work.model.MessageBBSModel;

import java.text.ParseException;
import java.util.ArrayList;

public class MessageBBsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private ArrayList<MessageBBSModel> mDateList; // 定义数据集合变量
    public MessageBBsAdapter(Context context,ArrayList<MessageBBSModel> dateList){
        mContext = context;
        mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener){
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_message_open_bbs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        MessageBBSModel item = mDateList.get(position);
        // A null or empty code becomes an empty string, so the equals check below never runs on
        // null.
        String mCode = "";
        if (TextUtils.isEmpty(item.getCode())){
            mCode = "";
        } else {
            mCode = item.getCode();
        }
        // Only the exact string "1" counts as pinned; any other code shows the plain title.
        if (mCode.equals("1")){
            String mTitle = "<font color='#FF0000'>【置顶】</font>" + item.getTitle();

            viewHolder.tvTitle.setText(Html.fromHtml(mTitle));
        } else {
            viewHolder.tvTitle.setText("" + item.getTitle());
        }
        // An absent or empty time leaves the time view untouched, and so does a string that fails
        // to parse, after its stack trace is printed.
        if (item.getTime() != null && !item.getTime().isEmpty()){
            try {
                String time = DateUtil.getTime(DateUtil.getDate(item.getTime(), 1), 1);
                viewHolder.tvTime.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The listener is attached once per item view. The position is looked up on click, so a
        // reused view reports the item it shows now.
        if (mOnRecyclerViewItemClickListener != null && !viewHolder.itemView.hasOnClickListeners()){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getPosition();
                    mOnRecyclerViewItemClickListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }
    /**
     * Inner holder caching the title and time views of one post.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvTime;
        protected TextView tvTitle;
        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
    /**
     * Called with the clicked item view and its position in mDateList.
     */
    public interface  OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }
}
