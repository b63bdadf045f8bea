/*
 * Shows a mixed contact list in a swipe-menu list view, where each BAContact's item type (0 to 14)
 * picks both the row layout and the method that fills it. setContactList stores the list, starts a
 * background fetch of every user row (type 13) through BAManager, and refreshes. Every refresh
 * goes through the overridden notifyDataSetChanged, which sorts the list with ContactSorter before
 * redrawing. getView inflates one of four layouts and caches a BAContactHolder in the view tag,
 * then bindView dispatches on the type. Selection dots on user rows come from the
 * BISelectModeChecker passed in.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.viewholder.BAContactHolder;
import com.bellelin.im.util.ContactSorter;
import com.bellelin.im.util.BAImageUtil;
import com.bellelin.im.util.BAR;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表 Adapter
 */

public class BAContactsAdapter extends BaseSwipListAdapter {
    private Context context;
    /**
     * Replaced by whatever ContactSorter.sortContacts returns on every refresh, so it may not be
     * the same list object that was passed to setContactList.
     */
    private List<BAContact> contactList; // 列表
    private BISelectModeChecker checker;

    public BAContactsAdapter(Context context, @NonNull BISelectModeChecker checker) { // 构造方法
        this.context = context;
        this.checker = checker;
    }

    /**
     * The refresh at the end does not wait for the background fetch; the task only gathers user
     * IDs and hands them to BAManager.
     */
    public void setContactList(List<BAContact> list) {
        this.contactList = list;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The loop walks a new list filled from the field, not the adapter's list itself.
                List<String> aList = new ArrayList<>();
                List<BAContact> list = new ArrayList<>();
                list.addAll(contactList);
                // For example, a title (1), a group (10) and two users (13) leave aList with just
                // the two user IDs.
                for (BAContact contact : list) {
                    if (contact.getItemType() == 13) {
                        aList.add(contact.getID());
                    }
                }
                // Runs off the main thread; an empty ID list is still passed when there are no
                // user rows.
                BAManager.getInstance().fetchUsers(aList);
                return null;
            }
        };
        task.execute();
        // Goes through the override below, so positions refer to the sorted order by the time the
        // list redraws.
        notifyDataSetChanged();// 更新
    }

    /**
     * Returns the list as sorted by the last refresh, or null before setContactList is first
     * called.
     */
    public List<BAContact> getContactList() {
        return contactList;
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return super.getSwipEnableByPosition(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be attached before any data is set.
        return contactList == null ? 0 : contactList.size();// 返回列表数据
    }

    @Override
    public BAContact getItem(int position) {
        return contactList.get(position);// 返回列表数据对象
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so item IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 14 are used; a type of 15 or more would break view recycling, so a new type
        // needs this count raised.
        return 15;// 返回15种item类型
    }

    @Override
    public int getItemViewType(int position) {
        // The list view hands back a convertView only for rows of the same type, which is what
        // lets getView trust the layout of a cached holder.
        return contactList.get(position).getItemType();// 返回列表对象的item类型
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting happens on every refresh, including the one in setContactList.
        contactList = ContactSorter.sortContacts(contactList); // 排序
        super.notifyDataSetChanged();// 更新
    }

    /**
     * 获取相应的view
     *
     * @param position    列表位置
     * @param convertView 转换view
     * @param parent      parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BAContactHolder holder;
        int type = getItemViewType(position);// 返回列表对象的item类型

        if (convertView == null) { // 判断view是否为空
            switch (type) {// 判断对象item类型
                case 0: // 空白间隔item
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_space, parent, false);// 设置view的布局
                    holder = BAContactHolder.initHolder(convertView);// 初始化holder
                    break;
                case 1://标题item
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_title, parent, false);// 设置view的布局
                    holder = BAContactHolder.initHolder(convertView);// 初始化holder
                    break;
                case 14: // 列表为空
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_list_empty, parent, false);// 设置view的布局
                    holder = BAContactHolder.initHolder(convertView);// 初始化holder
                    break;
                // Every type not listed above shares the contact row layout, so types 2 to 13
                // differ only in what their binder shows or hides.
                default:// 默认
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);// 设置view的布局
                    // The background is replaced only when bit 0x0200 of the client flag is clear;
                    // when it is set, the layout's own background stays.
                    if ((AppConfig.getInstance().getClientFlag() & 0x0200) == 0) {// 判断客户端标志位
                        // Ripple drawables need API 21 or later, which SDK_INT > 20 checks.
                        if (Build.VERSION.SDK_INT > 20) {
                            convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
                        } else {
                            convertView.setBackgroundColor(16777215);// 背景颜色为透明白色
                        }
                    }
                    holder = BAContactHolder.initHolder(convertView);// 初始化holder
                    break;
            }
            // Storing the holder lets a recycled view be reused without calling initHolder again.
            convertView.setTag(holder);// 设置view的holder
        } else {
            holder = (BAContactHolder) convertView.getTag();// 获取view的holder
        }
        try {
            // A failure while binding one row is printed and the partly filled view is still
            // returned, rather than throwing out of getView.
            bindView(holder, position);// 绑定数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * 按item类型绑定数据
     *
     * @param holder BAContactHolder
     * @param pos    列表位置
     * @throws Exception
     */
    private void bindView(BAContactHolder holder, int pos) throws Exception {
        BAContact contact = getItem(pos);// 获取item对象
        int type = getItemViewType(pos);// 获取item类型
        // Types with no case here, such as the spacer (0), keep their inflated layout unchanged.
        switch (type) {// 判断类型
            case 1:
                bindItemTitle(holder, contact);// 绑定item标题
                break;
            case 2:
                bindItemCompany(holder, contact);// 绑定item公司
                break;
            case 3:
                bindItemSelfDept(holder, contact);// 绑定item对象
                break;
            case 5:
                bindItemGroupingGroup(holder, contact);// 群组分组
                break;
            case 6:
                bindItemGroupingDiscuss(holder, contact);// 讨论组分组
                break;
            case 7:
                bindItemGroupingFriend(holder, contact);// 好友分组
                break;
            case 8:
            case 9:
                bindItemOrgOrFriendGrouping(holder, contact);// 组织或好友分组
                break;
            case 10:
            case 11:
                bindItemProGroupOrFixGroup(holder, contact);// 项目群组和固定群组
                break;
            case 12:
                bindItemDiscuss(holder, contact);// 联系人讨论组
                break;
            case 13:
                bindItemUser(holder, contact);// 用户
                break;
            case 14:
                bindItemListEmpty(holder);// 联系人为空
                break;
        }
    }

    /**
     * 给item的 title 赋值
     *
     * @param holder BAContactHolder
     * @param item   联系人列表对象
     */
    private void bindItemTitle(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
    }

    /**
     * Contact-layout binders set the visibility of each view they use, since a recycled row may
     * carry settings left by another contact-layout type. Company rows show the company icon, info
     * text, arrow and divider.
     */
    private void bindItemCompany(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_contact_item_company);
        holder.itemInfo.setText(item.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * The image is INVISIBLE rather than GONE, so it keeps its space in the layout while nothing
     * is drawn; this row has no divider.
     */
    private void bindItemSelfDept(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setVisibility(View.INVISIBLE);
        holder.itemInfo.setText(item.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * Group-grouping row: group icon, info text, arrow and divider.
     */
    private void bindItemGroupingGroup(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_contact_item_group);
        holder.itemInfo.setText(item.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Laid out like the group-grouping row but with the discussion icon and no divider.
     */
    private void bindItemGroupingDiscuss(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);
        holder.itemInfo.setText(item.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * Same as the discussion-grouping row except for the friend icon.
     */
    private void bindItemGroupingFriend(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);
        holder.itemInfo.setText(item.getItemInfo());
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.GONE);
    }

    /**
     * Shared by types 8 and 9. Type 9 shows the friend icon and counts the friends in that
     * grouping, type 8 shows the company icon and counts users of the organization with that ID.
     * The count is worked out off the main thread and written into itemInfo later.
     */
    private void bindItemOrgOrFriendGrouping(final BAContactHolder holder, final BAContact contact) {
        holder.itemName.setText(contact.getName());
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        if (contact.getItemType() == 9) {
            holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);
        } else {
            holder.itemImage.setImageResource(R.drawable.im_contact_item_company);
        }
        holder.itemInfo.setVisibility(View.VISIBLE);
        holder.itemFun.setImageResource(R.drawable.im_arrow_right);
        holder.itemFun.setVisibility(View.VISIBLE);
        holder.itemDivider.setVisibility(View.VISIBLE);
        final AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int count;
                if (contact.getItemType() == 9) {
                    count = BADataHelper.getFriendsByGroupingID(context, contact.getID()).size();
                } else {
                    count = BADataHelper.getUserCountByOrgID(contact.getID());
                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The holder may have been recycled for another row by now, so a late result is
                // only shown if the view still belongs to this contact.
                if (holder.itemInfo.getTag() == contact) {
                    holder.itemInfo.setText(String.valueOf(result));
                }
            }
        };
        // The tag must be set before execute so onPostExecute has something to match. The
        // placeholder set just after cannot overwrite the result, because onPostExecute runs on
        // the main thread only after this bind has returned.
        holder.itemInfo.setTag(contact);
        task.execute();
        holder.itemInfo.setText("计算中...");
    }

    /**
     * Types 10 and 11. The name tag is shown for a locally stored group of type 1 and hidden for
     * other group types; if no group is found the tag is left as it was. The sub name and avatar
     * are shown in place of the info text and arrow.
     */
    private void bindItemProGroupOrFixGroup(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        BAGroup group = BADataHelper.getGroupByID(context, item.getID());
        if (group != null) {
            if (group.getType() == 1) {
                holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
                holder.itemNameTag.setVisibility(View.VISIBLE);
            } else {
                holder.itemNameTag.setVisibility(View.GONE);
            }
        }
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setText(item.getItemSubName());
        holder.itemSubName.setVisibility(View.VISIBLE);
        BAImageUtil.getInstance().setMemberItemPhoto(context, item, holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemFun.setVisibility(View.GONE);
        holder.itemDivider.setVisibility(View.VISIBLE);// 设置可见
    }

    /**
     * Discussion row: fixed discussion icon, name info shown beside the name, no info text or
     * arrow.
     */
    private void bindItemDiscuss(BAContactHolder holder, BAContact item) {
        holder.itemName.setText(item.getName());
        BAGroup group = BADataHelper.getGroupByID(context, item.getID());// 根据ID获取群组
        // The tag is hidden for any other row, so a recycled view does not keep a stale tag.
        if (group != null && group.getType() == 1) {
            holder.itemNameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
            holder.itemNameTag.setVisibility(View.VISIBLE);
        } else {
            holder.itemNameTag.setVisibility(View.GONE);
        }
        holder.itemNameInfo.setText(item.getItemNameInfo());
        holder.itemNameInfo.setVisibility(View.VISIBLE);// 设置可见
        holder.itemSubName.setVisibility(View.GONE);
        holder.itemImage.setImageResource(R.drawable.im_recent_discuss_icon);
        holder.itemInfo.setVisibility(View.GONE);// 设置不可见
        holder.itemFun.setVisibility(View.GONE);// 设置不可见
        holder.itemDivider.setVisibility(View.VISIBLE);// 设置可见
    }

    /**
     * The sub text is the bracketed status followed by the item's sub name: status text S and sub
     * name Dev give [S]Dev, and an empty sub name gives just [S].
     */
    private void bindItemUser(BAContactHolder holder, BAContact item) {
        BAUser user = BADataHelper.getUserByID(context, item.getID());
        holder.itemName.setText(item.getName());
        String status;
        if (user != null) {
            // The string is looked up by name, im_user_status_ plus the value queryUser returns,
            // so each value it can return needs a matching string resource; a user missing from
            // BADataHelper gets the _0 string.
            status = context.getString(BAR.getStringRes(context, "im_user_status_" + BAManager.getInstance().queryUser(user.getID())));
        } else {
            status = context.getString(R.string.im_user_status_0);
        }
        String sub = "[" + status + "]";
        if (!TextUtils.isEmpty(item.getItemSubName())) {
            sub += item.getItemSubName();
        }
        holder.itemSubName.setText(sub);
        holder.itemSubName.setVisibility(View.VISIBLE);
        // The looked-up user is passed as is and may be null when BADataHelper has no record of
        // it.
        BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.itemImage);
        holder.itemInfo.setVisibility(View.GONE);// 设置不可见
        // The dot appears only in select mode 2 and only for IDs not on the excluded list. It
        // reflects isSelected at bind time, so the list has to be refreshed after a selection
        // changes.
        if (checker.getSelectMode() == 2 && !checker.isInExcludedList(item.getID())) {
            holder.itemFun.setVisibility(View.VISIBLE);// 可见
            if (checker.isSelected(item.getID())) {// 如果该item是选中的
                holder.itemFun.setImageResource(R.drawable.im_item_point_selected);// 设置选中图片
            } else {
                holder.itemFun.setImageResource(R.drawable.im_item_point_unselected);// 设置未选中图片
            }
        } else {
            holder.itemFun.setVisibility(View.GONE);// 不可见
        }
        holder.itemDivider.setVisibility(View.VISIBLE);// 可见
    }

    /**
     * Only the name and image are set, since the empty-list layout is used by type 14 alone.
     */
    private void bindItemListEmpty(BAContactHolder holder) {
        holder.itemName.setText(R.string.im_contact_item_no_friends);
        holder.itemImage.setImageResource(R.drawable.im_tip_friend_empty);
    }
}
