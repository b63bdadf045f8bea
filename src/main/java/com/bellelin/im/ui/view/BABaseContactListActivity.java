package com.bellelin.im.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.im.R;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.adapter.ContactListAdapter;
import com.bellelin.im.ui.list.ContactSearcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Common screen of the contact lists (organisation, groups, discussions, friends): title and search bars, the
 * navigation path of the organisation tree, the list and its empty view. Started with "contactID"/"contactType"
 * (the list to show), "selectMode" (0 browse, 1 pick one, 2 pick several: the ensure button returns the ids as
 * "selectResult", comma separated), "selectedIDs" and "excludedIDs" (comma separated).
 */
public abstract class BABaseContactListActivity extends BABaseActivity implements BISelectModeChecker {
    protected Context context;
    protected PullToRefreshListView refreshListView;
    protected SwipeMenuListView contactListView;
    protected SwipeMenuListView listView;
    protected ContactListAdapter contactAdapter;
    protected ContactListAdapter adapter;
    protected ContactSearcher contactProvider;
    protected ContactSearcher dataProvider;
    protected LinkedList<BAContact> navStack = new LinkedList<>();
    protected String rootContactID;
    protected int rootContactType;
    protected String orgId;
    protected int orgLevel;
    protected int selectMode;
    protected List<String> selectedIds = new ArrayList<>();
    protected List<String> exSelectedIds = new ArrayList<>();
    protected ImageView ivItemDivider;
    protected ImageView ivContactNull;
    protected TextView tvContactNull;
    protected HorizontalScrollView hsvNavigationView;
    protected TextView tvRootNavigation;
    private LinearLayout navigationPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_contact_list);
        context = this;
        Intent intent = getIntent();
        rootContactID = intent.getStringExtra("contactID");
        rootContactType = intent.getIntExtra("contactType", 2);
        orgId = rootContactID;
        orgLevel = rootContactType;
        selectMode = intent.getIntExtra("selectMode", 0);
        selectedIds = splitIds(intent.getStringExtra("selectedIDs"));
        exSelectedIds = splitIds(intent.getStringExtra("excludedIDs"));

        refreshListView = (PullToRefreshListView) findViewById(R.id.contact_list_view);
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        contactListView = refreshListView.getRefreshableView();
        listView = contactListView;
        ivItemDivider = (ImageView) findViewById(R.id.iv_item_divider);
        ivContactNull = (ImageView) findViewById(R.id.iv_contact_null);
        tvContactNull = (TextView) findViewById(R.id.tv_contact_null);
        hsvNavigationView = (HorizontalScrollView) findViewById(R.id.hsv_navigation_view);
        tvRootNavigation = (TextView) findViewById(R.id.tv_root_navigation);
        navigationPath = (LinearLayout) findViewById(R.id.ll_navigation_path);

        contactProvider = new ContactSearcher(this);
        dataProvider = contactProvider;
        contactAdapter = new ContactListAdapter(this, this);
        adapter = contactAdapter;
        contactListView.setAdapter(contactAdapter);
        navStack = contactProvider.queryOrganizeChain(orgId, orgLevel);
        for (BAContact contact : navStack) {
            prepareNavigation();
            showContactPath(contact);
        }
    }

    private static List<String> splitIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : Arrays.asList(ids.split(","))) {
                if (!TextUtils.isEmpty(id)) list.add(id);
            }
        }
        return list;
    }

    /** Fills the list with the contacts of (contactID, type); a single root organisation opens at its children. */
    protected void loadContacts(String contactID, int type) {
        List<BAContact> list = contactProvider.queryContacts(contactID, type);
        if (type == 2 && list.size() == 1) {
            list = contactProvider.queryContacts(list.get(0).getID(), list.get(0).getItemType());
        }
        boolean empty = list == null || list.isEmpty();
        ivContactNull.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvContactNull.setVisibility(empty ? View.VISIBLE : View.GONE);
        contactAdapter.setContacts(list);
    }

    protected void initViews(String contactID, int mode) {
        initTitleBar(findViewById(R.id.view_contact_list_title));
        hsvNavigationView.setVisibility(View.GONE);
        refreshTitle();
    }

    /** The ensure button of the multi-select mode, with the number selected. */
    protected void refreshTitle() {
        if (selectMode != 2) return;
        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("selectResult", TextUtils.join(",", selectedIds));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        refreshSelection();
    }

    protected void refreshSelection() {
        if (selectMode == 2) {
            rightFunView1.setText(getString(R.string.im_text_ensure) + "(" + selectedIds.size() + ")");
        }
    }

    /** Before a level is pushed: the current last entry of the path becomes a link back to it. */
    protected void prepareNavigation() {
        int count = navigationPath.getChildCount();
        if (count > 0) {
            navigationPath.getChildAt(count - 1).setEnabled(true);
        }
    }

    /** Adds contact as the last entry of the navigation path; tapping it returns to that level. */
    protected void showContactPath(final BAContact contact) {
        TextView entry = new TextView(this);
        entry.setText(" > " + contact.getName());
        entry.setEnabled(false);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactSelected(contact);
            }
        });
        navigationPath.addView(entry);
    }

    protected void updateNavBar() {
        hsvNavigationView.post(new Runnable() {
            @Override
            public void run() {
                hsvNavigationView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    protected void resetNavigation() {
        navStack.clear();
        navigationPath.removeAllViews();
    }

    /** Goes back to the level of contact on the navigation path. */
    public void onContactSelected(BAContact contact) {
        while (!navStack.isEmpty() && navStack.getLast() != contact) {
            navStack.removeLast();
            navigationPath.removeViewAt(navigationPath.getChildCount() - 1);
        }
        int count = navigationPath.getChildCount();
        if (count > 0) {
            navigationPath.getChildAt(count - 1).setEnabled(false);
        }
        updateNavBar();
    }

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    @Override
    public boolean isInExcludedList(String id) {
        return exSelectedIds.contains(id);
    }
}
