/*
 * Feeds a swipe-menu list of contact rows whose layout and binding are chosen by each BAContact's
 * item type, which is used directly as the ListView view type. setContacts stores the list, starts
 * a background fetch of users for every type 13 entry, and calls notifyDataSetChanged. This class
 * overrides notifyDataSetChanged to re-sort the list through ContactSorter before each redraw.
 * getView inflates one of four layouts per type and caches a ContactHolder in the view tag, then
 * bindItem dispatches to a per-type binder that fills or hides the holder's views. Group and user
 * rows query DatabaseManager synchronously while binding, and type 8 and 9 rows get their count
 * later from an AsyncTask.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.ui.holder.ContactHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ContactSorter;
import com.bellelin.im.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表adapter
 *
 */
public class ContactListAdapter extends com.baoyz.swipemenulistview.BaseSwipListAdapter {
    private Context context;

    /**
     * Queried only by bindSelectableContact for the select mode, the excluded IDs and the selected
     * state. It must be non-null whenever type 13 rows are shown.
     */
    private BISelectModeChecker selectionCallback;

    /**
     * Null until setContacts, and getCount treats null as an empty list. Every
     * notifyDataSetChanged replaces it with whatever ContactSorter.sortContacts returns, so the
     * displayed list may not be the instance the caller passed in.
     */
    private List<BAContact> contacts;

    public ContactListAdapter(Context context, BISelectModeChecker selectionCallback) {
        this.context = context;
        this.selectionCallback = selectionCallback;
    }

    public void setContacts(final List<BAContact> contacts) {
        this.contacts = contacts;
        // The fetch runs on a worker thread and copies whatever list contacts points to when it
        // starts. That may already be the sorted list assigned by the notifyDataSetChanged call
        // below. It then iterates the copy, and only type 13 contacts contribute IDs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<String> ids = new ArrayList<>();
                List<BAContact> list = new ArrayList<>();
                list.addAll(ContactListAdapter.this.contacts);
                for (BAContact contact : list) {
                    if (contact.getItemType() == 13) {
                        ids.add(contact.getID());
                    }
                }
                BAManager.getInstance().fetchUsers(ids);
                return null;
            }
        }.execute();
        // Runs right after scheduling the fetch, without waiting for it, so rows first bind with
        // whatever user data is already stored.
        this.notifyDataSetChanged();
    }

    @Override
    public boolean getSwipEnableByPosition(int position) {
        return super.getSwipEnableByPosition(position);
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public BAContact getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ListView requires each getItemViewType result to lie in 0 to getViewTypeCount() - 1, so
     * contact item types are only valid from 0 to 14.
     */
    @Override
    public int getViewTypeCount() {
        return 15;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so ListView only hands back a convertView
        // inflated for the same type. This keeps the ContactHolder from the tag matching the
        // layout it was bound to.
        return contacts.get(position).getItemType();
    }

    /**
     * Sorting happens on every refresh, including refreshes requested by outside code, before the
     * base class tells the ListView to reread the data.
     */
    @Override
    public void notifyDataSetChanged() {
        contacts = ContactSorter.sortContacts(contacts);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 1, 0 and 14 get the title, spacer and empty-hint layouts. Every other type shares
        // the contact row layout.
        int viewType = getItemViewType(position);
        ContactHolder holder = null;
        if (convertView == null) {
            switch (viewType) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_title, parent, false);
                    holder = ContactHolder.bind(convertView);
                    break;

                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_space, parent, false);
                    holder = ContactHolder.bind(convertView);
                    break;

                case 14:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_list_empty, parent, false);
                    holder = ContactHolder.bind(convertView);
                    break;

                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false);
                    // 标志位 0x200 未置位时设置背景
                    if ((AppConfig.getInstance().getClientFlag() & 0x200) == 0) {
                        if (Build.VERSION.SDK_INT > 20) {
                            // Android 5.0 以上使用水波纹点击样式
                            convertView.setBackgroundResource(R.drawable.im_ripple_effect_click_white);
                        } else {
                            // Android 5.0 以下使用透明背景
                            convertView.setBackgroundColor(0xFFFFFF);
                        }
                    }
                    holder = ContactHolder.bind(convertView);
                    break;
            }
            // The holder is created only when a view is inflated. Recycled views reuse it, because
            // a given view type always maps to the same layout.
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        // A failure in any binder is printed and swallowed, so the row is returned with only the
        // fields that were set before the exception.
        try {
            bindItem(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Type 0 spacer rows and any type without a case here, such as 4, fall through to default.
     * Those rows are returned as inflated, or as they were last bound.
     */
    private void bindItem(ContactHolder holder, int position) {
        BAContact contact = getContact(position);
        switch (getItemViewType(position)) {
            case 1:
                bindTitle(holder, contact);
                break;

            case 3:
                bindArrowItem(holder, contact);
                break;

            case 13:
                bindSelectableContact(holder, contact);
                break;

            case 5:
                bindGroupItem(holder, contact);
                break;

            case 6:
                bindDiscussItem(holder, contact);
                break;

            case 7:
                bindFriendItem(holder, contact);
                break;

            case 2:
                bindCompany(holder, contact);
                break;

            case 8:
            case 9:
                bindFriendOrCompany(holder, contact);
                break;

            case 10:
            case 11:
                bindGroupChat(holder, contact);
                break;

            case 12:
                bindDiscussChat(holder, contact);
                break;

            case 14:
                bindEmptyHint(holder);
                break;

            default:
                break;
        }
    }

    private void bindTitle(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());
    }

    /**
     * Company, group, discussion and friend entry rows (types 2, 5, 6 and 7) all show the item
     * info and a right arrow. They differ only in their icon and in whether the divider shows:
     * types 2 and 5 show it, types 6 and 7 hide it.
     */
    private void bindCompany(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setImageResource(R.drawable.im_contact_item_company);

        holder.info.setText(contact.getItemInfo());
        holder.info.setVisibility(View.VISIBLE);

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Type 3 rows hide the icon with INVISIBLE rather than GONE, so the image keeps its space and
     * the name stays aligned with rows that have icons. The divider is hidden.
     */
    private void bindArrowItem(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setVisibility(View.INVISIBLE);

        holder.info.setText(contact.getItemInfo());
        holder.info.setVisibility(View.VISIBLE);

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.GONE);
    }

    private void bindGroupItem(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setImageResource(R.drawable.im_contact_item_group);

        holder.info.setText(contact.getItemInfo());
        holder.info.setVisibility(View.VISIBLE);

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.VISIBLE);
    }

    private void bindDiscussItem(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);

        holder.info.setText(contact.getItemInfo());
        holder.info.setVisibility(View.VISIBLE);

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.GONE);
    }

    private void bindFriendItem(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);

        holder.info.setText(contact.getItemInfo());
        holder.info.setVisibility(View.VISIBLE);

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.GONE);
    }

    /**
     * Type 9 gets the friend icon, and type 8 gets the company icon. The info view is made visible
     * but no text is set here, so it shows its previous text until loadMemberCount posts the new
     * count.
     */
    private void bindFriendOrCompany(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        holder.nameInfo.setVisibility(View.GONE);
        holder.subName.setVisibility(View.GONE);

        if (contact.getItemType() == 9)
            holder.itemImage.setImageResource(R.drawable.im_contact_item_friend);
        else
            holder.itemImage.setImageResource(R.drawable.im_contact_item_company);

        holder.info.setVisibility(View.VISIBLE);
        // 更新成员数量，异步加载

        holder.funIcon.setImageResource(R.drawable.im_arrow_right);
        holder.funIcon.setVisibility(View.VISIBLE);

        holder.divider.setVisibility(View.VISIBLE);

        loadMemberCount(holder, contact);
    }

    private void bindGroupChat(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        // With no stored group, the name tag keeps whatever visibility the recycled row already
        // had. A group status of 1 shows the tag drawable.
        BAGroup group = DatabaseManager.getGroup(context, contact.getID());
        if (group != null) {
            if (group.getStatus() == 1) {
                holder.nameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
                holder.nameTag.setVisibility(View.VISIBLE);
            } else {
                holder.nameTag.setVisibility(View.GONE);
            }
        }

        holder.nameInfo.setVisibility(View.GONE);

        // Group chat rows show the sub name and an avatar from AvatarLoader. Discussion rows (type
        // 12) show nameInfo and a fixed icon instead; neither shows info or the arrow.
        holder.subName.setText(contact.getItemSubName());
        holder.subName.setVisibility(View.VISIBLE);

        AvatarLoader.getInstance().loadAvatar(context, contact, holder.itemImage);

        holder.info.setVisibility(View.GONE);

        holder.funIcon.setVisibility(View.GONE);

        holder.divider.setVisibility(View.VISIBLE);
    }

    private void bindDiscussChat(ContactHolder holder, BAContact contact) {
        holder.name.setText(contact.getName());

        BAGroup group = DatabaseManager.getGroup(context, contact.getID());
        // Unlike bindGroupChat, the tag is also hidden when the group is not found.
        if (group != null && group.getStatus() == 1) {
            holder.nameTag.setBackgroundResource(R.drawable.im_recent_name_tag);
            holder.nameTag.setVisibility(View.VISIBLE);
        } else {
            holder.nameTag.setVisibility(View.GONE);
        }
        holder.nameInfo.setText(contact.getItemNameInfo());
        holder.nameInfo.setVisibility(View.VISIBLE);

        holder.subName.setVisibility(View.GONE);

        holder.itemImage.setImageResource(R.drawable.im_recent_discuss_icon);

        holder.info.setVisibility(View.GONE);

        holder.funIcon.setVisibility(View.GONE);

        holder.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the sub line as a bracketed user status followed by the optional sub name, then sets
     * the selection dot.
     */
    private void bindSelectableContact(ContactHolder holder, BAContact contact) {
        BAUser user = DatabaseManager.getUser(context, contact.getID());
        holder.name.setText(contact.getName());

        // Example: if queryUser returns 1, the string resource named im_user_status_1 is looked up
        // by name, giving "[" + that text + "]" followed by getItemSubName(). A contact missing
        // from the user table gets im_user_status_0 instead.
        String subNameInfo = "[";
        if (user != null) {
            subNameInfo += context.getString(ResourceUtils.getStringId(context,
                    "im_user_status_" + BAManager.getInstance().queryUser(user.getID())));
        } else {
            subNameInfo += context.getString(R.string.im_user_status_0);
        }
        subNameInfo += "]";
        if (!TextUtils.isEmpty(contact.getItemSubName())) {
            subNameInfo += contact.getItemSubName();
        }
        holder.subName.setText(subNameInfo);
        holder.subName.setVisibility(View.VISIBLE);

        // user may be null here, and the avatar loader is called either way.
        AvatarLoader.getInstance().loadAvatar(context, user, holder.itemImage);

        holder.info.setVisibility(View.GONE);

        // The selection dot appears only in select mode 2, and only for contacts not in the
        // excluded list. Its image follows selectionCallback.isSelected; in every other case the
        // dot is hidden.
        if (selectionCallback.getSelectMode() == 2
                && !selectionCallback.isInExcludedList(contact.getID())) {
            holder.funIcon.setVisibility(View.VISIBLE);
            if (selectionCallback.isSelected(contact.getID())) {
                holder.funIcon.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.funIcon.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else {
            holder.funIcon.setVisibility(View.GONE);
        }

        holder.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Only the name and image are set. The empty-hint layout is inflated for type 14 alone.
     */
    private void bindEmptyHint(ContactHolder holder) {
        holder.name.setText(R.string.im_contact_item_no_friends);
        holder.itemImage.setImageResource(R.drawable.im_tip_friend_empty);
    }

    /**
     * The row is tagged with its contact, so a count that arrives after the row was recycled for
     * another contact is dropped. Type 9 counts friends, others use the unread count.
     */
    private void loadMemberCount(ContactHolder holder, BAContact contact) {
        // The contact object itself is the tag, and onPostExecute compares it by reference.
        holder.info.setTag(contact);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Runs on the AsyncTask worker thread. Type 9 counts the friends list stored for
                // the contact ID, and any other type asks DatabaseManager.getMemberCount.
                if (contact.getItemType() == 9) {
                    return DatabaseManager.getFriends(context, contact.getID()).size();
                } else {
                    return DatabaseManager.getMemberCount(contact.getID());
                }
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                // onPostExecute runs on the UI thread. If the row has since been bound to another
                // contact, its tag no longer matches and the result is discarded.
                if (holder.info.getTag() != contact)
                    return;
                // An empty label is always filled with the count. Otherwise the old text is parsed
                // as an integer and compared with count before the label is rewritten.
                String old = holder.info.getText().toString();
                if (TextUtils.isEmpty(old) || Integer.valueOf(old) != count) {
                    holder.info.setText(String.valueOf(count));
                }
            }
        }.execute();
    }
}
