/*
 * Feeds a ListView with work message rows built from a list of MessageJupshInfo items that the
 * caller owns. For each row, getView reuses or inflates the row layout and keeps its view lookups
 * in a ViewHolder stored as the view's tag. It URL-decodes the type and content for display, picks
 * an icon through getForImage, and shows the CircleView dot only while the item's state is 0.
 * setForDetail maps a message type to its detail activity and refreshes the list after launching
 * it. The list is kept by reference, so after the caller changes it, notifyDataSetChanged must be
 * called for the rows to update.
 */
package com.bellelin.im.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.wzproject.utils.IntentUtils;
import com.zenvobex.wzproject.widget.CircleView;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.ui.activity.ForgetDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.GoOutDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.IncomeDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.KeyEventDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.LeaveDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MeetingDetailActivity;
import com.zenvobex.wzproject.work.ui.activity.MessageBBsDetialActivity;
import com.zenvobex.wzproject.work.ui.activity.OutgoingDetailActivity;
import com.bellelin.im.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MessageWorkAdapter extends BaseAdapter {

    /**
     * The caller's list, stored without copying. getCount, getItem and getView all read it, so it
     * must not be null.
     */
    private ArrayList<MessageJupshInfo> mList;
    private Activity mContext;

    public MessageWorkAdapter(ArrayList<MessageJupshInfo> list, Activity context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different message once the list is
        // reordered or trimmed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only when the ListView has no recycled row to hand back. Otherwise
        // the holder saved in its tag is reused, so findViewById is not run again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_message_head_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageJupshInfo index = mList.get(position);
        viewHolder.mIcon.setImageResource(getForImage(index));
        // These stay empty if decoding throws, so the title and content then show blank text.
        String type = "";
        String content = "";
        try {
            // URLDecoder turns percent escapes into UTF-8 characters and plus signs into spaces,
            // so a stored "a%20b+c" shows as "a b c". Every Java platform must support UTF-8, so
            // the catch branch is not expected to run.
            type = URLDecoder.decode(index.getMessageType(), "UTF-8");
            content = URLDecoder.decode(index.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.mTitle.setText(type);
        viewHolder.mTvContent.setText(content);
        viewHolder.mTvTime.setText(index.getTime());
        // State 0 shows the dot and every other state hides it. Rows are recycled, so both
        // branches are needed to keep a reused view from showing the previous row's dot.
        if (index.getState()==0) {
            viewHolder.mCircleView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mCircleView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 详情点击跳转
     */
    private void setForDetail(MessageJupshInfo index) {
        // The type is compared as stored, without the URL decoding that getView and getForImage
        // apply. A type that matches no case launches nothing and does not refresh the list.
        String type = index.getMessageType();
        switch (type) {
            // Only this case sets isOpen to 1 on the item before launching
            // MessageBBsDetialActivity with the message id and title. The notifyDataSetChanged
            // after each launch makes the ListView rebind its rows.
            case "\u7535\u5b50\u516c\u544a"://公告
                index.setIsOpen(1);
                IntentUtils.switchActivity(mContext, MessageBBsDetialActivity.class, "id", index.getMessageId(),"title",index.getTitle());
                notifyDataSetChanged();
                break;
            case "\u5916\u51fa\u6d88\u606f"://外出
                // This case and the next two build the same Bundle: the flag, the message id under
                // "attendanceId", and the work item and process ids. They differ only in the
                // activity they open.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("flag", index.getFlag());
                bundle1.putString("attendanceId", index.getMessageId());
                bundle1.putString("workItemId", index.getWorkItemId());
                bundle1.putString("processId", index.getProcessId());
                IntentUtils.switchActivity(mContext, GoOutDetailActivity.class, bundle1);
                notifyDataSetChanged();
                break;
            case "\u8bf7\u5047\u6d88\u606f"://请假
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", index.getFlag());
                bundle2.putString("attendanceId", index.getMessageId());
                bundle2.putString("workItemId", index.getWorkItemId());
                bundle2.putString("processId", index.getProcessId());
                IntentUtils.switchActivity(mContext, LeaveDetailActivity.class, bundle2);
                notifyDataSetChanged();
                break;
            case "\u5fd8\u7b7e\u6d88\u606f"://忘签
                Bundle bundle3 = new Bundle();
                bundle3.putInt("flag", index.getFlag());
                bundle3.putString("attendanceId", index.getMessageId());
                bundle3.putString("workItemId", index.getWorkItemId());
                bundle3.putString("processId", index.getProcessId());
                IntentUtils.switchActivity(mContext, ForgetDetailActivity.class, bundle3);
                notifyDataSetChanged();
                break;
            case "\u4f1a\u8bae\u6d88\u606f"://会议
                // This case passes only the message id, under "meetId"; the next case passes it
                // under "id".
                IntentUtils.switchActivity(mContext, MeetingDetailActivity.class, "meetId", index.getMessageId());
                notifyDataSetChanged();
                break;
            case "\u91cd\u70b9\u4e8b\u9879\u7763\u529e\u6d88\u606f"://重点事项
                IntentUtils.switchActivity(mContext, KeyEventDetailActivity.class, "id", index.getMessageId());
                notifyDataSetChanged();
                break;
            case "\u6536\u6587\u6d88\u606f"://收文
                // This case and the next pass the message, process and work item ids plus a fixed
                // "tag" of "1". They differ only in the target activity.
                IntentUtils.switchActivity(mContext, IncomeDetailActivity.class, "id", index.getMessageId(), "processId", index.getProcessId(), "workItemId", index.getWorkItemId(),"tag","1");
                notifyDataSetChanged();
                break;
            case "\u53d1\u6587\u6d88\u606f"://发文
                IntentUtils.switchActivity(mContext, OutgoingDetailActivity.class, "id", index.getMessageId(), "processId", index.getProcessId(), "workItemId", index.getWorkItemId(),"tag","1");
                notifyDataSetChanged();
                break;
            // This type matches a case but opens nothing and skips the refresh.
            case "\u65e5\u7a0b\u6d88\u606f"://日程

                break;
        }
    }

    /**
     * Decodes the type the same way getView does and returns a drawable id. It returns 0 when the
     * type matches no case or decoding throws and leaves the type empty. Cases without their own
     * break fall through, so three types share icon_message_attendance and two share
     * icon_message_importent.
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

    /**
     * Holds the row's child views, looked up once per inflated row and read back from the view tag
     * in getView. The ids must exist in activity_message_head_item, or findViewById returns null
     * and binding fails.
     */
    static class ViewHolder {
        TextView mTitle, mTvContent, mTvTime;
        ImageView mIcon;
        CircleView mCircleView;
        RelativeLayout mReHead;

        ViewHolder(View view) {
            mTitle = (TextView) view.findViewById(R.id.tv_recent_name);
            mTvContent = (TextView) view.findViewById(R.id.tv_recent_content);
            mTvTime = (TextView) view.findViewById(R.id.tv_recent_time);
            mIcon = (ImageView) view.findViewById(R.id.iv_recent_photo);
            mCircleView = (CircleView) view.findViewById(R.id.cicleView);
            mReHead = (RelativeLayout) view.findViewById(R.id.re_head);
        }
    }
}
