/*
 * Lists live-stream command records as rows of the recent-item layout, each with a fixed live
 * icon, subject, sender name, time and an unread dot. setAvCmdList supplies the list. getView
 * reuses recycled rows through the holder tag, and bindView rewrites the shown fields on every
 * call, so no old values leak between rows.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.im.R;
import com.bellelin.im.ui.viewholder.BARecentHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAUtil;

import java.util.List;

/**
 * 直播列表适配器
 */
public class BALivingAdapter extends BaseAdapter {

    private Context context;
    private List<BAAVCmd> avCmdList;

    public BALivingAdapter(Context context) {
        this.context = context;
    }

    public void setAvCmdList(List<BAAVCmd> avCmdList) {
        this.avCmdList = avCmdList;
    }

    @Override
    public int getCount() {
        return avCmdList == null ? 0 : avCmdList.size();
    }

    @Override
    public BAAVCmd getItem(int position) {
        return avCmdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BARecentHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false);
            holder = BARecentHolder.init(view);
            view.setTag(holder);
            // Only newly inflated rows get the background; on API 21 and above it is a ripple,
            // otherwise transparent white.
            if (Build.VERSION.SDK_INT > 20) {
                view.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
            } else {
                view.setBackgroundColor(0x00ffffff);
            }
        } else {
            holder = (BARecentHolder) view.getTag();
        }
        bindView(holder, position);

        return view;
    }

    private void bindView(BARecentHolder holder, int position) {
        BAAVCmd cmd = getItem(position);
        holder.recentPhoto.setImageResource(R.drawable.im_recent_living_icon);
        holder.recentName.setText(cmd.getSubject());
        holder.recentSubName.setText(cmd.getSendName());
        holder.recentSubName.setVisibility(View.VISIBLE);
        // The stored date is scaled down by 1000 before formatting; a value of 1500000 is passed
        // as 1500.
        holder.recentTime.setText(BADateUtil.showLongTimeToString(cmd.getDate() / 1000));
        holder.recentTop.setVisibility(View.GONE);
        // Status 1 counts as read and hides the dot; every other status shows it.
        boolean isRead = cmd.getStatus() == 1;
        if (isRead) {
            // INVISIBLE rather than GONE keeps the dot's space, so names and times stay aligned
            // across rows.
            holder.recentPoint.setVisibility(View.INVISIBLE);
        } else {
            holder.recentPoint.setVisibility(View.VISIBLE);
            // The background is cleared and the dot drawable is placed at the left compound
            // position instead.
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(BAUtil.getBoundedDrawable(context, R.drawable.im_mass_msg_point), null, null, null);
        }
    }
}
