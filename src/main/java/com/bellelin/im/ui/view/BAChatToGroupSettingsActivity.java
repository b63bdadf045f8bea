/*
 * Shows and edits the settings of one group chat whose id arrives as the "contactID" intent extra.
 * Each onResume calls refreshScreen, which uses loadData to reload the group, its recent
 * conversation, its members and the user's group nickname from DatabaseManager into fields. Every
 * setup method then rebuilds its row from those fields, so loadData must run before them. Taps
 * reach the shared onClick or per-row listeners, which open other screens, some for a result;
 * onActivityResult writes the change locally, calls BAManager and refreshes. A broadcast receiver
 * registered in onCreate and removed in onDestroy reloads on group info updates and closes the
 * screen when this group is deleted or left.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that every row given setOnClickListener(this) is dispatched
 * by view id in the single onClick below.
 */
public class BAChatToGroupSettingsActivity extends BABaseActivity implements View.OnClickListener {

    /**
     * These annotated views are filled by ButterKnife.bind in onCreate and stay null until that
     * call.
     */
    @BindView(R.id.ll_group_members)
    LinearLayout llGroupMembers;
    @BindView(R.id.tv_group_member_count)
    TextView tvGroupMemberCount;
    @BindView(R.id.ll_group_member_photos)
    LinearLayout llGroupMemberPhotos;

    /**
     * Taken from the name row's info view in setupGroupName; the rename result writes the new name
     * straight into it.
     */
    private TextView tvGroupName;

    private TextView tvGroupDesc;

    /**
     * Bound by ButterKnife and looked up again by id in refreshExitButton on every refresh.
     */
    @BindView(R.id.tv_exit_group)
    TextView tvExitGroup;

    /**
     * Icon of the pinned-conversation row, swapped between the open and close switch drawables by
     * refreshTopRecentSwitch.
     */
    private ImageView topRecentSwitch;

    private ImageView noCallSwitch;

    /**
     * Both popups are rebuilt on every refreshScreen because their texts depend on isOwner and the
     * group's getGroupId value; onStop dismisses both.
     */
    private PopupMenu clearHistoryPopup;

    private PopupMenu exitPopup;

    @BindView(R.id.ll_owner_fun)
    LinearLayout llOwnerFun;
    @BindView(R.id.tv_all_members_title)
    TextView tvAllMemberTitle;

    /**
     * Created lazily and shared by the rename result and both exit paths, so a "groupName" extra
     * set earlier is still carried when "isExit" is added.
     */
    private Intent resultIntent;

    private BAGroup group;

    private BARecent recent;

    /**
     * Replaced with a new list in each loadData and filled by DatabaseManager.loadGroupMembers
     * together with memberIDs and nicknameMap.
     */
    private List<BAUser> groupUsers;

    private List<String> memberIDs;

    /**
     * Current user's id from AppConfig, read in loadData; used for owner checks, self-removal
     * filtering and the own-photo click.
     */
    private String myID;

    private String groupNickname;

    /**
     * True means the group is not shielded; recomputed from BAUtil.isShielded in setupNoCall and
     * flipped by the switch. True shows the closed switch image.
     */
    private boolean noCallEnabled = true;

    /**
     * Set in loadData by comparing myID, ignoring case, with group.getGroupName(); it gates the
     * rename, description, owner functions and delete wording.
     */
    private boolean isOwner;

    /**
     * Member id to display name, filled by loadGroupMembers and read when building photos; this
     * class creates it once and never clears it itself.
     */
    private Map<String, String> nicknameMap = new HashMap<String, String>();

    /**
     * Reacts to the four actions registered in registerGroupReceiver, comparing group ids without
     * regard to case.
     */
    private BroadcastReceiver groupInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A group info update for this group reloads the group from the database and rebuilds
            // the whole screen.
            if (intent.getAction().equals("com.bellelin.im.onGroupInfoUpdated")) {
                String groupID = intent.getStringExtra("groupID");
                if (group.getID().equalsIgnoreCase(groupID)) {
                    group = DatabaseManager.getGroup(context, groupID);
                    refreshScreen();
                }
            } else {
                // The delete, exit and exited actions all end this screen with the isExit result
                // when they name this group; an empty id is ignored.
                String groupID = intent.getStringExtra("groupID");
                if (!TextUtils.isEmpty(groupID) && groupID.equalsIgnoreCase(group.getID())) {
                    finishWithExit();
                }
            }
        }
    };
    /**
     * Guards both directions, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean receiverRegistered = false;

    /**
     * On any message, joins the ids of every locally stored group with "|" and passes the string
     * to BAManager.blockUser; ids A, B, C give "A|B|C", and no groups give an empty string.
     */
    private Handler syncHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            StringBuffer userIDs = new StringBuffer();

            List<BAGroup> groups = DatabaseManager.getAllGroups(BAChatToGroupSettingsActivity.this);
            for (int i = 0; i < groups.size(); i++) {
                // Only the last id skips the separator, so the joined string has no trailing "|".
                if (i != groups.size() - 1) {
                    userIDs.append(groups.get(i).getID()).append("|");
                } else {
                    userIDs.append(groups.get(i).getID());
                }
            }

            BAManager.getInstance().blockUser(userIDs.toString());
        }
    };

    /**
     * Acts only on RESULT_OK; request code 0x1 adds members, 0x2 removes them, 0x4 renames and 0x5
     * sets the description, while any other code does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x1: {
                    // The picker returns ids as one comma-separated string in "selectResult".
                    String[] userIDs = data.getStringExtra("selectResult").split(",");

                    List<String> addIDs = new ArrayList<String>();
                    addIDs.addAll(Arrays.asList(userIDs));

                    // Drops ids that are already members so only new ones are counted and sent;
                    // members A, B with result "B,C" leave addIDs as [C].
                    if (groupUsers != null) {
                        for (BAUser user : groupUsers) {
                            if (addIDs.contains(user.getID())) {
                                addIDs.remove(user.getID());
                            }
                        }
                    }

                    // Nothing new was picked, so nothing is written and no refresh happens.
                    if (addIDs.size() == 0) {
                        return;
                    }

                    // Rejects the whole batch when it would pass the limit: 48 members plus 3 new
                    // against a maximum of 50 gives 51 > 50, so a toast shows and nothing is
                    // stored.
                    if (groupUsers.size() + addIDs.size() > this.group.getMaxMembers()) {
                        ToastUtil.showToast((Context) BAChatToGroupSettingsActivity.this, R.string.im_group_usercount_error);
                        return;
                    }

                    //将成员加入到本地群成员表中
                    DatabaseManager.addGroupMembers(this, group, addIDs);
                    //将选择的成员加入群中
                    BAManager.getInstance().addGroupMembers(group.getID(), addIDs);

                    //刷新界面
                    refreshScreen();
                }
                break;

                case 0x2: {
                    // Removal ids come back in the same comma-separated "selectResult" format.
                    String[] userIDs = data.getStringExtra("selectResult").split(",");

                    List<String> removeIDs = new ArrayList<String>();
                    removeIDs.addAll(Arrays.asList(userIDs));

                    // The current user's id is stripped so this path never removes the user from
                    // their own group.
                    if (removeIDs.contains(myID)) {
                        removeIDs.remove(myID);
                    }

                    // An empty selection, or one holding only the user, ends here without touching
                    // the database.
                    if (removeIDs.size() == 0) {
                        return;
                    }

                    // The local member table is updated before the server request.
                    // refreshScreen then reloads from the database, so the refreshed
                    // screen shows the change at once.
                    DatabaseManager.removeGroupMembers(this, group, removeIDs);
                    // The server request uses the same filtered list that was just applied to the
                    // local table.
                    BAManager.getInstance().removeGroupMembers(group.getID(), removeIDs);

                    //刷新界面
                    refreshScreen();
                }
                break;

                case 0x4: {
                    // The new name is applied to the label, the in-memory group and the database,
                    // then setupGroupName re-reads it.
                    String groupName = data.getStringExtra("groupName");
                    tvGroupName.setText(groupName);
                    group.setName(groupName);
                    DatabaseManager.updateGroup(this, group);
                    setupGroupName();

                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // The name is also returned to the caller in "groupName" with RESULT_OK, so
                    // the caller can update its own title.
                    resultIntent.putExtra("groupName", groupName);
                    setResult(RESULT_OK, resultIntent);
                }
                break;

                case 0x5: {
                    // The description is stored through group.setOwner, and setupDescription shows
                    // group.getOwner(), so this pair must stay matched.
                    String groupDesc = data.getStringExtra("groupDesc");
                    group.setOwner(groupDesc);
                    DatabaseManager.updateGroup(this, group);
                    setupDescription();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the title bar is set up; data is not loaded here but in onResume,
        // which always follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_to_group_settings);
        ButterKnife.bind(this);

        //标题栏初始化
        View titleView = findViewById(R.id.view_group_settings_title);
        initTitleBar(titleView);
        this.titleView.setText(R.string.im_chat_settings);

        //注册群组事件接收器
        registerGroupReceiver();
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps a confirmation popup from staying up while the screen is hidden.
        super.onStop();
        if (clearHistoryPopup != null) {
            clearHistoryPopup.dismiss();
        }
        if (exitPopup != null) {
            exitPopup.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume means returning from the member, rename or other screens
        // always shows the current database state, including the first showing after onCreate.
        super.onResume();

        //刷新界面
        refreshScreen();
    }

    /*
     * 重新加载数据并刷新整个界面
     */
    private void refreshScreen() {
        //数据加载
        loadData();

        //群成员数量及头像
        refreshMemberSection();

        //创建弹出菜单
        initPopups();

        //群组名称
        setupGroupName();

        //群描述
        setupDescription();

        //群昵称
        setupNickname();

        //在线消息记录
        setupOnlineHistory();

        //置顶会话
        setupTopRecent();

        //消息免打扰
        setupNoCall();

        //设置管理员
        setupSetManager();

        //转让群主
        setupTransOwner();

        //清空本地消息历史
        setupClearHistory();

        //退出按钮刷新
        refreshExitButton();
    }

    /*
     * 刷新群成员数量和头像区域
     */
    private void refreshMemberSection() {
        //群成员总数初始化
        tvGroupMemberCount.setText(String.valueOf(groupUsers.size()));

        //刷新群成员头像
        refreshMemberPhotos();

        //初始化群成员事件
        llGroupMembers.setOnClickListener(this);
    }

    /*
     * 数据加载
     */
    private void loadData() {
        //获取参数
        String groupID = getIntent().getStringExtra("contactID");
        //群内成员
        groupUsers = new ArrayList<BAUser>();
        //群内成员id集合
        memberIDs = new ArrayList<String>();
        //获取群组信息
        group = DatabaseManager.getGroup(this, groupID);
        //获取该群组对应的最近会话
        if (group != null) {
            // The recent conversation type is 3 when getGroupId() is 2 and 2 otherwise; the pin
            // switch uses the same mapping when it creates a new BARecent.
            recent = DatabaseManager.getRecent(this, groupID, group.getGroupId() == 2 ? 3 : 2);
        }
        //加载群内成员信息
        DatabaseManager.loadGroupMembers(this, groupID, groupUsers, memberIDs, nicknameMap);
        //获取当前用户信息
        myID = AppConfig.getInstance().getUserID();
        //群主判定
        isOwner = myID.equalsIgnoreCase(group.getGroupName());
        //获取群昵称
        groupNickname = DatabaseManager.getMemberExtData1(this, groupID, myID);
    }

    /*
     * 退出按钮刷新
     */
    private void refreshExitButton() {
        // Re-fetched on every refresh; the ButterKnife field and this lookup target the same view
        // id.
        tvExitGroup = (TextView) findViewById(R.id.tv_exit_group);

        // 类型为1的群不显示退出按钮
        if (group.getGroupId() == 1)
            tvExitGroup.setVisibility(View.GONE);

        // Owner of a group whose getGroupId() is not 2 sees the delete text, getGroupId() 2 gets
        // the discussion exit text, and everyone else gets the group exit text.
        if (isOwner && group.getGroupId() != 2) {
            tvExitGroup.setText(R.string.im_text_delete_group);
        } else if (group.getGroupId() == 2) {
            tvExitGroup.setText(R.string.im_text_exit_discuss);
        } else {
            tvExitGroup.setText(R.string.im_text_exit_group);
        }

        tvExitGroup.setOnClickListener(this);
    }

    /*
     * 清除本地消息历史
     */
    private void setupClearHistory() {
        // Clicks on this row go to onClick, which shows clearHistoryPopup built in the same
        // refresh.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_clear_local_msg));
        holder.name.setText(R.string.im_clear_msg_history);
        holder.icon.setVisibility(View.VISIBLE);
        //设置监听器
        holder.itemView.setOnClickListener(this);
    }

    /*
     * 设置管理员
     */
    private void setupSetManager() {
        // Row opens the member list in selectMode 10002 from onClick.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_set_manager));
        holder.icon.setVisibility(View.VISIBLE);
        holder.name.setText(R.string.im_text_set_manager);
        holder.itemView.setOnClickListener(this);

        // setupTransOwner applies the same condition to llOwnerFun, so both owner rows show or
        // hide together.
        if (isOwner && group.getGroupId() != 2)
            llOwnerFun.setVisibility(View.VISIBLE);
        else
            llOwnerFun.setVisibility(View.GONE);
    }

    /*
     * 转让群主
     */
    private void setupTransOwner() {
        // Row opens the member list in selectMode 10001 from onClick.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_trans_group_owner));
        holder.icon.setVisibility(View.VISIBLE);
        holder.name.setText(R.string.im_text_trans_owner);
        holder.itemView.setOnClickListener(this);

        if (isOwner && group.getGroupId() != 2)
            llOwnerFun.setVisibility(View.VISIBLE);
        else
            llOwnerFun.setVisibility(View.GONE);
    }

    /*
     * 置顶会话
     */
    private void setupTopRecent() {
        // The switch state comes from recent.getLastTime(), where zero means not pinned.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_top_recent));
        topRecentSwitch = holder.icon;
        topRecentSwitch.setVisibility(View.VISIBLE);
        holder.name.setText(R.string.im_top_this_conversion);
        //开关状态
        refreshTopRecentSwitch();
        //监听器
        topRecentSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //初始化
                if (recent == null) {
                    // With no recent row yet, one is created for this group using the same type
                    // mapping as loadData.
                    recent = new BARecent();
                    recent.setContactId(group.getID());
                    int conversationType = group.getGroupId() == 2 ? 3 : 2;
                    recent.setType(conversationType);
                }
                //只修改lastTime
                recent.setLastTime(recent.getLastTime() == 0 ? System.currentTimeMillis() : 0);
                //刷新UI
                refreshTopRecentSwitch();
                //保存到数据库
                DatabaseManager.toggleRecentTop(BAChatToGroupSettingsActivity.this, recent);
            }
        });
    }

    /*
     * 消息免打扰
     */
    private void setupNoCall() {
        // Muting state is read from BAUtil.isShielded each refresh, not from the group object.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_msg_no_call));
        noCallSwitch = holder.icon;
        noCallSwitch.setVisibility(View.VISIBLE);
        holder.name.setText(R.string.im_msg_no_call);
        //开关状态
        if (BAUtil.isShielded(group.getID())) {
            noCallEnabled = false;
        } else {
            noCallEnabled = true;
        }
        refreshNoCallSwitch();
        //监听器
        noCallSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag flips first so the image and the priority sent below both use the new
                // state.
                noCallEnabled = !noCallEnabled;
                refreshNoCallSwitch();

                // Priority 0 is sent when noCallEnabled is true, and 1 when it is false.
                if (noCallEnabled) {
                    BAManager.getInstance().setPriority(group.getID(), 0);
                } else {
                    BAManager.getInstance().setPriority(group.getID(), 1);
                }

                // Asks syncHandler to push the joined ids of all local groups to
                // BAManager.blockUser.
                syncHandler.sendEmptyMessageAtTime(1, 500);
                group.setMuted(noCallEnabled);
            }
        });
    }

    /*
     * 在线消息记录
     */
    private void setupOnlineHistory() {
        // Row opens a web view of the server-side history from onClick.
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_online_msg_history));
        holder.name.setText(R.string.im_text_online_msg_history);
        holder.icon.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(this);
    }

    /*
     * 群组名称
     */
    private void setupGroupName() {
        // Besides the name row, this sets the members section title, which also depends on
        // getGroupId().
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_name));
        tvGroupName = holder.info;

        if (group.getGroupId() == 2) {
            tvAllMemberTitle.setText(R.string.im_all_member);
            holder.name.setText(R.string.im_text_discuss_name);
        } else {
            tvAllMemberTitle.setText(R.string.im_all_group_member);
            holder.name.setText(R.string.im_text_group_name);
        }

        if (group != null) {
            tvGroupName.setText(group.getName());
        }

        // Only the owner, or any member when getGroupId() is 2, gets the edit arrow and a click
        // listener for renaming.
        if (isOwner || group.getGroupId() == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(this);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    /*
     * 群描述
     */
    private void setupDescription() {
        // The description row and its divider are hidden when getGroupId() is 2; otherwise only
        // the owner can open the editor.
        ImageView spanView = (ImageView) findViewById(R.id.iv_group_info_divide);
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_description));
        tvGroupDesc = holder.info;
        holder.name.setText(R.string.im_text_group_desc);
        if (group != null) {
            tvGroupDesc.setText(group.getOwner());
        }

        if (isOwner) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(this);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        if (group.getGroupId() == 2) {
            spanView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /*
     * 群昵称
     */
    private void setupNickname() {
        // The nickname row is editable by every member and is hidden with its divider when
        // getGroupId() is 2.
        ImageView spanView = (ImageView) findViewById(R.id.iv_group_info_divide_1);
        ItemViewHolder holder = new ItemViewHolder(findViewById(R.id.view_group_nickname));
        tvGroupDesc = holder.info;
        holder.name.setText(R.string.im_text_group_nickname);
        holder.info.setText(groupNickname);
        holder.icon.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(this);

        if (group.getGroupId() == 2) {
            spanView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /*
     * 群被删除或退出时结束activity并返回结果
     */
    private void finishWithExit() {
        // Gives the caller the same "isExit" result as the exit popup's confirm button, then
        // closes.
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.putExtra("isExit", true);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /*
     * 初始化弹出菜单
     */
    private void initPopups() {
        //定义清空消息历史弹出框
        initClearHistoryPopup();
        //定义退出或删除弹出菜单
        initExitPopup();
    }

    /*
     * 定义清空消息历史弹出框
     */
    private void initClearHistoryPopup() {
        // Item1 is a prompt in the disabled colour, item2 confirms and the third item cancels.
        clearHistoryPopup = new PopupMenu(this);
        View popupView = clearHistoryPopup.inflate(R.layout.im_popup_menu_two_select_item);

        final TextView tvOperationItem1 = (TextView) popupView.findViewById(R.id.tv_operation_item1);
        final TextView tvOperationItem2 = (TextView) popupView.findViewById(R.id.tv_operation_item2);
        final TextView tvOperationCancelItem = (TextView) popupView.findViewById(R.id.tv_cancel_item);

        tvOperationItem1.setText(R.string.im_msg_history_clear_confirm);
        tvOperationItem1.setTextColor(getResources().getColor(R.color.colorPopupItemDisable));
        tvOperationItem2.setText(R.string.im_clear_confirm_text);
        tvOperationItem2.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        tvOperationCancelItem.setText(R.string.im_text_cancel);
        tvOperationCancelItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));

        tvOperationItem2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistoryPopup.dismiss();
                // Local messages for this group are deleted, then the clearMsgHistory broadcast
                // goes out so receivers of that action can react.
                DatabaseManager.deleteGroupMsgsByGroup(BAChatToGroupSettingsActivity.this, group.getID());
                Intent intent = new Intent("com.bellelin.im.clearMsgHistory");
                sendBroadcast(intent);
            }
        });

        tvOperationCancelItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistoryPopup.dismiss();
            }
        });
    }

    /**
     * 定义退出或删除弹出菜单
     */
    private void initExitPopup() {
        // Same three-item layout as the clear-history popup, with texts chosen by group type and
        // ownership.
        exitPopup = new PopupMenu(this);
        View popupView = exitPopup.inflate(R.layout.im_popup_menu_two_select_item);

        final TextView tvOperationItem1 = (TextView) popupView.findViewById(R.id.tv_operation_item1);
        final TextView tvOperationItem2 = (TextView) popupView.findViewById(R.id.tv_operation_item2);
        final TextView tvOperationCancelItem = (TextView) popupView.findViewById(R.id.tv_cancel_item);

        // getGroupId() 2 is checked before ownership for the prompt, so an owner of such a group
        // sees the discussion exit prompt.
        if (group.getGroupId() == 2) {
            tvOperationItem1.setText(R.string.im_exit_discuss_confirm);
        } else if (isOwner) {
            tvOperationItem1.setText(R.string.im_delete_group_confirm);
        } else {
            tvOperationItem1.setText(R.string.im_exit_group_confirm);
        }
        tvOperationItem1.setTextColor(getResources().getColor(R.color.colorPopupItemDisable));

        // Uses the same condition as refreshExitButton, so the confirm word matches the button:
        // dissolve for the owner of a group whose getGroupId() is not 2, exit otherwise.
        if (isOwner && group.getGroupId() != 2) {
            tvOperationItem2.setText(R.string.im_text_dissolve);
        } else {
            tvOperationItem2.setText(R.string.im_text_exit);
        }
        tvOperationItem2.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        tvOperationCancelItem.setText(R.string.im_text_cancel);
        tvOperationCancelItem.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));

        tvOperationItem2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPopup.dismiss();

                // The same condition picks deleteGroup or quitGroup; the screen then closes at
                // once with "isExit" set, without waiting for a reply.
                if (isOwner && group.getGroupId() != 2) {
                    BAManager.getInstance().deleteGroup(group.getID());
                } else {
                    BAManager.getInstance().quitGroup(group.getID());
                }

                if (resultIntent == null) {
                    resultIntent = new Intent();
                }
                resultIntent.putExtra("isExit", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        tvOperationCancelItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
            }
        });
    }

    /*
     * 置顶开关状态刷新
     */
    private void refreshTopRecentSwitch() {
        // A missing recent row counts as not pinned and shows the closed switch.
        if (recent == null || recent.getLastTime() == 0) {
            topRecentSwitch.setImageResource(R.drawable.im_switcher_close);
        } else {
            topRecentSwitch.setImageResource(R.drawable.im_switcher_open);
        }
    }

    /**
     * 免打扰开关状态刷新
     */
    private void refreshNoCallSwitch() {
        // The image is the inverse of the flag: the open switch means the group is shielded.
        if (noCallEnabled) {
            noCallSwitch.setImageResource(R.drawable.im_switcher_close);
        } else {
            noCallSwitch.setImageResource(R.drawable.im_switcher_open);
        }
    }

    /*
     * 刷新群组成员头像区域
     */
    private void refreshMemberPhotos() {
        // The row is rebuilt from scratch on every refresh, so old photo views never pile up.
        llGroupMemberPhotos.removeAllViews();

        //没有成员时不显示头像
        if (groupUsers == null || groupUsers.size() == 0) {
            return;
        }

        //每行成员头像个数计算
        int columns = calcPhotoColumns();

        //群主或名单内的成员可以管理成员
        boolean canManage = isOwner || memberIDs.contains(myID);

        //显示的成员头像个数
        int count = columns;

        //讨论组留出添加按钮的位置；可管理成员时留出添加和删除按钮的位置
        if (group.getGroupId() == 2) {
            // Example with 5 columns and 10 members: for getGroupId() 2 this leaves 4 photos plus
            // the add button; for a manageable group it leaves 3 photos plus add and remove.
            count -= 1;
        } else if (canManage) {
            count -= 2;
        }

        //成员不足时只显示全部成员
        if (count > groupUsers.size()) {
            // Few members shrink the count: with 5 columns, getGroupId() 2 and 2 members, count
            // becomes 2, the add button makes 3, and 2 placeholders fill the row.
            count = groupUsers.size();
        }

        //显示group成员
        for (int i = 0; i < count; i++) {
            llGroupMemberPhotos.addView(createMemberPhotoView(groupUsers.get(i)));
        }

        //显示添加按钮
        if (group.getGroupId() == 2 || canManage) {
            llGroupMemberPhotos.addView(createAddMemberView());
            count++;
        }

        //显示删除按钮
        if (canManage && group.getGroupId() != 2) {
            llGroupMemberPhotos.addView(createRemoveMemberView());
            count++;
        }

        //剩余部分占位
        for (int i = 0; i < columns - count; i++) {
            llGroupMemberPhotos.addView(createMemberPhotoView(null));
        }
    }

    /*
     * 构建单个成员头像
     */
    private View createMemberPhotoView(BAUser user) {
        // Inflated with no parent, so layout params are set by hand; width 0 with weight 1 splits
        // the row equally.
        View photoView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        photoView.setLayoutParams(layoutParams);

        CircleImageView ivUserPhoto = (CircleImageView) photoView.findViewById(R.id.iv_user_photo);
        TextView tvUserName = (TextView) photoView.findViewById(R.id.tv_user_name);

        if (user != null) {
            //加载头像
            AvatarLoader.getInstance().loadAvatar(this, user, ivUserPhoto);
            //显示用户名称
            String userName = nicknameMap.get(user.getID());
            // The group nickname from nicknameMap wins, and the user's own name is used when it is
            // empty.
            tvUserName.setText(TextUtils.isEmpty(userName) ? user.getName() : userName);
            //监听器
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping your own photo shows a toast instead of opening your detail screen.
                    if (myID.equals(user.getID())) {
                        ToastUtil.showToast((Context) BAChatToGroupSettingsActivity.this, R.string.im_can_not_chat_to_self);
                    } else {
                        Intent intent = new Intent(BAChatToGroupSettingsActivity.this, BAUserDetailActivity.class);
                        intent.putExtra("contactID", user.getID());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        }

        return photoView;
    }

    /*
     * 构建添加头像
     */
    private View createAddMemberView() {
        View photoView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        photoView.setLayoutParams(layoutParams);

        ImageView ivUserPhoto = (ImageView) photoView.findViewById(R.id.iv_user_photo);
        ivUserPhoto.setImageResource(R.drawable.im_group_member_add);

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A full group shows a toast instead of the picker; the same limit is checked
                // again when the selection returns.
                if (group.getMaxMembers() <= groupUsers.size()) {
                    ToastUtil.showToast((Context) BAChatToGroupSettingsActivity.this, R.string.im_group_usercount_top);
                } else {
                    StringBuilder excludedIDs = new StringBuilder();
                    for (BAUser user : groupUsers) {
                        // Every member id is followed by a comma, so members A and B give "A,B,"
                        // as the excluded list.
                        excludedIDs.append(user.getID()).append(",");
                    }

                    Intent intent = new Intent(BAChatToGroupSettingsActivity.this, BAContactOrgListActivity.class);
                    intent.putExtra("selectMode", 2);
                    intent.putExtra("excludedIDs", excludedIDs.toString());
                    startActivityForResult(intent, 0x1);
                }
            }
        });

        return photoView;
    }

    /*
     * 构建删除头像
     */
    private View createRemoveMemberView() {
        View photoView = LayoutInflater.from(this).inflate(R.layout.im_user_photo_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        photoView.setLayoutParams(layoutParams);

        ImageView ivUserPhoto = (ImageView) photoView.findViewById(R.id.iv_user_photo);
        ivUserPhoto.setImageResource(R.drawable.im_group_member_delete);

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The removal picker lists this group's members and excludes the current user; its
                // result returns under code 0x2.
                Intent intent = new Intent(BAChatToGroupSettingsActivity.this, BAGroupMembersActivity.class);
                intent.putExtra("selectMode", 2);
                intent.putExtra("contactID", group.getID());
                intent.putExtra("excludedIDs", myID);
                startActivityForResult(intent, 0x2);
            }
        });

        return photoView;
    }

    /*
     * 头像列表个数
     */
    private int calcPhotoColumns() {
        // Column count comes from the real display width in pixels and the density factor.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        //屏幕宽度
        int screenWidth = mDisplayMetrics.widthPixels;
        //屏幕分辨率比率
        float density = mDisplayMetrics.density;

        //列数计算：头像区域两边共留24dp，每个头像占60dp
        int columns = (int) ((screenWidth - (int) (24.0F * density)) / (density * 60.0F));

        return columns;
    }

    @Override
    public void onClick(View v) {
        // Rows and the exit button registered with this listener are routed here by view id.
        switch (v.getId()) {
            case R.id.ll_group_members: {
                Intent intent = new Intent(this, BAGroupMembersActivity.class);
                intent.putExtra("contactID", group.getID());
                intent.putExtra("selectMode", 0);
                startActivity(intent);
            }
            break;

            case R.id.view_group_name: {
                Intent intent = new Intent(this, BAModifyGroupNameActivity.class);
                intent.putExtra("contactID", group.getID());
                startActivityForResult(intent, 0x4);
            }
            break;

            case R.id.view_group_description: {
                Intent intent = new Intent(this, BAModifyGroupDescActivity.class);
                intent.putExtra("contactID", group.getID());
                startActivityForResult(intent, 0x5);
            }
            break;

            case R.id.view_group_nickname: {
                Intent intent = new Intent(this, BAModifyGroupNicknameActivity.class);
                intent.putExtra("contactID", group.getID());
                intent.putExtra("groupNickname", groupNickname);
                startActivityForResult(intent, 0x6);
            }
            break;

            case R.id.view_group_online_msg_history: {
                Intent intent = new Intent(this, BAWebActivity.class);
                // The bracketed placeholders in this template are passed through
                // ToastUtil.fillUrlParams before the chat id and the Uri-encoded group name are
                // appended.
                String url = "[webserver]/index.php/Addin/roam/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&type=group";
                url = ToastUtil.fillUrlParams(url) + "&chater_id=" + group.getID() + "&chater_name=" + Uri.encode(group.getName());
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
            break;

            case R.id.view_group_set_manager: {
                Intent intent = new Intent(this, BAGroupMembersActivity.class);
                intent.putExtra("contactID", group.getID());
                // The same member screen is opened with different selectMode values: 0 to view, 2
                // to pick removals, 10002 here and 10001 for the owner transfer.
                intent.putExtra("selectMode", 10002);
                startActivity(intent);
            }
            break;

            case R.id.view_trans_group_owner: {
                Intent intent = new Intent(this, BAGroupMembersActivity.class);
                intent.putExtra("contactID", group.getID());
                intent.putExtra("selectMode", 10001);
                startActivityForResult(intent, 3);
            }
            break;

            case R.id.view_clear_local_msg: {
                // The popups exist by the time a click can arrive, because onResume builds them
                // before the screen takes input.
                clearHistoryPopup.show(this);
            }
            break;

            case R.id.tv_exit_group: {
                exitPopup.show(this);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver lives for the activity's whole
        // life.
        super.onDestroy();

        //注销群组事件接收器
        unregisterGroupReceiver();
    }

    /*
     * 注册群组事件接收器
     */
    private void registerGroupReceiver() {
        // The flag makes a second call a no-op, so the receiver is never registered twice.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.onDeleteGroup");
            filter.addAction("com.bellelin.im.onExitGroup");
            filter.addAction("com.bellelin.im.onExitedGroup");
            filter.addAction("com.bellelin.im.onGroupInfoUpdated");
            registerReceiver(groupInfoReceiver, filter);

            receiverRegistered = true;
        }
    }

    /*
     * 取消注册群组事件接收器
     */
    private void unregisterGroupReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(groupInfoReceiver);
            receiverRegistered = false;
        }
    }
}
