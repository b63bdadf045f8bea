/*
 * Gathers the views of one chat message row into public fields that calling code fills for each
 * message. bind only finds views by id under the given root. A layout lacking some of these ids
 * leaves those fields null, so callers must check them before use.
 */
package com.bellelin.im.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelin.im.R;
import com.bellelin.im.chat.MessageViewBuilder;

public class ChatMessageHolder {
    public TextView time;               // title 时间
    public TextView content;            // 用于通知消息的内容
    public ImageView selectIcon;        // 消息前选择图标
    public ImageView userPhoto;         // 用户头像
    public TextView userName;           // 用户名称
    public LinearLayout contentLayout;  // 消息内容区域LinearLayout
    public TextView info;               // 消息信息
    public TextView flag;               // 消息标记
    public RelativeLayout allInfo;
    public LinearLayout contentContainer;  // 内部需要添加内容的容器
    /**
     * bind never sets this field, so it stays null until the code using the holder assigns a
     * MessageViewBuilder.
     */
    public MessageViewBuilder attachInfo;

    /**
     * Each cast must match the element type in the layout, or bind throws ClassCastException. For
     * example, rl_chat_msg_all_info must be a RelativeLayout and both content areas must be
     * LinearLayouts.
     */
    public static ChatMessageHolder bind(View view) {
        ChatMessageHolder holder = new ChatMessageHolder();
        holder.content = (TextView) view.findViewById(R.id.tv_chat_notice_msg_content);
        holder.time = (TextView) view.findViewById(R.id.tv_chat_msg_time);
        holder.selectIcon = (ImageView) view.findViewById(R.id.iv_chat_msg_select_icon);
        holder.userPhoto = (ImageView) view.findViewById(R.id.iv_chat_user_photo);
        holder.userName = (TextView) view.findViewById(R.id.tv_chat_user_name);
        holder.contentLayout = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content);
        holder.info = (TextView) view.findViewById(R.id.tv_chat_msg_info);
        holder.flag = (TextView) view.findViewById(R.id.tv_chat_msg_flag);
        holder.allInfo = (RelativeLayout) view.findViewById(R.id.rl_chat_msg_all_info);
        holder.contentContainer = (LinearLayout) view.findViewById(R.id.ll_chat_msg_content_container);
        return holder;
    }

}
