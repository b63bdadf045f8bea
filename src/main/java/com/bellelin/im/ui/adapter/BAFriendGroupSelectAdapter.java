/*
 * Lists friend groupings so one can be picked, marking the chosen row with a check icon.
 * setGroupingList supplies the data and setIndex marks a position, with a null index meaning
 * nothing is chosen. getGroupByIndex returns the grouping at that index, so the index must refer
 * to the current list.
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
import com.bellelin.im.ui.viewholder.BAFriendGroupSelectHolder;

import java.util.List;

/**
 * 好友分组选择 Adapter
 */

public class BAFriendGroupSelectAdapter extends BaseAdapter {

    private List<BAFriendGrouping> groupingList;
    private Context context;
    /**
     * Boxed so that null can mean no selection.
     */
    private Integer index;

    public BAFriendGroupSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so setGroupingList must be called before the adapter is
        // attached.
        return groupingList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) { // 设置item的数据
        BAFriendGroupSelectHolder holder;
        if (convertView == null) {
            //上下文context,item的布局文件id,父布局viewgroup对象
            convertView = LayoutInflater.from(context).inflate(R.layout.im_simple_item, null);
            holder = BAFriendGroupSelectHolder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BAFriendGroupSelectHolder) convertView.getTag();
        }
        if (Build.VERSION.SDK_INT > 20) {// 判断Android的版本
            convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
        } else {
            convertView.setBackgroundColor(16777215);
        }

        BAFriendGrouping group = groupingList.get(position); // 获取好友分组
        // The default name is written into the grouping object in the list itself, so
        // getGroupByIndex later returns it with that name.
        if (TextUtils.isEmpty(group.getID())) { // 判断分组id是否为空
            group.setName(context.getString(R.string.im_contact_friend_grouping_default));// 设置分组名字
        }
        holder.name.setText(group.getName());// 显示分组名字
        if (index != null) {
            // Comparing an Integer with an int unboxes it, so this compares values, not
            // references.
            if (index == position) { // 判断是否为选中位置
                holder.icon.setVisibility(View.VISIBLE);// 设置可见
                holder.icon.setImageResource(R.drawable.im_item_selected);// 设置选中图片
            } else {
                holder.icon.setVisibility(View.GONE);// 设置不可见
            }
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setGroupingList(List<BAFriendGrouping> list) {// 设置好友分组列表
        this.groupingList = list;
        notifyDataSetChanged();
    }

    public void setIndex(Integer index) {// 设置选中位置并刷新
        this.index = index;
        notifyDataSetChanged();
    }

    public BAFriendGrouping getGroupByIndex() {// 根据分组index获取分组
        return index == null ? null : groupingList.get(index);
    }

    /**
     * A plain int argument makes Java pick this overload over setIndex(Integer); it only stores
     * the index and does not refresh the list.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
