/*
 * Shows search results (users, groups, discussion groups, messages, recent chats) in a
 * RecyclerView, with a layout and binder picked per row from the current search type. changeData
 * sets the search type and replaces the rows; getItemViewType then turns that type into a view
 * type, with search type 108 using each item's own type instead. onCreateViewHolder inflates
 * either the "recent" or the "contact" row layout, and onBindViewHolder dispatches on the same
 * view type to a bind method that looks up users, groups and messages through the data and query
 * helpers. Row clicks come back to this adapter, which maps the view to its adapter position and
 * forwards it to the registered listener.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BASearchInfo;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.ui.viewholder.BASearchViewHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAImageUtil;
import com.bellelin.im.util.BAR;
import com.bellelin.im.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来展示个人、群组等信息的搜索结果
 */
public class BASearchAdapter extends RecyclerView.Adapter<BASearchViewHolder> implements View.OnClickListener {

    /**
     * Set only while the adapter is attached; onClick needs it to turn a clicked view into a
     * position and ignores clicks while it is null.
     */
    private RecyclerView mRecyclerView;
    /**
     * Drives both the layout choice and the view type; its initial 0 hits the default case, so
     * rows bind nothing until changeData sets a real type.
     */
    private int mSearchType;
    private Context mContext;
    /**
     * Never null after construction; the caller's list is kept rather than copied, so changeData
     * clears and refills that same list.
     */
    private List<BASearchInfo> mData;
    private LayoutInflater mInflater;
    private OnSearchItemClickListener mSearchItemListener;
    private BISelectModeChecker checker;
    /**
     * Only mode 2 shows the selection marker on user rows, using checker to decide its state.
     */
    private int mode;

    public void setOnSearchItemListener(OnSearchItemClickListener onSearchItemListener) {
        mSearchItemListener = onSearchItemListener;
    }

    public BASearchAdapter(Context context, List<BASearchInfo> data, @NonNull BISelectModeChecker checker, int mode) {
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService((Context.LAYOUT_INFLATER_SERVICE));
        this.checker = checker;
        this.mode = mode;
    }

    /**
     * The search type is stored before notifyDataSetChanged so the rebuilt rows pick their layout
     * and binder from the new type.
     */
    public void changeData(List<BASearchInfo> data, int searchType) {
        mSearchType = searchType;
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public BASearchInfo getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Any search type not listed, including the initial 0, yields -1, which onBindViewHolder
        // has no case for, leaving the row as inflated.
        int viewType = -1;
        switch (mSearchType) {
            case 101:
                viewType = 101;
                break;
            case 102:
                viewType = 102;
                break;
            case 103:
                viewType = 103;
                break;
            case 104:
                viewType = 104;
                break;
            case 105:
                viewType = 105;
                break;
            case 106:
                viewType = 106;
                break;
            // 综合搜索：按每一项的类型显示
            case 108:
                // In combined search, item types 0, 1, 2 and 3 select the user,
                // personal-message-count, group-message-count and label binders in
                // onBindViewHolder.
                int type = mData.get(position).getType();
                viewType = type;
                break;

            default: break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // mData cannot be null after the constructor, so this is effectively the list size.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public BASearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        BASearchViewHolder mViewHolder;
        View view;

        // The layout must match the fields the binder writes: types 101 and 105 use the recent
        // layout, 108 uses the contact layout only for item type 0, and all others use the contact
        // layout. Example: search type 108 with item type 2 inflates the recent layout, which
        // bindGMsg then fills.
        if (101 == mSearchType || 105 == mSearchType) {
            view = mInflater.inflate(R.layout.im_item_recent, viewGroup, false);
        } else {
            if (mSearchType == 108) {
                if (type == 0) {
                    view = mInflater.inflate(R.layout.im_item_contact, viewGroup, false);
                } else {
                    view = mInflater.inflate(R.layout.im_item_recent, viewGroup, false);
                }
            } else {
                view = mInflater.inflate(R.layout.im_item_contact, viewGroup, false);
            }
        }

        // Every row shares this adapter as its click listener; onClick resolves which row was
        // tapped.
        view.setOnClickListener(this);
        mViewHolder = new BASearchViewHolder(view);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(BASearchViewHolder viewHolder, int i) {
        // Dispatches on the same value getItemViewType returns; 102, 106, 107 and 0 all end in
        // bindItemUser.
        int type = getItemViewType(i);
        switch (type) {
            case 101:
                bindItemRecent(viewHolder, i);
                break;
            case 102:
                bindItemUser(viewHolder, i);
                break;
            case 103:
                bindItemGroupingGroup(viewHolder, i);
                break;
            case 104:
                bindItemGroupingDiscuss(viewHolder, i);
                break;
            case 105:
                bindItemMsg(viewHolder, i);
                break;
            case 106:
                bindItemUser(viewHolder, i);
                break;
            case 107:
                bindItemUser(viewHolder, i);
                break;
            case 0:
                bindItemUser(viewHolder, i);
                break;
            case 3:
                bindTag(viewHolder, i);
                break;
            case 1:
                bindNormalMsg(viewHolder, i);
                break;
            case 2:
                bindGMsg(viewHolder, i);
                break;

            default: break;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public void onClick(View view) {
        if (mRecyclerView != null) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view has no
            // bound position, and that value reaches the listener unchanged.
            final int position = mRecyclerView.getChildAdapterPosition(view);
            if (mSearchItemListener != null) {
                mSearchItemListener.onSearchItemClick(position);
            }
        }
    }

    /**
     * Label rows show only the sub-name line, filled with the item name; the name and both photo
     * views are hidden.
     */
    private void bindTag(BASearchViewHolder viewHolder, int i) {
        viewHolder.recentName.setVisibility(View.GONE);
        viewHolder.recentPhotoTop.setVisibility(View.GONE);
        viewHolder.recentPhoto.setVisibility(View.GONE);

        viewHolder.recentSubName.setVisibility(View.VISIBLE);
        viewHolder.recentSubName.setText(getItem(i).getItemName());
    }

    private void bindGMsg(BASearchViewHolder viewHolder, int i) {
        viewHolder.recentPhotoTop.setVisibility(View.GONE);
        // The group may be missing locally, so its name is set only when found, as in bindItemRecent.
        BAGroup group = BADataHelper.getGroupByID(mContext, getItem(i).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, viewHolder.recentPhoto);

        if (group != null) {
            viewHolder.recentName.setText(group.getName());
        }

        viewHolder.recentSubName.setVisibility(View.VISIBLE);
        // The count comes from the search item, not the group; an amount of 3 shows "3条消息".
        viewHolder.recentSubName.setText(getItem(i).getAmount() + "条消息");
    }

    private void bindNormalMsg(BASearchViewHolder viewHolder, int i) {
        viewHolder.recentPhotoTop.setVisibility(View.GONE);
        // The item id is treated as a user id here; the photo helper is called even when the
        // lookup returns null.
        BAUser user = BADataHelper.getUserByID(mContext, getItem(i).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, viewHolder.recentPhoto);

        if (user != null) {
            viewHolder.recentName.setText(user.getName());
        }

        viewHolder.recentSubName.setVisibility(View.VISIBLE);
        viewHolder.recentSubName.setText(getItem(i).getAmount() + "条消息");
    }

    /**
     * 显示用户
     */
    private void bindItemUser(BASearchViewHolder viewHolder, int i) {
        BAUser user = BADataHelper.getUserByID(mContext, getItem(i).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, viewHolder.itemImage);
        viewHolder.itemName.setText(getItem(i).getItemName());
        String stringStatus;
        if (user != null) {
            // The status string resource is found by name built from the queried status: a result
            // of 1 looks up "im_user_status_1". A user missing locally falls back to the status-0
            // string.
            stringStatus = mContext.getString(BAR.getStringRes(mContext, "im_user_status_" +
                    BAManager.getInstance().queryUser(user.getID())));
        } else {
            stringStatus = mContext.getString(R.string.im_user_status_0);
        }
        String subName = "[" + stringStatus + "]";

        // The bracketed status text is filled in but its view is kept hidden.
        viewHolder.itemSubName.setVisibility(View.GONE);
        viewHolder.itemSubName.setText(subName);

        // The marker appears only in mode 2 for ids not in the excluded list, and its drawable
        // reflects whether checker reports the id as selected.
        if (mode == 2 && !checker.isInExcludedList(getItem(i).getId())) {
            viewHolder.itemFun.setVisibility(View.VISIBLE);
            if (checker.isSelected(getItem(i).getId())) {
                viewHolder.itemFun.setImageResource(R.drawable.im_item_point_selected);
            } else {
                viewHolder.itemFun.setImageResource(R.drawable.im_item_point_unselected);
            }
        } else {
            viewHolder.itemFun.setVisibility(View.GONE);
        }

    }

    /**
     * 显示群组
     */
    private void bindItemGroupingGroup(BASearchViewHolder viewHolder, int i) {
        BAGroup group = BADataHelper.getGroupByID(mContext, getItem(i).getId());
        BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, viewHolder.itemImage);
        viewHolder.itemName.setText(getItem(i).getItemName());
    }

    private void bindItemGroupingDiscuss(BASearchViewHolder viewHolder, int i) {
        // Discussion groups always get the same icon, and the amount is shown in parentheses, e.g.
        // 5 becomes "(5)".
        viewHolder.itemImage.setImageResource(R.drawable.im_contact_item_discuss);
        viewHolder.itemName.setText(getItem(i).getItemName());

        viewHolder.itemNameInfo.setVisibility(View.VISIBLE);
        viewHolder.itemNameInfo.setText(
                "(" + getItem(i).getAmount() + ")"
        );
    }

    private void bindItemGroupingFriend(BASearchViewHolder viewHolder, int i) {

    }

    /**
     * 展示消息
     */
    private void bindItemMsg(BASearchViewHolder viewHolder, int i) {
        BASearchInfo msg = getItem(i);
        // The sender comes from getTrailer, while getId is used as the message id for the status
        // lookup below.
        BAUser user = BADataHelper.getUserByID(mContext, msg.getTrailer());
        if (user != null) {
            viewHolder.recentName.setText(user.getName());
            BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, viewHolder.recentPhoto);
        }

        int status = MessageQueries.getMsgStatus(mContext, msg.getId());
        // Status 4 shows the point with its background cleared and the icon on the left.
        // setCompoundDrawables draws only drawables whose bounds are already set, so the bounded
        // helper is used. Other statuses use INVISIBLE, which keeps the space.
        if (status == 4) {
            viewHolder.recentPoint.setVisibility(View.VISIBLE);
            viewHolder.recentPoint.setBackground(null);
            viewHolder.recentPoint.setCompoundDrawables(
                    BAUtil.getBoundedDrawable(mContext, R.drawable.im_mass_msg_point),
                    null, null, null);
        } else {
            viewHolder.recentPoint.setVisibility(View.INVISIBLE);
        }

        viewHolder.recentSubName.setVisibility(View.VISIBLE);
        viewHolder.recentSubName.setText(msg.getItemContent());

        // The time comes from the search item itself, not from a lookup.
        viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getTime()));

        viewHolder.recentPhotoTop.setVisibility(View.GONE);
        viewHolder.recentLine.setVisibility(View.GONE);
    }

    /**
     * 显示最近联系人、群组、讨论组、通知、群发消息
     */
    private void bindItemRecent(BASearchViewHolder viewHolder, int i) {
        viewHolder.recentPhotoTop.setVisibility(View.GONE);

        // Branches on the item's own type; the sub-name and time are set only when a last message
        // is found.
        switch (getItem(i).getType()) {
            // 个人
            case 1:
                BAUser user = BADataHelper.getUserByID(mContext, getItem(i).getId());
                if (user != null) {
                    viewHolder.recentName.setText(user.getName());
                    BAImageUtil.getInstance().setMemberItemPhoto(mContext, user, viewHolder.recentPhoto);
                    // 获取该用户的状态
                    BAManager.getInstance().queryUser(user.getID());
                }

                // The last personal message is looked up by the logged-in user's id and the other
                // party's id.
                String userID = AppConfig.getInstance().getUserID();
                BANormalMsg msg = MessageQueries.getLastPersonalMsg(mContext, userID, getItem(i).getId());
                if (msg != null) {
                    viewHolder.recentSubName.setVisibility(View.VISIBLE);
                    viewHolder.recentSubName.setText(msg.getSubject());
                    viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(msg.getDate(true)));
                }
                break;
            // 群组
            case 2:
                BAGroup group = BADataHelper.getGroupByID(mContext, getItem(i).getId());
                if (group != null) {
                    viewHolder.recentName.setText(group.getName());
                }
                // The group photo goes to recentPhoto, since this row uses the recent layout.
                BAImageUtil.getInstance().setMemberItemPhoto(mContext, group, viewHolder.recentPhoto);

                // The last group message is looked up by group id.
                BAGroupMsg groupMsg = MessageQueries.getLastGroupMsg(mContext, getItem(i).getId());
                if (groupMsg != null) {
                    viewHolder.recentSubName.setVisibility(View.VISIBLE);
                    viewHolder.recentSubName.setText(groupMsg.getSubject());
                    viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(groupMsg.getDate(true)));
                }
                break;
            // 讨论组
            case 3:
                BAGroup discuss = BADataHelper.getGroupByID(mContext, getItem(i).getId());
                if (discuss != null) {
                    viewHolder.recentName.setText(discuss.getName());
                }
                // Discussion groups use a fixed icon instead of the group photo.
                viewHolder.recentPhoto.setImageResource(R.drawable.im_recent_discuss_icon);

                BAGroupMsg discussMsg = MessageQueries.getLastGroupMsg(mContext, getItem(i).getId());
                if (discussMsg != null) {
                    viewHolder.recentSubName.setVisibility(View.VISIBLE);
                    viewHolder.recentSubName.setText(discussMsg.getSubject());
                    viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(discussMsg.getDate(true)));
                }
                break;
            // 通知
            case 4:
                viewHolder.recentName.setText(R.string.im_recent_item_notice);
                viewHolder.recentPhoto.setImageResource(R.drawable.im_recent_notice_icon);
                // The time comes from the search item, while the subject comes from the latest
                // notice message overall.
                viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(getItem(i).getTime()));

                BAMessage noticeMsg = BADataHelper.getLastNoticeMsg(mContext);
                if (noticeMsg != null) {
                    viewHolder.recentSubName.setText(noticeMsg.getSubject());
                    viewHolder.recentSubName.setVisibility(View.VISIBLE);
                }
                break;
            // 群发消息
            case 5:
                viewHolder.recentName.setText(R.string.im_recent_item_multi_sent);
                viewHolder.recentPhoto.setImageResource(R.drawable.im_recent_multi_sent_icon);
                // Multi-sent rows set only the name, icon and time; the sub-name is left as it
                // was.
                viewHolder.recentTime.setText(BADateUtil.showLongTimeToString(getItem(i).getTime()));
                break;

            default: break;
        }
    }

    /**
     * 搜索项点击事件监听器
     */
    public interface OnSearchItemClickListener {
        /**
         * Receives the adapter position, which may be RecyclerView.NO_POSITION.
         */
        void onSearchItemClick(int position);
    }
}
