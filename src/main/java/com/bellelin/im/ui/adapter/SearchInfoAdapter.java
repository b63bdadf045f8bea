/*
 * Shows search results in a RecyclerView by binding each BASearchInfo row to a ContactSearchHolder
 * built from either the recent-item layout or the contact-item layout. setItems stores a list
 * type. That type decides which layout is inflated and, through getItemViewType, which bind method
 * fills each row; only the mixed list (108) takes the type from each item instead. Bind methods
 * look up users, groups, statuses and last messages by the item's ids through DatabaseManager,
 * BAManager and MessageQueries at bind time, and load avatars through AvatarLoader. Every row's
 * clicks go through the adapter, which turns the clicked view into a position using the attached
 * RecyclerView and passes that position to the registered listener.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BASearchInfo;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.holder.ContactSearchHolder;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;
import com.bellelin.im.util.ResourceUtils;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoAdapter extends RecyclerView.Adapter<ContactSearchHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * Set only while the adapter is attached; onClick needs it to map a clicked view to its
     * adapter position and does nothing while it is null.
     */
    private RecyclerView recyclerView;

    /**
     * Optional; a click is dropped when no listener is registered.
     */
    private OnItemClickListener itemClickListener;

    private LayoutInflater inflater;

    /**
     * Never null after construction: it is either the caller's list itself or a new empty list.
     */
    private List<BASearchInfo> items;

    // 联系人的选择状态
    private BISelectModeChecker selection;
    /**
     * Only the value 2 lets contact rows show a selection icon; see bindContactItem.
     */
    private int selectMode;
    // 搜索结果列表的类型
    private int listType;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list is replaced by an empty ArrayList, but a non-null list is kept as the same
     * object, not copied, so later setItems calls clear and refill the caller's own list. The
     * inflater is fetched once here from the given context.
     */
    public SearchInfoAdapter(Context context,
                             List<BASearchInfo> list,
                             BISelectModeChecker selection,
                             int mode) {
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = selection;
        this.selectMode = mode;
    }

    /**
     * Replaces the contents in place and redraws every row. The type is stored before
     * notifyDataSetChanged because the following getItemViewType and onCreateViewHolder calls read
     * it; a null list just leaves the adapter empty.
     */
    public void setItems(List<BASearchInfo> list, int type) {
        listType = type;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public BASearchInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any list type not handled below keeps -1, which onBindViewHolder has no case for, so
        // such rows get the contact layout and are left as inflated.
        int result = -1;
        // For the fixed list types every position gets the list type itself as its view type, e.g.
        // listType 103 gives 103 for all rows.
        switch (listType) {
            case 101:
                result = 101; // MSG_ITEM_TYPE
                break;
            case 102:
                result = 102; // CONTACT_ITEM_TYPE
                break;
            case 103:
                result = 103; // GROUP_ITEM_TYPE
                break;
            case 104:
                result = 104; // DISCUSS_ITEM_TYPE
                break;
            case 105:
                result = 105; // MASS_MSG_ITEM_TYPE
                break;
            case 106:
                result = 106;
                break;
            // In the mixed list each row's view type is its own getType value; onBindViewHolder
            // sends 0 to bindContactItem, 1 to bindUserItem, 2 to bindGroupItem and 3 to
            // bindHeaderItem.
            case 108:
                // 混合列表: 每一项自带类型
                result = items.get(position).getType();
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ContactSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Outside the mixed list the layout follows the list type, not viewType: 101 and 105 use
        // the recent-item layout, every other list type uses the contact-item layout.
        View search;
        if (101 == listType
                || 105 == listType) {
            search = inflater.inflate(R.layout.im_item_recent, parent, false);
        } else if (108 == listType) {
            // In the mixed list only view type 0 uses the contact layout; types 1 to 3 use the
            // recent-item layout, whose recent* fields their bind methods fill.
            if (viewType == 0) {
                search = inflater.inflate(R.layout.im_item_contact, parent, false);
            } else {
                search = inflater.inflate(R.layout.im_item_recent, parent, false);
            }
        } else {
            search = inflater.inflate(R.layout.im_item_contact, parent, false);
        }
        // All rows share this adapter as their click listener, and onClick works out which row was
        // hit.
        search.setOnClickListener(this);

        return new ContactSearchHolder(search);
    }

    @Override
    public void onBindViewHolder(ContactSearchHolder holder, int position) {
        // The view type from getItemViewType picks the binder; 106, 107 and 0 all reuse
        // bindContactItem.
        switch (getItemViewType(position)) {
            case 101:
                bindRecentItem(holder,position);
                break;
            case 102:
                bindContactItem(holder,position);
                break;
            case 103:
                bindGroupContactItem(holder,position);
                break;
            case 104:
                bindDiscussItem(holder,position);
                break;
            case 105:
                bindMassMsgItem(holder,position);
                break;
            case 106:
                bindContactItem(holder,position);
                break;
            case 0:
                bindContactItem(holder,position);
                break;
            case 1:
                bindUserItem(holder,position);
                break;
            case 2:
                bindGroupItem(holder,position);
                break;
            case 3:
                bindHeaderItem(holder,position);
                break;
            case 107:
                bindContactItem(holder,position);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can call getChildAdapterPosition, and cleared on detach so a detached
        // RecyclerView is no longer referenced.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view has no
            // current adapter position, and that value is passed on unchanged, so a listener that
            // calls getItem has to allow for it.
            int position = recyclerView.getChildAdapterPosition(v);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Used for view type 3 in the mixed list: the name, top marker and photo are hidden, and only
     * the item's name is shown, in the sub-name view.
     */
    private void bindHeaderItem(ContactSearchHolder holder, int position){
        holder.recentName.setVisibility(View.GONE);
        holder.recentTop.setVisibility(View.GONE);
        holder.recentPhoto.setVisibility(View.GONE);
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(getItem(position).getItemName());
    }

    private void bindGroupItem(ContactSearchHolder holder, int position){
        holder.recentTop.setVisibility(View.GONE);
        // The group is read by the item's id. The avatar loader is called even when that lookup
        // returns null, while the name is set only for a group that was found.
        BAGroup group = DatabaseManager.getGroup(context, getItem(position).getId());
        AvatarLoader.getInstance().loadAvatar(context, group, holder.recentPhoto);
        if (group != null) {
            holder.recentName.setText(group.getName());
        }
        holder.recentSubName.setVisibility(View.VISIBLE);
        // getAmount is shown as a count followed by 条消息, e.g. an amount of 3 gives 3条消息.
        holder.recentSubName.setText(getItem(position).getAmount() + "条消息");
    }

    /**
     * Works like bindGroupItem but looks up a user by the item's id; it is used for view type 1 in
     * the mixed list.
     */
    private void bindUserItem(ContactSearchHolder holder, int position){
        holder.recentTop.setVisibility(View.GONE);
        BAUser user = DatabaseManager.getUser(context, getItem(position).getId());
        AvatarLoader.getInstance().loadAvatar(context, user, holder.recentPhoto);
        if (user != null) {
            holder.recentName.setText(user.getName());
        }
        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(getItem(position).getAmount() + "条消息");
    }

    private void bindContactItem(ContactSearchHolder holder, int position){
        BAUser user = DatabaseManager.getUser(context, getItem(position).getId());
        AvatarLoader.getInstance().loadAvatar(context, user, holder.image);
        holder.name.setText(getItem(position).getItemName());
        String status;
        if (user != null) {
            // The status string resource is found by name from the value queryUser returns, e.g. a
            // result of 1 looks up im_user_status_1. A user missing from the database falls back
            // to im_user_status_0.
            status =  context.getString(ResourceUtils.getStringId(context,
                    "im_user_status_" + BAManager.getInstance().queryUser(user.getID())));
        } else {
            status =  context.getString(R.string.im_user_status_0);
        }
        StringBuilder sb = new StringBuilder();
        // The status is wrapped in square brackets, e.g. [status text].
        sb.append("[").append(status).append("]");
        holder.subName.setVisibility(View.VISIBLE);
        holder.subName.setText(sb.toString());
        // The selection icon appears only in select mode 2 and only for ids the checker does not
        // exclude. Its drawable then follows isSelected, so rebinding a row after a selection
        // change updates the icon.
        if (selectMode != 2 ||
                selection.isInExcludedList(getItem(position).getId())) {
            holder.funIcon.setVisibility(View.GONE);
        } else {
            holder.funIcon.setVisibility(View.VISIBLE);
            if (selection.isSelected(getItem(position).getId())) {
                holder.funIcon.setImageResource(
                        R.drawable.im_item_point_selected);
            } else {
                holder.funIcon.setImageResource(
                        R.drawable.im_item_point_unselected);
            }
        }
    }

    /**
     * Rows of the group list (103) show the group's avatar next to the search item's own name, not
     * the stored group name.
     */
    private void bindGroupContactItem(ContactSearchHolder holder, int position){
        BAGroup group = DatabaseManager.getGroup(context, getItem(position).getId());
        AvatarLoader.getInstance().loadAvatar(context, group, holder.image);
        holder.name.setText(getItem(position).getItemName());
    }

    /**
     * Discuss rows use a fixed icon and show getAmount in parentheses after the name, e.g. an
     * amount of 5 gives (5).
     */
    private void bindDiscussItem(ContactSearchHolder holder, int position){
        holder.image.setImageResource(R.drawable.im_contact_item_discuss);
        holder.name.setText(getItem(position).getItemName());
        holder.nameInfo.setVisibility(View.VISIBLE);
        StringBuilder temp = new StringBuilder();
        temp.append("(").append(getItem(position).getAmount()).append(")");
        holder.nameInfo.setText(temp.toString());
    }

    private void bindMassMsgItem(ContactSearchHolder holder, int position){
        BASearchInfo massMsg = getItem(position);
        // The user shown is looked up by getTrailer, while getId is what the status query below
        // receives.
        BAUser user = DatabaseManager.getUser(context, massMsg.getTrailer());
        if (user != null) {
            holder.recentName.setText(user.getName());
            AvatarLoader.getInstance().loadAvatar(context, user, holder.recentPhoto);
        }

        // Status 4 shows the point view with the mass-message drawable on its left and no
        // background. Any other status makes the view INVISIBLE, which keeps its space in the row.
        if (MessageQueries.getMsgStatus(context, massMsg.getId()) == 4) {
            holder.recentPoint.setVisibility(View.VISIBLE);
            holder.recentPoint.setBackground(null);
            holder.recentPoint.setCompoundDrawables(ToastUtil.getDrawable(context,
                    R.drawable.im_mass_msg_point), null, null, null);
        } else {
            holder.recentPoint.setVisibility(View.INVISIBLE);
        }

        holder.recentSubName.setVisibility(View.VISIBLE);
        holder.recentSubName.setText(massMsg.getItemContent());

        holder.time.setText(DateFormatter.formatTimestamp(massMsg.getTime()));

        // The top marker and the search line are hidden for every mass-message row.
        holder.recentTop.setVisibility(View.GONE);
        holder.searchLine.setVisibility(View.GONE);
    }

    /**
     * Branches on the item's own getType: 1 is a user, 2 a group, 3 a group drawn with the discuss
     * icon, 4 the notice entry and 5 the multi-sent entry. Any other value leaves the row as
     * inflated apart from the hidden top marker.
     */
    private void bindRecentItem(ContactSearchHolder holder, int position){
        holder.recentTop.setVisibility(View.GONE);
        switch (getItem(position).getType()) {
            case 1:
                BAUser user = DatabaseManager.getUser(context, getItem(position).getId());
                if (user != null) {
                    holder.recentName.setText(user.getName());
                    AvatarLoader.getInstance().loadAvatar(context, user, holder.recentPhoto);
                    BAManager.getInstance().fetchUser(user.getID());
                }

                // The last personal message is looked up between the signed-in user id from
                // AppConfig and the item's id. When there is none, the sub-name and time are left
                // as they were.
                String userId = AppConfig.getInstance().getUserId();
                BANormalMsg personMsg = MessageQueries.getLastPersonalMsg(context, userId,
                        getItem(position).getId()
                );
                if (personMsg != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(personMsg.getSubject());
                    holder.time.setText(DateFormatter.formatTimestamp(personMsg.getDate(true)));
                }
                break;
            case 2:
                BAGroup group = DatabaseManager.getGroup(context, getItem(position).getId());
                if (group != null) {
                    holder.recentName.setText(group.getName());
                }
                AvatarLoader.getInstance().loadAvatar(context,group,holder.recentPhoto);
                // Groups and discuss groups (case 3) both read their last message through
                // getLastGroupMsg with the item's id.
                BAGroupMsg groupMsg = MessageQueries.getLastGroupMsg(context,
                        getItem(position).getId()
                );
                if (groupMsg != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(groupMsg.getSubject());
                    holder.time.setText(DateFormatter.formatTimestamp(groupMsg.getDate(true)));
                }
                break;
            case 3:
                BAGroup discuss = DatabaseManager.getGroup(context, getItem(position).getId());
                if (discuss != null) {
                    holder.recentName.setText(discuss.getName());
                }
                holder.recentPhoto.setImageResource(R.drawable.im_recent_discuss_icon);
                BAGroupMsg discussMsg = MessageQueries.getLastGroupMsg(context,
                        getItem(position).getId()
                );
                if (discussMsg != null) {
                    holder.recentSubName.setVisibility(View.VISIBLE);
                    holder.recentSubName.setText(discussMsg.getSubject());
                    holder.time.setText(DateFormatter.formatTimestamp(discussMsg.getDate(true)));
                }
                break;
            case 4:
                holder.recentName.setText(R.string.im_recent_item_notice);
                holder.recentPhoto.setImageResource(R.drawable.im_recent_notice_icon);
                // Notice rows take their time from the search item but their subject from the
                // latest app message in the database.
                holder.time.setText(DateFormatter.formatTimestamp(
                        getItem(position).getTime()));
                BAMessage msg = DatabaseManager.getLatestAppMsg(context);
                if (msg != null) {
                    holder.recentSubName.setText(msg.getSubject());
                    holder.recentSubName.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                // Multi-sent rows show only a fixed name, a fixed icon and the item's time; no
                // sub-name is set.
                holder.recentName.setText(R.string.im_recent_item_multi_sent);
                holder.recentPhoto.setImageResource(R.drawable.im_recent_multi_sent_icon);
                holder.time.setText(DateFormatter.formatTimestamp(
                        getItem(position).getTime()));
                break;
        }
    }

}
