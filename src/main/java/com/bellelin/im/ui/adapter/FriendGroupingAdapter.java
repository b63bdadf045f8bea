/*
 * Shows friend groupings as single-choice rows, each with a name and a check icon beside the
 * selected position. setGroupings must be called before the list asks for getCount, because the
 * list starts out null. setSelected only records the position, so a redraw needs
 * notifyDataSetChanged, which setGroupings calls. getSelected maps the recorded position back into
 * the current groupings list.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.im.R;
import com.bellelin.im.ui.holder.NameIconHolder;

import java.util.List;

public class FriendGroupingAdapter extends BaseAdapter {
    private Context context;

    private List<BAFriendGrouping> groupings;

    /**
     * Null means no selection: every row hides its icon and getSelected returns null.
     */
    private Integer selectedPosition;

    public FriendGroupingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return groupings.size();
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
        NameIconHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_simple_item, null);
            holder = NameIconHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NameIconHolder) convertView.getTag();
        }
        if (Build.VERSION.SDK_INT > 20) {
            // Android 5.0 以上使用水波纹点击样式
            convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
        } else {
            // Android 5.0 以下使用透明背景
            convertView.setBackgroundColor(0xFFFFFF);
        }
        // A grouping with an empty ID gets the default grouping name written into the object
        // itself. The change therefore persists in the list passed to setGroupings.
        BAFriendGrouping grouping = groupings.get(position);
        if (TextUtils.isEmpty(grouping.getID())) {
            grouping.setName(context.getString(R.string.im_contact_friend_grouping_default));
        }
        holder.name.setText(grouping.getName());
        if (selectedPosition != null) {
            if (selectedPosition == position) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.im_item_selected);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setGroupings(List<BAFriendGrouping> groupings) {
        this.groupings = groupings;
        notifyDataSetChanged();
    }

    public BAFriendGrouping getSelected() {
        return selectedPosition == null ? null : groupings.get(selectedPosition);
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
    }
}
