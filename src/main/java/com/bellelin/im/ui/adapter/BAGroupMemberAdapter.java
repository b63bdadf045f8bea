/*
 * Feeds a group-member list with rows of the contact layout, showing each member's name, photo, a
 * selection marker and an owner or manager label. Callers supply the user list, nickname map,
 * group and manager list through the setters before the list draws. The checker decides whether
 * markers appear. getView reuses recycled rows through the holder tag and then runs bindView, and
 * any exception from binding is caught there.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.viewholder.BAContactHolder;
import com.bellelin.im.util.BAImageUtil;

import java.util.List;
import java.util.Map;

/**
 * 群组成员列表适配器
 */
public class BAGroupMemberAdapter extends BaseAdapter {

    private Context          context;
    private List<BAUser>     userList;
    /**
     * Maps user ID to a group-specific display name. bindView reads it without a null check, so it
     * must be set before the first bind.
     */
    private Map<String, String> userNickMap;
    private BAGroup          group;
    /**
     * Matched with contains, so manager IDs must match exactly, while the owner check below
     * ignores case.
     */
    private List<String>     mgrList; // 群管理人员
    private BISelectModeChecker checker;

    public BAGroupMemberAdapter(Context con, BISelectModeChecker checker) {
        context = con;
        this.checker = checker;
    }

    /**
     * Keeps the caller's list reference; call notifyDataSetChanged afterwards for the view to
     * redraw.
     */
    public void setUserList(List<BAUser> users) {
        this.userList = users;
    }

    public void setGroup(BAGroup group) {
        this.group = group;
    }

    public void setMgrList(List<String> mgrList) {
        this.mgrList = mgrList;
    }

    public void setUserNickMap(Map<String, String> userNickMap) {
        this.userNickMap = userNickMap;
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
        // All rows share ID 0, so nothing here tells items apart by ID.
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BAContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_contact, viewGroup, false);

            // API 21 and above get the ripple drawable; older versions get white with alpha 0,
            // which is fully transparent.
            if (Build.VERSION.SDK_INT > 20) {
                convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
            } else {
                convertView.setBackgroundColor(0x00ffffff);
            }

            holder = BAContactHolder.initHolder(convertView);
            // Storing the holder on the view lets a recycled convertView reuse it in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (BAContactHolder) convertView.getTag();
        }

        // One failing row prints a stack trace instead of crashing the list, but it may keep
        // fields from its previous binding.
        try {
            bindView(holder, i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void bindView(BAContactHolder holder, int pos) throws Exception {
        BAUser user = getItem(pos);
        // A non-empty map entry wins over user.getName(); a missing or empty entry falls back to
        // it.
        String userName = userNickMap.get(user.getID());
        if (TextUtils.isEmpty(userName)) {
            userName = user.getName();
        }
        holder.itemName.setText(userName);
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        // The photo comes from the locally stored record looked up by ID, not from the list item
        // itself.
        BAImageUtil.getInstance().setMemberItemPhoto(context, BADataHelper.getUserByID(context, user.getID()), holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);
        // 检测选择模式
        if (checker.getSelectMode() == 2 && !checker.isInExcludedList(user.getID())) {
            holder.itemFun.setVisibility(View.VISIBLE);
            if (checker.isSelected(user.getID())) {
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }

        } else {
            holder.itemFun.setVisibility(View.GONE);
        }

        holder.itemDivider.setVisibility(View.VISIBLE);

        // Cleared before the early return, so a recycled row never keeps an old owner or manager
        // label.
        holder.itemInfo.setText("");
        if (group == null || group.getType() == 2) {// 类型为2的群不显示群主/管理员标识
            return;
        }
        // From here the label is visible for every member, with empty text for plain members.
        holder.itemInfo.setVisibility(View.VISIBLE);
        // The owner never gets a selection marker, even in select mode 2.
        if (user.getID().equalsIgnoreCase(group.getOwnerID())) {
            holder.itemInfo.setText(R.string.im_text_group_owner);
            holder.itemFun.setVisibility(View.GONE);
        } else if (mgrList != null && mgrList.contains(user.getID())) {
            holder.itemInfo.setText(R.string.im_text_group_manager);
            if (user.getID().equalsIgnoreCase(BAManager.getInstance().getLoginInfo().getUserID())) {
                holder.itemFun.setVisibility(View.GONE);
            }
            // Once the row is known to be a manager, this check settles the marker: it is visible
            // only when the logged-in user is the owner, whatever the select mode, and hidden for
            // everyone else.
            if (!BAManager.getInstance().getLoginInfo().getUserID().equalsIgnoreCase(group.getOwnerID())) {
                holder.itemFun.setVisibility(View.GONE);
            } else {
                holder.itemFun.setVisibility(View.VISIBLE);
            }
        }
    }
}
