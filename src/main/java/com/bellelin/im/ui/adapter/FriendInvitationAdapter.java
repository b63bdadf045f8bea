/*
 * Lists friend invitations with avatar, name, verification text and an action button. The button's
 * label and enabled state depend on the invitation status. Tapping the avatar opens
 * BAUserDetailActivity for that user. Tapping the button disables it, and for status 3 also sends
 * a BAFriendMsg through BAManager. The constructor list must be non-null for getCount, and
 * setInvitations replaces the list and redraws.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.InviteHolder;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.util.AvatarLoader;

import java.util.ArrayList;

/**
 * 新的朋友列表
 *
 *
 */
public class FriendInvitationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BAFriendInvitation> invitations;

    public FriendInvitationAdapter(Context context, ArrayList<BAFriendInvitation> invitations) {
        super();
        this.context = context;
        this.invitations = invitations;
    }

    @Override
    public int getCount() {
        return invitations.size();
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
        InviteHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_friend_invite, null);
            holder = InviteHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InviteHolder) convertView.getTag();
        }
        final BAFriendInvitation invitation = invitations.get(position);
        BAUser user = DatabaseManager.getUser(context, invitation.getUserID());
        AvatarLoader.getInstance().loadAvatar(context, user, holder.photo);

        holder.name.setText(invitation.getUserName());
        holder.info.setText("验证信息: " + invitation.getVerifyInfo());

        // Status 0 gets the disabled, background-less label "已添加", and status 1 gets "已拒绝" in the
        // same style. Any other value shows the enabled "同意" button with the rounded background.
        final int status = invitation.getStatus();
        if (status == 0) {
            holder.button.setBackground(null);
            holder.button.setText("已添加");
            holder.button.setEnabled(false);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
        } else if (status == 1) {
            holder.button.setBackground(null);
            holder.button.setText("已拒绝");
            holder.button.setEnabled(false);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorTextUnFocused));
        } else {
            holder.button.setBackgroundResource(R.drawable.im_rounded_rectangle_agree);
            holder.button.setText("同意");
            holder.button.setEnabled(true);
            holder.button.setTextColor(context.getResources().getColor(R.color.colorWhite));
        }
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAUserDetailActivity.class);
                intent.putExtra("contactID", invitation.getUserID());
                context.startActivity(intent);
            }
        });
        // The holder and status are captured for this binding only. On the next bind, a recycled
        // row gets new listeners with the values of its new invitation.
        final InviteHolder buttonHolder = holder;
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 3 sends a message: it copies the invite, user and grouping IDs and
                // the user name, with status 0 and an empty verify text. For any other status,
                // such as 2, the button is shown enabled, but a tap only disables it.
                if (status == 3) {
                    // Disabling before sending stops a second tap from sending again. The button
                    // stays disabled until the row is rebound, for example after setInvitations.
                    buttonHolder.button.setEnabled(false);
                    BAFriendMsg message = new BAFriendMsg();
                    message.setInviteID(invitation.getInviteID());
                    message.setUserID(invitation.getUserID());
                    message.setUserName(invitation.getUserName());
                    message.setGroupingID(invitation.getGroupingID());
                    message.setStatus(0);
                    message.setVerifyInfo("");
                    BAManager.getInstance().sendFriendMessage(message);
                } else {
                    buttonHolder.button.setEnabled(false);
                }
            }
        });

        return convertView;
    }

    public void setInvitations(ArrayList<BAFriendInvitation> invitations) {
        this.invitations = invitations;
        notifyDataSetChanged();
    }
}
