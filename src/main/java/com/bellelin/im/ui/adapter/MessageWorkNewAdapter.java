/*
 * Binds the same MessageJupshInfo rows as MessageWorkAdapter, but for a RecyclerView, holding each
 * row's views in a ScheduleCenterViewHolder. onBindViewHolder decodes and fills the text, icon and
 * unread dot and keeps the divider shown. It also attaches click and long-click handlers when the
 * matching listener was set before the row was bound. The handlers look up the holder's position
 * when tapped, so they stay correct after rows move. The caller owns the list and must notify the
 * adapter after changing it.
 */
package com.bellelin.im.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.widget.CircleView;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.bellelin.im.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MessageWorkNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MessageJupshInfo> mDateList;
    private Activity mContext;

    /**
     * Set through setLongClickListener. Holders bound while this is null get no long-click handler
     * until they are bound again.
     */
    private OnRecyclerViewItemLongClickListener mLongClickListener;

    public OnRecyclerViewItemLongClickListener getLongClickListener() {
        return mLongClickListener;
    }

    public void setLongClickListener(OnRecyclerViewItemLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    private OnImageViewClickLister mOnImageViewClickLister;

    public OnImageViewClickLister getOnImageViewClickLister() {
        return mOnImageViewClickLister;
    }

    public void setOnImageViewClickLister(OnImageViewClickLister onImageViewClickLister) {
        mOnImageViewClickLister = onImageViewClickLister;
    }


    /**
     * Receives the position of a row; a caller registers it through setOnImageViewClickLister.
     */
    public interface OnImageViewClickLister {
        void onImageClick(int pos);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemClick(View view, int pos);
    }

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;


    public MessageWorkNewAdapter(Activity context, ArrayList<MessageJupshInfo> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    public void setOnRecyclerViewItemClickLister(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the RecyclerView's layout
        // params to the row without adding the row; RecyclerView adds it itself.
        return new ScheduleCenterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_message_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ScheduleCenterViewHolder, so this cast always
        // holds.
        final ScheduleCenterViewHolder viewHolder = (ScheduleCenterViewHolder) holder;
        MessageJupshInfo index = mDateList.get(position);
        viewHolder.mIcon.setImageResource(getForImage(index));
        String type = "";
        String content = "";
        // As in MessageWorkAdapter, "%20" and "+" both become spaces, and a failed decode leaves
        // the title and content empty.
        try {
            type = URLDecoder.decode(index.getMessageType(), "UTF-8");
            content = URLDecoder.decode(index.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.mTitle.setText(type);
        viewHolder.mTvContent.setText(content);
        viewHolder.mTvTime.setText(index.getTime());
        // The divider is set visible on every bind, so no recycled row keeps it hidden.
        viewHolder.mLine.setVisibility(View.VISIBLE);

        // Holders are reused, so both branches are needed: state 0 shows the dot and any other
        // state hides it.
        if (index.getState() == 0) {
            viewHolder.mCircleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCircleView.setVisibility(View.GONE);
        }

        if (mOnRecyclerViewItemClickListener != null) {
            // The click handler is attached once per holder and kept across rebinds. It reads the
            // listener field and the position at tap time, so a listener set later through
            // setOnRecyclerViewItemClickLister is still reached.
            if (!viewHolder.itemView.hasOnClickListeners()) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when tapped rather than taken from the bind, so a
                        // row that shifted after binding reports where it is now.
                        int position = viewHolder.getPosition();
                        mOnRecyclerViewItemClickListener.onItemClick(v, position);
                    }
                });
            }
        }
        if (mLongClickListener != null) {
            // The long-click handler is replaced on every bind. Returning true consumes the event,
            // so a plain click is not also delivered.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getPosition();
                    mLongClickListener.onItemClick(v, position);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDateList.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created. Unlike the ListView holder,
     * it also finds the view_line divider.
     */
    protected class ScheduleCenterViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mTvContent, mTvTime;
        ImageView mIcon;
        CircleView mCircleView;
        RelativeLayout mReHead;
        View mLine;

        public ScheduleCenterViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_recent_name);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_recent_content);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_recent_time);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_recent_photo);
            mCircleView = (CircleView) itemView.findViewById(R.id.cicleView);
            mReHead = (RelativeLayout) itemView.findViewById(R.id.re_head);
            mLine = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Uses the same mapping as MessageWorkAdapter.getForImage: the decoded type gives a drawable
     * id, and an unknown type or failed decode gives 0.
     */
    private int getForImage(MessageJupshInfo index) {
        int icon = 0;
        String type = "";
        try {
            type = URLDecoder.decode(index.getMessageType(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (type) {
            case "\u7535\u5b50\u516c\u544a"://公告
                icon = R.drawable.icon_message_emai;
                break;
            case "\u5916\u51fa\u6d88\u606f"://外出
            case "\u5fd8\u7b7e\u6d88\u606f"://忘签
            case "\u8bf7\u5047\u6d88\u606f"://请假
                icon = R.drawable.icon_message_attendance;
                break;
            case "\u4f1a\u8bae\u6d88\u606f"://会议
                icon = R.drawable.icon_message_meeting;
                break;
            case "\u91cd\u70b9\u4e8b\u9879\u7763\u529e\u6d88\u606f"://重点事项
            case "\u8003\u6838\u6d88\u606f"://考核
                icon = R.drawable.icon_message_importent;
                break;
            case "\u6536\u6587\u6d88\u606f"://收文
                icon = R.drawable.icon_message_income;
                break;
            case "\u53d1\u6587\u6d88\u606f"://发文
                icon = R.drawable.icon_message_out;
                break;
            case "\u5185\u7f51\u90ae\u7bb1"://内网邮箱
                icon = R.drawable.icon_message_ems;
                break;
            case "\u65e5\u7a0b\u6d88\u606f"://日程
                icon = R.drawable.icon_message_schedule;
                break;
            case "\u5de5\u4f5c\u52a8\u6001"://工作动态
                icon = R.drawable.icon_message_trand;
                break;
        }
        return icon;
    }
}
