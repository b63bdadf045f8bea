/*
 * Shows an organization contact tree that the user drills into level by level, and acts on a
 * tapped person according to selectMode: toggling a multi-selection, returning one ID to the
 * caller, or, in chat use, forwarding a message, returning an ID for the official-web flow, or
 * opening the user detail page. Tapping a sub-level row replaces the adapter contents with that
 * level's children and pushes the row onto navStack. The title, the back key and the root
 * navigation button read navStack to step back up. The search bar passes the current mode and
 * selections to BASearchActivity, and onActivityResult applies what comes back, keyed by the four
 * request codes.
 */
package com.bellelin.im.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.BAManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.data.BASearchInfo;
import com.bellelin.im.util.BAContactHelper;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BAContactOrgListActivity extends BABaseContactListActivity {
    /**
     * Request codes for BASearchActivity results, matched in onActivityResult. They are final with
     * constant values, which lets them serve as switch case labels.
     */
    private final int requestSelectList = 1;
    private final int requestSelectSingle = 2;
    private final int requestForward = 3;
    private final int requestOfficial = 4;
    /**
     * Optional message to forward. When set, tapping a person or a search result asks for
     * confirmation and sends it instead of opening the detail page.
     */
    private BAMessage forwardMsg;
    /**
     * When non-empty, a tapped person's ID is returned to the caller instead of starting a chat.
     */
    private String officialWebUrl;
    /**
     * Turns on the ToastUtil.isRefused check before a person can be selected or chatted with.
     */
    private boolean isOpenFlag;
    private String currentUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read after the views are set up. The listeners only read these fields
        // when clicked, so the fields are set before any tap uses them.
        loadContacts(orgId, orgLevel);
        initViews(orgId, orgLevel);
        forwardMsg = getIntent().getParcelableExtra("forwardMsg");
        officialWebUrl = getIntent().getStringExtra("officialWeb");
        isOpenFlag = getIntent().getBooleanExtra("isOpen", false);
    }


    @Override
    protected void initViews(String orgID, int level) {
        super.initViews(orgID, level);

        initSearchBar(findViewById(R.id.view_contact_list_search), 102, selectMode);
        refreshTitle();

        // The title shows the company label at the root, otherwise the name of the deepest level
        // on the stack.
        if (navStack == null || navStack.size() == 0) {
            titleView.setText(R.string.im_contact_item_company);
        } else {
            titleView.setText(navStack.getLast().getName());

        }
        currentUserId = AppConfig.getInstance().getUserId();
        hsvNavigationView.setVisibility(View.VISIBLE);
        leftFunView.setText(R.string.im_btn_close_name);
        leftFunView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The close button is shown when the screen opens below the root level.
        if (!navStack.isEmpty()) {
            leftFunView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of adapter indexes, so list position 3 reads
                // adapter item 2.
                position = position - 1;
                int type = adapter.getItemViewType(position);
                final BAContact contact = adapter.getContact(position);
                // View type 8 rows open a sub-level: the list is replaced by that row's children,
                // and the row is pushed on navStack so back can return.
                if (type == 8) {
                    adapter.setContacts(dataProvider.queryContacts(contact.getID(), contact.getItemType()));
                    prepareNavigation();
                    navStack.addLast(contact);
                    showContactPath(contact);
                    titleView.setText(contact.getName());
                    leftFunView.setVisibility(View.VISIBLE);
                    updateNavBar();
                } else if (type == 13) {
                    // Multi-select mode toggles the tapped ID in selectedIds unless it is refused
                    // or on the excluded list.
                    if (selectMode == 2) {
                        if (isOpenFlag && ToastUtil.isRefused(context, contact.getID())) {
                            ToastUtil.showToast(context, R.string.im_text_select_refuse);
                            return;
                        }
                        // 已选中预置人员不予通过
                        if (isInExcludedList(contact.getID())) {
                            return;
                        }
                        if (isSelected(contact.getID())) {
                            selectedIds.remove(contact.getID());
                        } else {
                            selectedIds.add(contact.getID());
                        }
                        refreshSelection();
                        adapter.notifyDataSetChanged();
                    } else if (selectMode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("selectResult", contact.getID());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else { // 聊天时跳转到用户资料
                        // Checks run in this order: self, refusal, official-web return, forward
                        // confirmation, and only then the detail page. currentUserId is set before
                        // this listener is installed.
                        if (currentUserId.equals(contact.getID())) {
                            ToastUtil.showToast(context, R.string.im_can_not_chat_to_self);
                            return;
                        }
                        if (isOpenFlag && ToastUtil.isRefused(context, contact.getID())) {
                            ToastUtil.showToast(context, R.string.im_text_chat_refuse);
                            return;
                        }
                        if (!TextUtils.isEmpty(officialWebUrl)) {
                            Intent intent = new Intent();
                            intent.putExtra("selectResult", contact.getID());
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }
                        if (forwardMsg != null) {
                            showForwardConfirm((forwardMsg), contact.getID());
                            return;
                        }
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        intent.putExtra("contactID", contact.getID());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });
        tvRootNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single root organization its children are listed directly instead of a
                // one-item list.
                List<BAContact> list = BAContactHelper.getRootOrgContacts(context);
                if (list.size() == 1) {
                    adapter.setContacts(dataProvider.queryContacts(list.get(0).getID(), list.get(0).getItemType()));
                } else {
                    adapter.setContacts(list);
                }
                resetNavigation();
                titleView.setText(R.string.im_contact_item_company);
                leftFunView.setVisibility(View.GONE);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAContactOrgListActivity.this, BASearchActivity.class);
                intent.putExtra("SEARCH_TYPE", 102);
                intent.putExtra("SEARCH_MODE", selectMode);
                if (selectMode == 2) {
                    // The casts need both lists to be ArrayList instances at runtime, or a
                    // ClassCastException is thrown.
                    intent.putStringArrayListExtra("EXSELECT_ID_LIST", (ArrayList<String>) exSelectedIds);
                    intent.putStringArrayListExtra("SELECT_ID_LIST", (ArrayList<String>) selectedIds);
                    startActivityForResult(intent, requestSelectList);
                } else if (selectMode == 0) {
                    // Forward takes precedence over the official-web flow when both are set. With
                    // neither, search starts without awaiting a result.
                    if (forwardMsg != null) {
                        intent.putExtra("SELECT_ID_FORWARD", forwardMsg);
                        startActivityForResult(intent, requestForward);
                    } else if (!TextUtils.isEmpty(officialWebUrl)) {
                        intent.putExtra("SELECT_ID_OFFICIAL", officialWebUrl);
                        startActivityForResult(intent, requestOfficial);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // Any mode other than 0 or 2 gets a single-select search whose pick is
                    // returned to this screen's caller.
                    intent.putExtra("SELECT_ID_SINGLE", 0);
                    startActivityForResult(intent, requestSelectSingle);
                }
            }
        });
    }

    @Override
    public void onContactSelected(BAContact contact) {
        super.onContactSelected(contact);
        adapter.setContacts(dataProvider.queryContacts(contact.getID(), contact.getItemType()));
        titleView.setText(contact.getName());
    }


    /**
     * Back steps up one level. At the root it leaves the screen, at depth one it rebuilds the root
     * list, and deeper it shows the second-to-last stack entry: stack [A, B, C] shows B.
     */
    @Override
    public void onBackPressed() {
        if (navStack.isEmpty()) {
            super.onBackPressed();
        } else {
            if (navStack.size() == 1) {
                List<BAContact> list = BAContactHelper.getRootOrgContacts(context);
                if (list.size() == 1) {
                    adapter.setContacts(dataProvider.queryContacts(list.get(0).getID(), list.get(0).getItemType()));
                } else {
                    adapter.setContacts(list);
                }
                resetNavigation();
                titleView.setText(R.string.im_contact_item_company);
                backView.setText(R.string.im_titlebar_left_back);
                leftFunView.setVisibility(View.GONE);
            } else {
                onContactSelected(navStack.get(navStack.size() - 2));
                leftFunView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestSelectList:
                    // An empty returned list keeps the current selection, while a non-empty one
                    // replaces it.
                    ArrayList<String> list = data.getStringArrayListExtra("SELECT_ID_LIST_BACK");
                    if (list.size() != 0) {
                        selectedIds = list;
                    }
                    refreshSelection();
                    adapter.notifyDataSetChanged();
                    break;
                case requestSelectSingle:
                    String selectedID = data.getStringExtra("SELECT_ID_SINGLE");
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", selectedID);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case requestForward:
                    // Only the found person's ID is used as the forward target.
                    BASearchInfo searchInfo = data.getParcelableExtra("FORWARD");
                    if (forwardMsg != null) {
                        showForwardConfirm(forwardMsg, searchInfo.getId());
                    }
                    break;
                case requestOfficial:
                    String userId = data.getStringExtra("OFFICIAL");
                    // An empty ID leaves the screen open with no result set.
                    if (!TextUtils.isEmpty(userId)) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("selectResult", userId);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    break;
            }
        }
    }


    /**
     * Asks before forwarding. Confirming sends the message to the user loaded from the local
     * database and closes the screen. Cancelling only dismisses the dialog.
     */
    private void showForwardConfirm(final BAMessage message, final String userId) {
        final AlertDialog dialogSure = new AlertDialog.Builder(context)
                .setTitle(R.string.im_forward_msg)
                .setMessage(R.string.im_forward_msg_confirm)
                .setPositiveButton(R.string.im_text_ensure, null)
                .setNegativeButton(R.string.im_text_cancel, null).create();
        dialogSure.show();
        View.OnClickListener ensure = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message == null || TextUtils.isEmpty(userId)) {
                    dialogSure.dismiss();
                } else {
                    BAManager.getInstance()
                            .sendMessageToUser(message, DatabaseManager.getUser(context, userId));
                    dialogSure.dismiss();
                    finish();
                }
            }
        };
        // The listener is set after show(), because AlertDialog creates its buttons then. Setting
        // it directly replaces the default auto-dismiss, so onClick dismisses explicitly.
        dialogSure.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ensure);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
