/*
 * Shows messages as rows of the recent-item layout: the sender's name and photo, the message
 * subject, its time and a dot for one status value. Each bind makes two lookups per row, the
 * sender in the local user store and the message status through MessageQueries, so both follow
 * current data rather than the message object alone. setMsgList supplies the list. Unlike the
 * command adapters here, rows keep the layout's own background.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.ui.viewholder.BARecentHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAImageUtil;
import com.bellelin.im.util.BAUtil;

import java.util.List;

/**
 * 消息列表适配器
 */
public class BAMassMsgListAdapter extends BaseAdapter {
    private Context context;
    private List<BANormalMsg> msgList;

    public BAMassMsgListAdapter(Context context) {
        this.context = context;
    }

    public void setMsgList(List<BANormalMsg> msgList) {
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public BANormalMsg getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BARecentHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, viewGroup, false);
            holder = BARecentHolder.init(view);
            view.setTag(holder);
        } else {
            holder = (BARecentHolder) view.getTag();
        }
        bindView(holder, i);
        return view;
    }

    private void bindView(BARecentHolder holder, int pos) {
        BANormalMsg msg = getItem(pos);
        // A sender with no local record yields null, which the branch below handles.
        BAUser user = BADataHelper.getUserByID(context, msg.getFromID());
        // With no local user record, name and photo are cleared, so a recycled row does not keep
        // the previous sender's name and photo.
        if (user != null) {
            holder.recentName.setText(user.getName());
            BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.recentPhoto);
        } else {
            holder.recentName.setText("");
            holder.recentPhoto.setImageDrawable(null);
        }

        // The status is queried fresh on every bind; only status 4 shows the dot.
        int status = MessageQueries.getMsgStatus(context, msg.getId());
        if (status == 4) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_mass_msg_point), null, null, null);
        } else {
            // INVISIBLE keeps the dot's space, so rows stay aligned whether or not the dot is
            // shown.
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }

        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(msg.getSubject());
        // getDate(true) goes to the formatter unscaled, unlike the command adapters, which divide
        // by 1000.
        holder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getDate(true)));
        holder.recentTop.setVisibility(View.GONE);
    }
}
