/*
 * Lists groups and, when launched with a forwardMsg extra, acts as a picker that forwards that
 * message to the chosen group instead of opening its chat. A tap on a group row and a result from
 * the search screen (request code 3, extra FORWARD) both lead to confirmForward. After the user
 * confirms, confirmForward calls BAManager.updateMessageBody and finishes. A receiver registered
 * in onCreate reloads the list on group delete, exit and history-clear broadcasts. onResume
 * reloads contacts and reruns initViews each time the screen returns.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.data.BASearchInfo;

import java.util.List;

public class BAContactGroupListActivity extends BABaseContactListActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads and rebuilds on each resume, so forwardMsg and the button visibility are re-read
        // from the intent every time.
        loadContacts(rootContactID, rootContactType);
        initViews(rootContactID, rootContactType);
    }

    private BAMessage forwardMsg;

    /**
     * Equals the literal 3 used for the search request and matched in onActivityResult.
     */
    private final int forwardRequestCode = 3;

    private BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every registered action takes the same path: query the root again and toggle the
            // empty-state views by whether any rows came back; a null list goes to the adapter as
            // is.
            List<BAContact> list = contactProvider.queryContacts(rootContactID, rootContactType);
            if (list != null && list.size() >= 1) {
                ivContactNull.setVisibility(View.GONE);
                tvContactNull.setVisibility(View.GONE);
                contactAdapter.setContacts(list);
            } else {
                ivContactNull.setVisibility(View.VISIBLE);
                tvContactNull.setVisibility(View.VISIBLE);
                contactAdapter.setContacts(list);
            }
        }
    };

    @Override
    protected void initViews(String contactID, int mode) {
        super.initViews(contactID, mode);
        backView.setText(R.string.im_navigation_contacts);
        titleView.setText(R.string.im_contact_item_group);
        ivItemDivider.setVisibility(View.GONE);
        rightFunView1.setText(R.string.im_text_create);
        ivContactNull.setImageResource(R.drawable.im_group_list_null);
        tvContactNull.setText(R.string.im_contact_group_list_null);

        // Whether forwardMsg is present sets the mode for the whole screen: a hidden create
        // button, confirmation on tap, and search that returns a result.
        forwardMsg = getIntent().getParcelableExtra("forwardMsg");
        if (forwardMsg != null) {
            rightFunView1.setVisibility(View.GONE);
        } else {
            rightFunView1.setVisibility(View.VISIBLE);
        }

        // Client flag bit 0x20 hides the create button in either mode; this check runs after the
        // mode check, so it overrides it.
        if ((AppConfig.getInstance().getClientFlag() & 0x20) != 0) {
            rightFunView1.setVisibility(View.GONE);
        }

        initSearchBar(findViewById(R.id.view_contact_list_search), 103, 0);

        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent create = new Intent(BAContactGroupListActivity.this, BACreateGroupActivity.class);
                startActivity(create);
            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not an adapter row, so the index is shifted down by one.
                int i = position - 1;
                int itemType = contactAdapter.getItemViewType(i);
                BAContact contact = contactAdapter.getContact(i);
                // View types 10 and 11 are both group rows; taps on anything else do nothing.
                if (itemType == 10 || itemType == 11) {
                    if (forwardMsg != null) {
                        confirmForward(forwardMsg, contact.getID());
                    } else {
                        Intent chat = new Intent(context, BAChatToGroupActivity.class);
                        chat.putExtra("contactID", contact.getID());
                        chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(chat);
                    }
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(BAContactGroupListActivity.this, BASearchActivity.class);
                search.putExtra("SEARCH_TYPE", 103);
                search.putExtra("SEARCH_MODE", 0);
                // In forward mode the message goes to the search screen, and the pick comes back
                // to onActivityResult under request code 3; otherwise search starts with no result
                // expected.
                if (forwardMsg != null) {
                    search.putExtra("SELECT_ID_FORWARD", forwardMsg);
                    startActivityForResult(search, 3);
                } else {
                    startActivity(search);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.onDeleteGroup");
        filter.addAction("com.bellelin.im.onExitGroup");
        filter.addAction("com.bellelin.im.onExitedGroup");
        filter.addAction("com.bellelin.im.clearMsgHistory");
        registerReceiver(groupReceiver, filter);
    }

    /**
     * Asks for confirmation, then forwards message to contactId and finishes this screen. Cancel,
     * a null message or an empty id only close the dialog.
     */
    private void confirmForward(final BAMessage message, final String contactId) {
        final AlertDialog confirm = new AlertDialog.Builder(context)
                .setTitle(R.string.im_forward_msg)
                .setMessage(R.string.im_forward_msg_confirm)
                .setPositiveButton(R.string.im_text_ensure, null)
                .setNegativeButton(R.string.im_text_cancel, null)
                .create();
        confirm.show();
        // The positive listener is attached after show() because getButton returns null before the
        // dialog is shown. Replacing it this way stops the button from dismissing the dialog by
        // itself, so each branch dismisses explicitly.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null && !TextUtils.isEmpty(contactId)) {
                    BAManager.getInstance().updateMessageBody(message, contactId);
                    // The dialog is dismissed before finish so that it is not left attached to a
                    // finishing activity.
                    confirm.dismiss();
                    BAContactGroupListActivity.this.finish();
                } else {
                    confirm.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(groupReceiver);
    }

    @Override
    public void onContactSelected(BAContact contact) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The search screen must supply a FORWARD extra; its id names the chosen
                    // group.
                    BASearchInfo info = data.getParcelableExtra("FORWARD");
                    // Forwarding happens only while forwardMsg is set.
                    if (forwardMsg != null) {
                        confirmForward(forwardMsg, info.getId());
                    }
                    break;
            }
        }
    }
}
