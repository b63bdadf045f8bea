/*
 * Feeds a meeting-member list with rows of the contact layout, showing only each member's name and
 * photo, with no selection markers or role labels. setUserList supplies the list. getView reuses
 * recycled rows through the holder tag and catches any exception from bindView, so one bad row
 * does not crash the list.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.ui.viewholder.BAContactHolder;
import com.bellelin.im.util.BAImageUtil;

import java.util.List;

/**
 * K寸会议成员适配器
 */
public class BAMeetingMemberAdapter extends BaseAdapter {

    private Context          context;
    private List<BAUser>     userList;

    public BAMeetingMemberAdapter(Context con) {
        context = con;
    }

    /**
     * Keeps the caller's list reference; call notifyDataSetChanged afterwards for the view to
     * update.
     */
    public void setUserList(List<BAUser> users) {
        this.userList = users;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public BAUser getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BAContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_contact, viewGroup, false);
            // The background is chosen only when the row is inflated, so recycled rows keep it.
            if (Build.VERSION.SDK_INT > 20) {
                convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
            } else {
                convertView.setBackgroundColor(0x00ffffff);
            }
            holder = BAContactHolder.initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BAContactHolder) convertView.getTag();
        }

        // A failing bind prints a stack trace and may leave the row showing an earlier member's
        // fields.
        try {
            bindView(holder, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindView(BAContactHolder holder, int pos) throws Exception {
        BAUser user = getItem(pos);
        // The name comes straight from the list item; there is no nickname lookup here.
        holder.itemName.setText(user.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        // The photo is taken from the locally stored user with the same ID, not from the list
        // item.
        BAImageUtil.getInstance().setMemberItemPhoto(context, BADataHelper.getUserByID(context, user.getID()), holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }
}
