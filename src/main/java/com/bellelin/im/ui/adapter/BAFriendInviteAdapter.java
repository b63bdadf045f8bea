/*
 * Lists incoming friend invitations, each with the inviter's avatar, name, verification text and a
 * button whose state follows the invitation's status. Status 0 shows an added label, 1 a rejected
 * label, and any other value an enabled agree button. Tapping the button when the status is 3
 * builds a BAFriendMsg reply and sends it through BAManager. New statuses appear when
 * setFriendInvitations supplies a new list.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.viewholder.BAFriendInviteHolder;
import com.bellelin.im.util.BAImageUtil;

import java.util.ArrayList;

/**
 * 加好友通知适配器
 */

public class BAFriendInviteAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BAFriendInvitation> friendInvitations;

    public BAFriendInviteAdapter(Context context, ArrayList<BAFriendInvitation> friendInvitations) {
        this.context = context;
        this.friendInvitations = friendInvitations;
    }

    @Override
    public int getCount() {
        // The list must be non-null; setFriendInvitations replaces it as a whole.
        return friendInvitations.size();//返回大小
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BAFriendInviteHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_friend_invite, null);
            holder = BAFriendInviteHolder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BAFriendInviteHolder) convertView.getTag();
        }
        final BAFriendInvitation invitation = friendInvitations.get(position); // 好友邀请列表
        // The lookup can return null when BADataHelper has no local record of the inviter; the
        // result goes to BAImageUtil as is.
        BAUser user = BADataHelper.getUserByID(context, invitation.getUserId());// 根据用户id获取用户信息
        BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.photo); // 获取用户头像
        holder.name.setText(invitation.getUserName());// 获取用户名字
        holder.desc.setText("验证信息: " + invitation.getDesc());// 获取验证信息

        // Read once per bind and captured by the click listener, so a tap acts on the status shown
        // at bind time.
        final int status = invitation.getStatus();// 获取是否已经同意好友
        if (status == 0) {// 已经同意好友
            holder.btn.setBackground(null);
            holder.btn.setText("已添加");
            holder.btn.setEnabled(false);
            holder.btn.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));// 设置颜色
        } else if (status == 1) {
            holder.btn.setBackground(null);
            holder.btn.setText("已拒绝");
            holder.btn.setEnabled(false);
            holder.btn.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
        } else {
            // Each branch resets background, text, enabled state and colour, because a recycled
            // view may still carry another invitation's disabled state.
            holder.btn.setBackgroundResource(R.drawable.im_rounded_rectangle_agree);
            holder.btn.setText("同意");
            holder.btn.setEnabled(true);
            holder.btn.setTextColor(context.getResources().getColor(R.color.colorWhite));// 设置同意的文字颜色
        }

        final BAFriendInviteHolder holderCopy = holder;
        holder.btn.setOnClickListener(new View.OnClickListener() {//相应对象的点击事件
            @Override
            public void onClick(View v) {
                // Only status 3 sends a reply; any other value that reaches the agree button just
                // disables it.
                if (status == 3) {
                    // Disabled before sending so a second tap cannot send a second reply; the
                    // button stays disabled until this row is bound again.
                    holderCopy.btn.setEnabled(false);
                    BAFriendMsg msg = new BAFriendMsg();// 创建好友信息对象
                    // The invitation ID goes into gid, sent with reply state 0, an empty invited
                    // group ID and the inviter's user ID, name and group ID.
                    msg.setGid(invitation.getInviteId());
                    msg.setUserId(invitation.getUserId());
                    msg.setUserName(invitation.getUserName());
                    msg.setGroupId(invitation.getGroupId());
                    msg.setReplyState(0);
                    msg.setInvitedGroupId("");
                    BAManager.getInstance().sendFriendMessage(msg);
                } else {
                    holderCopy.btn.setEnabled(false);// 不响应点击事件
                }
            }
        });
        return convertView;
    }

    /**
     * Redrawing from an updated list is what turns an answered row into the added or rejected
     * label.
     */
    public void setFriendInvitations(ArrayList<BAFriendInvitation> friendInvitations) {// 设置好友邀请的列表
        this.friendInvitations = friendInvitations;
        notifyDataSetChanged();//更新数据
    }
}
