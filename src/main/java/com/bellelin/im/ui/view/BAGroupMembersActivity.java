/*
 * Lists a group's members and, depending on the integer "selectMode" extra, opens a member's
 * profile, returns one picked ID, collects several picked IDs, transfers ownership or toggles
 * manager status. onCreate loads the group, members, manager IDs and aliases from DatabaseManager
 * into the adapter and sorts them, then wires the list and the search bar. The search screen
 * answers through onActivityResult with request codes 10001 to 10003. Owner and manager changes go
 * out through BAManager and are confirmed by broadcasts, which changeReceiver uses to close the
 * screen or to update managerIds and re-sort. The adapter reads mode, exclusions and selection
 * back through the BISelectModeChecker methods.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.interfaces.BISelectModeChecker;
import com.bellelin.im.ui.adapter.GroupContactAdapter;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAGroupMembersActivity
        extends BABaseActivity
        implements BISelectModeChecker {

    @BindView(R.id.lv_member_list)
    ListView lvMemberList;
    private Context context;
    private String currentUserId;

    /**
     * 0 opens profiles, 1 returns one ID, 2 is multi-select, 10001 transfers ownership and 10002
     * toggles manager status; any other value falls into the same profile-opening branch as 0.
     */
    private int selectMode;
    /**
     * IDs the search screen must not offer, also reported to the adapter by isInExcludedList; it
     * stays empty until the search bar is clicked.
     */
    private List<String> exSelectIds;
    /**
     * Multi-select picks; onActivityResult may replace this list with the one the search screen
     * returns.
     */
    private List<String> selectedIds;

    private BAGroup group;
    private List<BAUser> members;
    private List<String> managerIds;
    /**
     * Filled in place by loadGroupMembers and handed to the adapter as member aliases.
     */
    private Map<String, String> nameMap = new HashMap<>();

    private GroupContactAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_members);
        ButterKnife.bind(this);

        initTitleBar(findViewById(R.id.view_group_member_title));
        initSearchBar(findViewById(R.id.view_group_member_search), 102, 0);

        // initData has to run first because initViews and initListeners both read group,
        // selectMode and memberAdapter.
        initData();
        initViews();

        initListeners();
        // The receiver registered here is unregistered in onDestroy.
        registerGroupReceiver();
    }

    private void initData() {
        context = BAGroupMembersActivity.this;
        selectedIds = new ArrayList<>();
        exSelectIds = new ArrayList<>();
        currentUserId = AppConfig.getInstance().getUserID();

        selectMode = getIntent().getIntExtra("selectMode", 0);
        String groupId = getIntent().getStringExtra("contactID");
        group = DatabaseManager.getGroup(BAGroupMembersActivity.this, groupId);

        memberAdapter = new GroupContactAdapter(BAGroupMembersActivity.this, this);
        memberAdapter.setGroup(group);
        members = new ArrayList<>();
        managerIds = new ArrayList<>();
        // loadGroupMembers fills the three containers passed in rather than returning new ones, so
        // they must exist before this call.
        DatabaseManager.loadGroupMembers(this, groupId, members, managerIds, nameMap);
        memberAdapter.setManagerIds(managerIds);
        memberAdapter.setUsers(members);
        memberAdapter.setAliases(nameMap);
        // Sorting puts the member whose ID equals group.getGroupName() first, then managers, then
        // everyone else.
        sortMembers();
    }

    private void initViews() {
        lvMemberList.setAdapter(memberAdapter);
        // The title depends on getGroupId() being 2; modes 10001 and 10002 then overwrite it with
        // their own prompt.
        if (group.getGroupId() == 2) {
            titleView.setText(R.string.im_all_member);
        }
        else {
            titleView.setText(R.string.im_all_group_member);
        }
        if (selectMode == 10001) {
            titleView.setText(R.string.im_click_change_owner);
        }
        else if (selectMode == 10002) {
            titleView.setText(R.string.im_click_set_manager);
        }
        if (selectMode == 2) {
            // The confirm button starts hidden and is shown only while at least one member is
            // selected.
            rightFunView1.setText(R.string.im_text_ensure);
            rightFunView1.setVisibility(View.INVISIBLE);
        }
    }

    private void initListeners() {
        lvMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BAUser user = memberAdapter.getUser(position);
                if (selectMode == 2) {
                    // the owner can never be toggled; managers only when the current user owns the group
                    if (!(group == null
                            || group.getGroupId() == 2
                            || !user.getID().equals(group.getGroupName())
                            && (BAManager.getInstance().getLoginInfo().getUserID().equals(group.getGroupName())
                            || !managerIds.contains(user.getID())))) {
                        return;
                    }

                    if (isSelected(user.getID())) {
                        selectedIds.remove(user.getID());
                    }
                    else {
                        selectedIds.add(user.getID());
                    }
                    // The adapter redraws using isSelected, so the toggle shows right away.
                    memberAdapter.notifyDataSetChanged();
                    if (selectedIds.size() > 0) {
                        rightFunView1.setVisibility(View.VISIBLE);
                    }
                    else {
                        rightFunView1.setVisibility(View.INVISIBLE);
                    }
                }
                else if (selectMode == 1) {
                    Intent intent = new Intent();
                    // Single-pick mode returns the tapped ID and closes at once.
                    intent.putExtra("selectResult", user.getID());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else if (selectMode == 10001) {
                    if (currentUserId.equals(user.getID())) {
                        ToastUtil.show(BAGroupMembersActivity.this, R.string.im_group_owner_forbid_change_to_self);
                    }
                    else {
                        // The result arrives as the onChangeOwner broadcast, which dismisses this
                        // dialog and finishes the screen.
                        BAManager.getInstance().transferGroupOwner(group.getID(), user.getID());
                        getLoadingDialog().show();
                    }
                }
                else if (selectMode == 10002) {
                    if (user.getID().equals(group.getGroupName())) {
                        ToastUtil.show(context, R.string.im_set_manager_error);
                    }
                    else {
                        List<String> param = new ArrayList<>();
                        param.add(user.getID());
                        // true promotes and false demotes, so tapping a manager removes the role;
                        // a null managerIds counts as "not a manager".
                        boolean action = managerIds == null || !managerIds.contains(user.getID());
                        BAManager.getInstance().setGroupMembers(group.getID(), param, action);
                        getLoadingDialog().show();
                    }
                }
                else {
                    if (currentUserId.equals(user.getID())) {
                        ToastUtil.show(context, R.string.im_can_not_chat_to_self);
                    }
                    else {
                        Intent intent = new Intent(context, BAUserDetailActivity.class);
                        intent.putExtra("contactID", user.getID());
                        // CLEAR_TOP reuses an existing profile screen below in the back stack
                        // instead of stacking another one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BAGroupMembersActivity.this, BASearchActivity.class);
                intent.putExtra("SEARCH_TYPE", 102);
                intent.putExtra("SPECIAL", "GROUP_MEMBERS");
                intent.putExtra("SEARCH_ID", group.getID());
                // Mode 0 just browses; the other modes expect a result, and their request codes
                // match the cases in onActivityResult.
                if (selectMode == 0) {
                    intent.putExtra("SEARCH_MODE", 0);
                    startActivity(intent);
                }
                else if (selectMode == 10001) {
                    // The getGroupName() member is left out so ownership can't be handed to that
                    // member.
                    exSelectIds.add(group.getGroupName());
                    intent.putExtra("SEARCH_MODE", 1);
                    intent.putStringArrayListExtra("EXSELECT_ID_LIST", (ArrayList<String>) exSelectIds);
                    startActivityForResult(intent, 10001);
                }
                else if (selectMode == 10002) {
                    // Managers and the getGroupName() member are excluded, so picking from search
                    // can only promote an ordinary member.
                    exSelectIds.addAll(managerIds);
                    if (!exSelectIds.contains(group.getGroupName())) {
                        exSelectIds.add(group.getGroupName());
                    }
                    intent.putExtra("SEARCH_MODE", 1);
                    intent.putStringArrayListExtra("EXSELECT_ID_LIST", (ArrayList<String>) exSelectIds);
                    startActivityForResult(intent, 10002);
                }
                else if (selectMode == 2) {
                    // A current user who is a manager also gets the other managers excluded,
                    // matching the tap rule in the list.
                    exSelectIds.add(group.getGroupName());
                    if (managerIds.contains(currentUserId)) {
                        exSelectIds.addAll(managerIds);
                    }
                    intent.putExtra("SEARCH_MODE", 2);
                    intent.putStringArrayListExtra("EXSELECT_ID_LIST", (ArrayList<String>) exSelectIds);
                    // The existing selection goes along so the search screen can show it and
                    // return the combined list.
                    intent.putStringArrayListExtra("SELECT_ID_LIST", (ArrayList<String>) selectedIds);
                    startActivityForResult(intent, 10003);
                }
            }
        });

        if (selectMode == 2) {
            rightFunView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each ID is followed by a comma, so picks "a" and "b" give "a,b,".
                    StringBuilder result = new StringBuilder();
                    for (String element : selectedIds) {
                        result.append(element);
                        result.append(",");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("selectResult", result.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves the selection and the group unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 10001: {
                String userId = data.getStringExtra("SELECT_ID_SINGLE");
                // Same self-transfer check as the list tap in mode 10001.
                if (AppConfig.getInstance().getUserID().equals(userId)) {
                    ToastUtil.show(this, R.string.im_group_owner_forbid_change_to_self);
                }
                else {
                    BAManager.getInstance().transferGroupOwner(group.getID(), userId);
                    getLoadingDialog().show();
                }
                break;
            }
            case 10002: {
                String userId = data.getStringExtra("SELECT_ID_SINGLE");
                // The getGroupName() member can't be made a manager, as in the list tap.
                if (userId.equals(group.getGroupName())) {
                    ToastUtil.show(context, R.string.im_set_manager_error);
                }
                else {
                    List<String> param = new ArrayList<>();
                    param.add(userId);
                    boolean action = managerIds == null || !managerIds.contains(userId);
                    BAManager.getInstance().setGroupMembers(group.getID(), param, action);
                    getLoadingDialog().show();
                }
                break;
            }
            case 10003: {
                ArrayList<String> back = data.getStringArrayListExtra("SELECT_ID_LIST_BACK");
                // An empty returned list keeps the earlier selection: with ["a"] selected, a
                // return of [] still leaves ["a"].
                if (back.size() != 0) {
                    selectedIds = back;
                }
                memberAdapter.notifyDataSetChanged();
                if (selectedIds.size() > 0) {
                    rightFunView1.setVisibility(View.VISIBLE);
                }
                else {
                    rightFunView1.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    private void registerGroupReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.im.onChangeOwner");
        filter.addAction("com.bellelin.im.OnSetGroupManagerOK");
        registerReceiver(changeReceiver, filter);
    }

    private void unregisterGroupReceiver() {
        unregisterReceiver(changeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterGroupReceiver();
    }

    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.im.onChangeOwner".equals(intent.getAction())) {
                String groupId = intent.getStringExtra("groupID");
                // Broadcasts for other groups are ignored.
                if (groupId != null && groupId.equals(group.getID())) {
                    getLoadingDialog().dismiss();
                    finish();
                    // Returning here skips the manager check, since the screen is closing.
                    return;
                }
            }

            if ("com.bellelin.im.OnSetGroupManagerOK".equals(intent.getAction())) {
                String groupId = intent.getStringExtra("groupID");
                ArrayList<String> userIdList = intent.getStringArrayListExtra("userIDList");
                // A missing "isManager" extra reads as false and removes the listed IDs.
                boolean action = intent.getBooleanExtra("isManager", false);
                if (groupId != null && groupId.equals(group.getID())) {
                    getLoadingDialog().dismiss();
                    if (action) {
                        managerIds.addAll(userIdList);
                    }
                    else {
                        managerIds.removeAll(userIdList);
                    }
                    // A role change moves the user between the manager block and the rest, so the
                    // list is sorted again before it is redrawn.
                    sortMembers();
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public boolean isInExcludedList(String userId) {
        // Gives false for every ID until the search bar has been clicked.
        return exSelectIds.contains(userId);
    }

    @Override
    public boolean isSelected(String userId) {
        return selectedIds.contains(userId);
    }

    private void sortMembers() {
        // Returns early when there is nothing to order or no group to find the owner from.
        if (members == null || members.size() == 0 || group == null) {
            return;
        }
        // owner first, then managers, then the rest by ID
        Collections.sort(members, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                BAUser user1 = (BAUser)o1;
                BAUser user2 = (BAUser)o2;
                // Starting at -1 covers the case where id1 is the getGroupName() member, so that
                // member sorts first.
                int result = -1;
                String id1 = user1.getID();
                String id2 = user2.getID();
                // Worked example: with owner "o" and managerIds ["m1"], members [u2, m1, o, u1]
                // sort to [o, m1, u1, u2].
                if (!id1.equals(group.getGroupName())) {
                    if (id2.equals(group.getGroupName())) {
                        result = 1;
                    }
                    else {
                        if (managerIds == null) {
                            result = id1.compareTo(id2);
                        }
                        else if (managerIds.contains(id1)) {
                            // Two managers fall back to plain String order; a manager before a
                            // non-manager gives -1.
                            result = managerIds.contains(id2) ? id1.compareTo(id2) : -1;
                        }
                        else if (managerIds.contains(id2)) {
                            result = 1;
                        }
                        else {
                            result = id1.compareTo(id2);
                        }
                    }
                }
                return result;
            }
        });
    }
}
