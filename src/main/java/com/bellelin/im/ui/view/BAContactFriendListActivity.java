/*
 * Shows friend groupings and, one level down, the friends in a chosen grouping. Friend rows can be
 * deleted by swiping, and back climbs to the grouping list before leaving. currentGroupingId
 * tracks the level on screen: initViews sets it to the root, tapping a grouping (view type 9)
 * loads that grouping's contacts and stores its id, and onBackPressed restores the root. Deleting
 * a friend goes through BAManager.removeFriends, and the OnDeleteFriendFromGroupingOK broadcast
 * then reloads the current grouping. onCreate and onRestart both reload contacts and call
 * initViews.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BAContactFriendListActivity extends BABaseContactListActivity {


    /**
     * Holds the root id at the top level and a grouping id after drilling in; the delete call and
     * the reload after a delete both use it.
     */
    private String currentGroupingId;

    private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.im.OnDeleteFriendFromGroupingOK".equals(action)) {
                // Reloads the grouping in view, queried with fixed type 9.
                List<BAContact> list = contactProvider.queryContacts(currentGroupingId, 9);
                contactAdapter.setContacts(list);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContacts(rootContactID, rootContactType);
        initViews(rootContactID, rootContactType);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen resets it to the root grouping list, because initViews sets
        // currentGroupingId to the root id.
        loadContacts(rootContactID, rootContactType);
        initViews(rootContactID, rootContactType);
    }

    @Override
    protected void initViews(String contactID, int mode) {
        super.initViews(contactID, mode);
        // Any call to initViews takes navigation back to the top level.
        currentGroupingId = contactID;

        titleView.setText(R.string.im_contact_friend_grouping);
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setText(R.string.im_contact_friend_manage);

        initSearchBar(findViewById(R.id.view_contact_list_search), 106, 0);

        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent add = new Intent(BAContactFriendListActivity.this, BAFriendGroupingsActivity.class);
                startActivity(add);
            }
        });

        // Swipe delete is set up only when client flag bit 0x400 is clear; otherwise rows get no
        // swipe menu.
        if ((AppConfig.getInstance().getClientFlag() & 0x400) == 0) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Only friend rows (view type 13) get a delete item; other row types get an
                    // empty menu.
                    switch (menu.getViewType()) {
                        case 13:
                            addItem(menu, getString(R.string.im_text_delete));
                            break;
                    }
                }

                private void addItem(SwipeMenu menu, String title) {
                    SwipeMenuItem item = new SwipeMenuItem(BAContactFriendListActivity.this);
                    item.setBackground(new ColorDrawable(Color.RED));
                    // The width is 90 dp, converted to pixels for the device's density.
                    item.setWidth(ToastUtil.dp2px(BAContactFriendListActivity.this, 90));
                    item.setTitle(title);
                    item.setTitleSize(18);
                    item.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item);
                }
            };
            contactListView.setMenuCreator(creator);
            contactListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Only the swiped friend is removed, and only from the grouping in view; the
                    // list refreshes when the delete-OK broadcast arrives, not here.
                    BAContact contact = contactAdapter.getContact(position);
                    if (contact.getItemType() == 13) {
                        List<String> friends = new ArrayList<>(1);
                        friends.add(contact.getID());
                        BAManager.getInstance().removeFriends(currentGroupingId, friends);
                    }
                    return false;
                }
            });
        }

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not an adapter row, so the tapped position is shifted down by
                // one.
                int i = position - 1;
                int itemType = contactAdapter.getItemViewType(i);
                BAContact contact = contactAdapter.getContact(i);
                // A grouping row drills down in place without starting an activity: the adapter,
                // the title and the current id all switch to that grouping.
                if (itemType == 9) {
                    currentGroupingId = contact.getID();
                    List<BAContact> list = contactProvider.queryContacts(contact.getID(), contact.getItemType());
                    contactAdapter.setContacts(list);
                    titleView.setText(contact.getName());
                } else if (itemType == 13) {
                    Intent toUser = new Intent(context, BAUserDetailActivity.class);
                    toUser.putExtra("contactID", contact.getID());
                    toUser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(toUser);
                }
            }
        });

        // The receiver is registered inside initViews, which runs from both onCreate and
        // onRestart; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnDeleteFriendFromGroupingOK");
        registerReceiver(friendReceiver, filter);
    }

    @Override
    public void onContactSelected(BAContact contact) {
    }

    @Override
    public void onBackPressed() {
        // Default back handling applies only at the top level, meaning no current id or the root
        // id. Inside grouping g, back instead reloads the root list, restores the title and sets
        // the id back to the root.
        if (currentGroupingId == null || (rootContactID != null && rootContactID.equals(currentGroupingId))) {
            super.onBackPressed();
        } else {
            List<BAContact> list = contactProvider.queryContacts(rootContactID, rootContactType);
            contactAdapter.setContacts(list);
            titleView.setText(R.string.im_contact_friend_grouping);
            currentGroupingId = rootContactID;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(friendReceiver);
    }
}
