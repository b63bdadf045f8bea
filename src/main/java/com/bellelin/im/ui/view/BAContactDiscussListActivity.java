/*
 * Lists discussion contacts and lets the user create a group from selected members, then opens the
 * new group's chat once its info arrives. The create button opens BAContactOrgListActivity for
 * selection. onActivityResult turns the comma-separated selection into a member list, shows the
 * loading dialog and asks BAManager to create the group. A receiver registered in onCreate and
 * removed in onDestroy records the created group's id and opens its chat when the matching info
 * event comes. The same receiver reloads the list on delete, exit and history-clear events.
 * onResume reloads contacts and rebuilds the views on every return to the screen.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAContactDiscussListActivity extends BABaseContactListActivity {

    /**
     * Holds the id from the last group-created event; while it is null, no info event can open a
     * chat.
     */
    private String createdGroupId;

    private BroadcastReceiver discussReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.im.OnCreateGroupOK".equals(action)) {
                createdGroupId = intent.getStringExtra("groupingID");
            } else if ("com.bellelin.im.OnFetchGroupInfo".equals(action)){
                String createdId = intent.getStringExtra("groupingID");
                // An info event without an id is ignored; only the created group's id opens its
                // chat.
                if (!TextUtils.isEmpty(createdId) && createdId.equals(createdGroupId)) {
                    getLoadingDialog().dismiss();
                    Intent gotoChat = new Intent(BAContactDiscussListActivity.this, BAChatToGroupActivity.class);
                    gotoChat.putExtra("contactID", createdId);
                    gotoChat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoChat);
                }
            } else {
                List<BAContact> list = contactProvider.queryContacts(rootContactID, rootContactType);
                // A null or empty result shows the empty-state image and text and still hands the
                // list, possibly null, to the adapter.
                if (list != null && list.size() >= 1) {
                    ivContactNull.setVisibility(View.GONE);
                    tvContactNull.setVisibility(View.GONE);
                    contactAdapter.setContacts(list);
                } else {
                    ivContactNull.setVisibility(View.VISIBLE);
                    tvContactNull.setVisibility(View.VISIBLE);
                    if (list != null) {
                        list.clear();
                    }
                    contactAdapter.setContacts(list);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the member selection started from the create button.
                case 1:
                    // The dialog stays up until the matching group-info broadcast dismisses it in
                    // the receiver.
                    getLoadingDialog().show();
                    // A selectResult extra is required; its ids are split on commas, so "b,c"
                    // becomes [b, c].
                    String result = data.getStringExtra("selectResult");
                    List<String> members = new ArrayList<>();
                    members.addAll(Arrays.asList(result.split(",")));

                    String localId = AppConfig.getInstance().getUserID();
                    // The local user is put first when absent, so local id a with selection "b,c"
                    // gives [a, b, c]. A selection that already holds a keeps its own order.
                    if (!members.contains(localId)) {
                        members.add(0, localId);
                    }

                    BAManager.getInstance().createDefaultGroup(members);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.OnCreateGroupOK");
        filter.addAction("com.bellelin.im.OnFetchGroupInfo");
        filter.addAction("com.bellelin.im.onDeleteGroup");
        filter.addAction("com.bellelin.im.onExitGroup");
        filter.addAction("com.bellelin.im.onExitedGroup");
        filter.addAction("com.bellelin.im.clearMsgHistory");
        registerReceiver(discussReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads and rebuilds on every resume, so the texts and listeners set in initViews are
        // reapplied each time the screen returns.
        loadContacts(rootContactID, rootContactType);
        initViews(rootContactID, rootContactType);
    }

    @Override
    protected void initViews(String contactID, int mode) {
        super.initViews(contactID, mode);
        backView.setText(R.string.im_navigation_contacts);
        titleView.setText(R.string.im_contact_item_discuss);
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setText(R.string.im_text_create);
        ivItemDivider.setVisibility(View.GONE);
        ivContactNull.setImageResource(R.drawable.im_discuss_list_null);
        tvContactNull.setText(R.string.im_contact_discuss_list_null);

        initSearchBar(findViewById(R.id.view_contact_list_search), 104, 0);


        // This check runs after the button is made visible and hides it again when client flag bit
        // 0x20 is set, so it must stay after that line.
        if ((AppConfig.getInstance().getClientFlag() & 0x20) != 0) {
            rightFunView1.setVisibility(View.GONE);
        }

        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent select = new Intent(BAContactDiscussListActivity.this, BAContactOrgListActivity.class);
                select.putExtra("selectMode", 2);
                startActivityForResult(select, 1);
            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not an adapter row, so position 1 maps to adapter index 0.
                int i = position - 1;
                int itemType = contactAdapter.getItemViewType(i);
                BAContact contact = contactAdapter.getContact(i);
                // Only rows of view type 12 open a chat; taps on other rows are ignored.
                if (itemType == 12) {
                    Intent chat = new Intent(context, BAChatToDiscussActivity.class);
                    chat.putExtra("contactID", contact.getID());
                    chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(chat);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(discussReceiver);
    }

    @Override
    public void onContactSelected(BAContact contact) {}
}
