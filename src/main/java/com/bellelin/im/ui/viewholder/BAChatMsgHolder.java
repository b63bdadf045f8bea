/*
 * Collects the views of one chat message row through init: time, selection icon, sender photo and
 * name, content container, info and flag text, notice text and the outer layout. The holder is
 * filled once per row view and reused each time the row is rebound.
 */
package com.bellelin.im.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellelin.im.R;
import com.bellelin.im.component.BAChatMsgContentLayout;

public class BAChatMsgHolder {
    // 消息内容容器
    public LinearLayout msgContainer;
    // 头像
    public ImageView msgUserPhoto;
    // 名字
    public TextView msgUserName;
    // 时间
    public TextView msgTime;
    // 消息外部布局
    public RelativeLayout rlMsgAllInfo;
    // 消息具体内容
    public BAChatMsgContentLayout msgContent;
    public TextView msgInfo;
    public TextView msgFlag;
    /**
     * Found alongside the ordinary message views. A row layout that lacks any of these ids leaves
     * the matching fields null, so binding code must check before use.
     */
    public TextView noticeMsgContent;
    public ImageView msgSelector;

    /**
     * msgContent is not looked up here and stays null until binding code assigns it.
     */
    public static BAChatMsgHolder init(View parent) {
        BAChatMsgHolder holder = new BAChatMsgHolder();
        holder.noticeMsgContent = (TextView) parent.findViewById(R.id.tv_chat_notice_msg_content);
        holder.msgTime = (TextView) parent.findViewById(R.id.tv_chat_msg_time);
        holder.msgSelector = (ImageView) parent.findViewById(R.id.iv_chat_msg_select_icon);
        holder.msgUserPhoto = (ImageView) parent.findViewById(R.id.iv_chat_user_photo);
        holder.msgUserName = (TextView) parent.findViewById(R.id.tv_chat_user_name);
        holder.msgContainer = (LinearLayout) parent.findViewById(R.id.ll_chat_msg_content);
        holder.msgInfo = (TextView) parent.findViewById(R.id.tv_chat_msg_info);
        holder.msgFlag = (TextView) parent.findViewById(R.id.tv_chat_msg_flag);
        holder.rlMsgAllInfo = (RelativeLayout) parent.findViewById(R.id.rl_chat_msg_all_info);
        return holder;
    }
}
