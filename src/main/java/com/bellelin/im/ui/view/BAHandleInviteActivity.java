/*
 * Shows one friend invitation, passed in as a parcelable extra, and lets the user accept or ignore
 * it while choosing a friend grouping for the new friend. onCreate reads the invitation status to
 * decide whether the action buttons and grouping row appear, looks up the other user, seeds
 * groupId from the first stored grouping, wires the buttons and registers a broadcast receiver.
 * Each button sends a BAFriendMsg through BAManager carrying the current groupId, and the screen
 * closes only when the "allowOrRefuseInvite" broadcast arrives. groupId and groupIndex are shared
 * between initGrouping, the grouping picker result and the two button handlers.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAFriendInvitation;
import com.bellelin.basdk.data.BAFriendMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.holder.UserInfoHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;

import java.util.List;

public class BAHandleInviteActivity extends BABaseActivity {

    private BAFriendInvitation invitation;
    private TextView handleInfoView;
    private Button agreeButton;
    private Button ignoreButton;
    private TextView descView;
    private BAUser invitedUser;
    private ItemViewHolder groupingHolder;
    /**
     * Stays empty until a grouping with a non-empty ID is found or picked; it is sent unchanged
     * with both accept and ignore messages.
     */
    private String groupId = "";
    /**
     * Position of the chosen grouping, passed to the picker so it can mark the current choice and
     * updated from its result; starts at 0, matching the first grouping used as default.
     */
    private int groupIndex = 0;
    /**
     * Keeps the receiver from being registered twice and from being unregistered when it was never
     * registered.
     */
    private boolean receiverRegistered;

    /**
     * Handles the broadcast that follows a sent accept or ignore message: hides both buttons,
     * shows a success toast and closes the screen.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.im.allowOrRefuseInvite")) {
                agreeButton.setVisibility(View.GONE);
                ignoreButton.setVisibility(View.GONE);
                ToastUtil.show(BAHandleInviteActivity.this, "操作成功!");
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_handle_invite);

        // The invitation extra is required; without it the status read on the next line fails.
        invitation = this.getIntent().getParcelableExtra("friendInvitation");
        int status = invitation.getStatus();

        agreeButton = (Button) findViewById(R.id.handle_user_agree);
        ignoreButton = (Button) findViewById(R.id.handle_user_ignore);
        descView = (TextView) findViewById(R.id.handle_desc);
        handleInfoView = (TextView) findViewById(R.id.handle_info);
        View groupingView = findViewById(R.id.handle_user_grouping_item);

        // 3: 待处理的好友请求
        if (status == 3) {
            agreeButton.setVisibility(View.VISIBLE);
            ignoreButton.setVisibility(View.VISIBLE);
            groupingView.setVisibility(View.VISIBLE);
            handleInfoView.setText("");
        } else {
            agreeButton.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.GONE);
            groupingView.setVisibility(View.GONE);

            // Among settled invitations only status 0 shows the agreed text; any other value, e.g.
            // 1, shows the refused text.
            if(status == 0){
                handleInfoView.setText(R.string.im_text_agree_request);
            }else{
                handleInfoView.setText(R.string.im_text_refuse_request);
            }
        }
        descView.setText("验证信息: " + invitation.getDescription());

        initTitleBar(findViewById(R.id.handle_title_view));
        initUserInfo();

        // Must follow initUserInfo, because initGrouping reads invitedUser and leaves the grouping
        // row inactive when it is null.
        initGrouping();
        setupActions();

        registerInviteReceiver();
    }

    private void initUserInfo(){
        // The user id names the other party; the user may not be in the local database yet,
        // so the name below is set only when the lookup finds one.
        invitedUser = DatabaseManager.getUser(this, invitation.getUserId());

        UserInfoHolder userInfoHolder = new UserInfoHolder(findViewById(R.id.handle_user_info));

        // The avatar load runs whether or not the lookup returned a user; only the name depends on
        // it.
        AvatarLoader.getInstance().loadAvatar(this,invitedUser, userInfoHolder.photo);
        if (invitedUser != null) {
            userInfoHolder.name.setText(invitedUser.getName());
        }
        userInfoHolder.rightIcon.setVisibility(View.GONE);
    }

    private void initGrouping(){
        groupingHolder = new ItemViewHolder(findViewById(R.id.handle_user_grouping_item));
        groupingHolder.name.setText(R.string.im_text_grouping);

        // Without a local user record the row keeps only its label, shows no arrow and gets no
        // click handler, so groupId stays empty.
        if(invitedUser != null) {
            List<BAFriendGrouping> groupings = DatabaseManager.getFriendGroupings(this);
            if(groupings == null || groupings.size() == 0) {
                groupingHolder.info.setText(R.string.im_text_add_to_grouping);
            } else {
                // The first stored grouping is the default: an empty ID shows the default-grouping
                // text and leaves groupId empty, otherwise its name is shown and its ID will be
                // sent.
                if(TextUtils.isEmpty(groupings.get(0).getID())){
                    groupingHolder.info.setText(R.string.im_contact_friend_grouping_default);
                }else{
                    groupingHolder.info.setText(groupings.get(0).getName());
                    groupId = groupings.get(0).getID();
                }
            }

            groupingHolder.icon.setVisibility(View.VISIBLE);

            groupingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BAHandleInviteActivity.this, BAFriendGroupSelectActivity.class);
                    intent.putExtra("userID", AppConfig.getInstance().getUserId());
                    intent.putExtra("index", groupIndex);
                    // 1111 is the request code onActivityResult matches to read the chosen
                    // grouping back.
                    startActivityForResult(intent, 1111);
                }
            });
        }
    }

    private void setupActions() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 marks acceptance and the ignore handler uses 1; every other field is
                // copied from the invitation, so the two messages differ only in status.
                BAFriendMsg msg = new BAFriendMsg();
                msg.setUserId(invitation.getUserId());
                msg.setFriendId(invitation.getFriendId());
                msg.setRemark(invitation.getRemark());
                msg.setRealName(invitation.getRealName());
                msg.setStatus(0);
                msg.setGroupingId(groupId);

                // The screen stays open after sending; resultReceiver closes it once the result
                // broadcast arrives.
                BAManager.getInstance().sendFriendMessage(msg);
            }
        });

        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BAFriendMsg msg = new BAFriendMsg();
                msg.setUserId(invitation.getUserId());
                msg.setFriendId(invitation.getFriendId());
                msg.setRemark(invitation.getRemark());
                msg.setRealName(invitation.getRealName());
                msg.setStatus(1);
                msg.setGroupingId(groupId);

                BAManager.getInstance().sendFriendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request leaves groupId and groupIndex as they were.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            BAFriendGrouping item = data.getParcelableExtra("group");
            // The index is taken even when no grouping object came back, while groupId and the
            // shown name change only when one did.
            groupIndex = data.getIntExtra("index", 0);
            if (item != null) {
                groupId = item.getID();
                groupingHolder.info.setText(item.getName());
            }
        }
    }

    private void registerInviteReceiver() {
        if(!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.bellelin.im.allowOrRefuseInvite");
            registerReceiver(resultReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregistering a receiver that was never registered throws, so the flag gates the call for a
     * screen destroyed before registration.
     */
    private void unregisterInviteReceiver() {
        if(receiverRegistered) {
            unregisterReceiver(resultReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterInviteReceiver();
    }
}
