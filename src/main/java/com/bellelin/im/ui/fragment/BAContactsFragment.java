/*
 * Shows the contact list. ContactListBuilder builds the data and ContactListAdapter displays it
 * inside a pull-to-refresh swipe list. Views are bound in onViewCreated, and the adapter and
 * broadcast receiver are set up in onActivityCreated. The receiver is removed again in
 * onDestroyView. A reload runs on every resume and after contact broadcasts, which go through a
 * shared handler with a 500 ms delay. A tapped row opens an activity chosen by the row's view
 * type.
 */
package com.bellelin.im.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.util.TaskExecutor;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.ui.adapter.ContactListAdapter;
import com.bellelin.im.ui.list.ContactListBuilder;
import com.bellelin.im.ui.view.BAContactDiscussListActivity;
import com.bellelin.im.ui.view.BAContactFriendListActivity;
import com.bellelin.im.ui.view.BAContactGroupListActivity;
import com.bellelin.im.ui.view.BAContactOrgListActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.util.DrawableHelper;
import com.bellelin.im.util.ToastUtil;

/**
 * the contacts fragment
 */
public class BAContactsFragment extends BABaseFragment implements BISelectModeChecker {

    private PullToRefreshListView contactsListView;

    private LinearLayout contactListLayout;

    private SwipeMenuListView swipeListView;
    private ContactListAdapter adapter;
    /**
     * Created in onCreateView, so it already exists when onResume triggers the first reload.
     */
    private ContactListBuilder dataProvider;

    //current user id
    private String currentUserId;

    /**
     * broad cast receiver
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        // A status change only redraws the current rows, while every other registered action
        // rebuilds the list. Removing the pending callback before posting it again merges a burst
        // of broadcasts: three arrivals 100 ms apart give a single run 500 ms after the last one.
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.im.onUserStatusChanged".equals(intent.getAction())) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500);
            } else if (intent.getAction().equals("com.bellelin.im.getEntireOrgDone")) {
                handler.removeCallbacks(reloadRunnable);
                handler.postDelayed(reloadRunnable, 500);
            } else {
                handler.removeCallbacks(reloadRunnable);
                handler.postDelayed(reloadRunnable, 500);
            }
        }
    };

    /**
     * Redraws with the data the adapter already holds, without rebuilding it.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Runs on the handler after broadcasts and through TaskExecutor on resume.
     */
    private Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            refreshContacts();
        }
    };


    /**
     * Made with no Looper argument, so it posts to the looper of the thread that constructed the
     * fragment. It is used only to post runnables.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps register and unregister paired, so neither runs twice in a row.
     */
    private boolean receiverRegistered = false;

    /**
     * While BAManager reports an organisation update in progress, the rebuild is skipped, but the
     * last built contacts are still pushed. The adapter update is posted to the handler, so it
     * runs on the handler's thread even when this method runs through TaskExecutor. A null contact
     * list leaves the adapter unchanged.
     */
    private void refreshContacts() {
        if (!BAManager.getInstance().isUpdatingOrg()) {
            dataProvider.buildContactList();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataProvider.getContacts() != null) {
                    adapter.setContacts(dataProvider.getContacts());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_contacts, container, false);
        dataProvider = new ContactListBuilder(getContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contactsListView = (PullToRefreshListView) view.findViewById(R.id.contacts_list_view);
        contactListLayout = (LinearLayout) view.findViewById(R.id.contact_list_layout);
        // When bit 0x200 of the client flag is set, the background is built by DrawableHelper from
        // the configured background path and the white color resource. Otherwise it is plain
        // white.
        if ((AppConfig.getInstance().getClientFlag() & 0x200) != 0) {
            contactListLayout.setBackground(DrawableHelper.createBackground(getContext(),
                    AppConfig.getInstance().getBackgroundPath(),
                    getResources().getColor(R.color.colorWhite)));
        } else {
            contactListLayout.setBackgroundColor(Color.WHITE);
        }
        // init title views
        View titleView = view.findViewById(R.id.view_contacts_title);
        initTitleViews(titleView);

        // init search view
        View searchView = view.findViewById(R.id.view_contacts_search_bar);
        // 102 and 0 are passed through to BASearchActivity as the SEARCH_TYPE and SEARCH_MODE
        // extras.
        initSearchView(searchView,102,0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration goes through getActivity, so it happens here, where the activity exists.
        registerContactReceiver();

        // titleName was set by initTitleViews in onViewCreated, which runs before this callback.
        titleName.setText(R.string.im_navigation_contacts);
        currentUserId = AppConfig.getInstance().getUserId();
        swipeListView = (SwipeMenuListView) contactsListView.getRefreshableView();
        contactsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> pullToRefreshBase) {
            }
        });
        // Passes this fragment as the BISelectModeChecker, whose methods below report mode 0 with
        // nothing selected or excluded.
        adapter = new ContactListAdapter(getActivity(), this);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than adapter indices, so a tap at position 3
                // reads adapter item 2.
                final int itemPosition = position - 1;
                int type = adapter.getItemViewType(itemPosition);
                BAContact contact = adapter.getContact(itemPosition);
                Class<?> cls = getActivityClass(type);
                // View types that have no mapped activity ignore the tap.
                if (cls == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), cls);
                switch (type) {
                    case 13:
                        // Tapping your own entry shows a toast and starts nothing.
                        if (contact.getID().equals(currentUserId)) {
                            ToastUtil.show(getContext(), R.string.im_can_not_chat_to_self);
                            break;
                        }
                        intent.putExtra("contactID", contact.getID());
                        startActivity(intent);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // A contact whose item type is 3 and whose ID is empty is ignored. Note
                        // that this item type is separate from the row view type used by the
                        // switch.
                        if (contact.getItemType() == 3 && TextUtils.isEmpty(contact.getID())) {
                            break;
                        }
                        intent.putExtra("contactID", contact.getID());
                        intent.putExtra("contactType", contact.getItemType());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list picks up changes made while it was
        // hidden.
        TaskExecutor.getInstance().execute(reloadRunnable);

    }


    /**
     * Maps a row view type to its target activity. For example, 2, 3 and 4 all open the
     * organisation list, 5 opens the group list, and anything unmapped gives null.
     */
    private Class<?> getActivityClass(int type) {
        Class<?> cls = null;
        switch (type) {
            case 2:
            case 3:
            case 4:
                cls = BAContactOrgListActivity.class;
                break;
            case 5:
                cls = BAContactGroupListActivity.class;
                break;
            case 6:
                cls = BAContactDiscussListActivity.class;
                break;
            case 7:
                cls = BAContactFriendListActivity.class;
                break;
            case 13:
                cls = BAUserDetailActivity.class;
                break;
            default:
                break;
        }
        return cls;
    }

    /**
     * Listens for group, organisation, friend, status and friend-invite events. In onReceive the
     * status event only redraws, and all the others reload.
     */
    private void registerContactReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.getAllGroupsDone");
            filter.addAction("com.bellelin.im.getEntireOrgDone");
            filter.addAction("com.bellelin.im.getAllFriendDone");
            filter.addAction("com.bellelin.im.onUserStatusChanged");
            filter.addAction("com.bellelin.im.onDeleteGroup");
            filter.addAction("com.bellelin.im.onExitGroup");
            filter.addAction("com.bellelin.im.onExitedGroup");
            filter.addAction("com.bellelin.im.onJoinGroup");
            // 好友邀请信息
            filter.addAction("com.bellelin.im.inviteFriendPIVR");
            filter.addAction("com.bellelin.im.inviteFriendNIVR");
            filter.addAction("com.bellelin.im.inviteFriendNREM");

            getActivity().registerReceiver(statusReceiver, filter);
            receiverRegistered = true;
        }
    }

    private void unregisterContactReceiver() {
        if (receiverRegistered) {
            // Guarded by the flag because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            getActivity().unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver lives only while the view does, and onActivityCreated registers it again
        // when a new view is made.
        unregisterContactReceiver();
    }

    @Override
    public int getSelectMode() {
        // Mode 0 is what the adapter reads for this plain browsing list.
        return 0;
    }

    @Override
    public boolean isSelected(String contactID) {
        // No contact is ever shown as selected here.
        return false;
    }

    @Override
    public boolean isInExcludedList(String contactID) {
        // No contact is ever marked as excluded here.
        return false;
    }
}
