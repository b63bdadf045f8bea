/*
 * Shows and drives the chat screen for one group. onCreate loads the group from the database by
 * the "contactID" extra, fills the adapter from local history and the member list, and registers
 * groupReceiver. The receiver turns app broadcasts into adapter changes, such as new, confirmed,
 * failed or revoked messages and member notices. Outgoing text goes through the send button and
 * files through onShootResult, and each is added to the adapter at once. groupMembers and
 * nickNames are shared by the receiver, appendMemberNames and the adapter, and are refreshed in
 * place. Every adapter change scrolls the list to its last row through the observer set in
 * initListeners.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BANoticeMsg;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.list.MessageLoader;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BAChatToGroupActivity extends BABaseChatActivity {

    /**
     * Filled in place by DatabaseManager.loadGroupMembers; it is created in onCreate only after
     * the group is found, so it stays null when the activity finishes early.
     */
    private List<BAUser> groupMembers;
    /**
     * Maps user ID to group nickname; the same map object is handed to the adapter with
     * setNicknames, so reloads into it are seen there without passing it again.
     */
    private Map<String, String> nickNames = new HashMap<>();

    /**
     * Handles each action registered in registerGroupReceiver; onExitGroup is the only registered
     * action without a branch of its own, and it falls to the final else.
     */
    private BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.im.GMsgReceived".equals(intent.getAction())) {
                String msgID = intent.getStringExtra("msgID");
                BAGroupMsg message = DatabaseManager.getGroupMsg(context, msgID);
                // The group ID is compared ignoring case here, while the other branches use exact
                // equals.
                if (message != null && message.getGroupID().equalsIgnoreCase(chatTarget.getID())) {
                    BAManager.getInstance().updateRecentMessage(message);
                    updateTranscriptMode();
                    messageAdapter.addMessage(message);
                    messageAdapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.im.onGMsgSendOK".equals(intent.getAction())) {
                String messageID = intent.getStringExtra("msgID");
                // A missing "msgDate" extra reads as 0, and a 0 date leaves the message unchanged
                // in both paths below.
                long msgDate = intent.getLongExtra("msgDate", 0);
                BAMessage message = messageAdapter.getMessageById(messageID);
                if (message != null) {
                    if (msgDate != 0) {
                        message.setDate(msgDate);
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The message is not in the adapter yet, so the row is taken from the database
                    // and added only if it belongs to this group and carries a date.
                    BAGroupMsg messageDB = DatabaseManager.getGroupMsg(context, messageID);
                    if (messageDB != null) {
                        if (messageDB.getGroupID().equals(chatTarget.getID())) {
                            if (msgDate != 0) {
                                messageDB.setDate(msgDate);
                                messageAdapter.addMessage(messageDB);
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if ("com.bellelin.im.onGMsgSendFailed".equals(intent.getAction())) {
                String messageID = intent.getStringExtra("msgID");
                BAMessage message = messageAdapter.getMessageById(messageID);
                if (message != null) {
                    // Status 2 is the value this file writes for any failed send or upload.
                    message.setStatus(2);
                    messageAdapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.im.clearMsgHistory".equals(intent.getAction())) {
                // Passing null clears the list.
                messageAdapter.setMessages(null);
                messageAdapter.notifyDataSetChanged();
            } else if ("com.bellelin.im.onGroupAddMembers".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                if (chatTarget.getID().equals(groupID)) {
                    // Names come straight from the "userNameList" extra, unlike the other member
                    // branches, which resolve IDs through appendMemberNames. Example: [Ann, Bo] in
                    // a group whose getGroupId is 2 gives "Ann Bo " followed by
                    // im_text_join_discuss; any other value uses im_text_join_group.
                    ArrayList<String> userNameList = intent.getStringArrayListExtra("userNameList");
                    final StringBuilder nickNames = new StringBuilder();
                    for (String name : userNameList) {
                        nickNames.append(name);
                        nickNames.append(" ");
                    }
                    if (((BAGroup) chatTarget).getGroupId() == 2) {
                        nickNames.append(getString(R.string.im_text_join_discuss));
                    } else {
                        nickNames.append(getString(R.string.im_text_join_group));
                    }
                    messageAdapter.addMessage(new BANoticeMsg(nickNames.toString()));
                    messageAdapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.im.onGroupChangeManagers".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                if (chatTarget.getID().equals(groupID)) {
                    // A missing "isSetMgr" extra counts as being made a manager.
                    boolean isSetMgr = intent.getBooleanExtra("isSetMgr", true);
                    ArrayList<String> userNameList = intent.getStringArrayListExtra("userIDList");
                    final StringBuilder nickNames = new StringBuilder();
                    appendMemberNames(nickNames, userNameList);
                    // If none of the IDs resolved to a name, no notice is added.
                    if (nickNames.length() != 0) {
                        if (isSetMgr) {
                            nickNames.append(getString(R.string.im_text_become_admin));
                        } else {
                            nickNames.append(getString(R.string.im_text_remove_admin));
                        }
                        messageAdapter.addMessage(new BANoticeMsg(nickNames.toString()));
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.bellelin.im.onGroupChangeOwner".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                if (chatTarget.getID().equals(groupID)) {
                    String userID = intent.getStringExtra("childID");
                    ArrayList<String> userNameList = new ArrayList<>();
                    userNameList.add(userID);
                    final StringBuilder nickNames = new StringBuilder();
                    // Unlike the manager and removal branches, the suffix and notice are added
                    // even when the ID resolves to no name.
                    appendMemberNames(nickNames, userNameList);
                    nickNames.append(getString(R.string.im_text_become_owner));
                    messageAdapter.addMessage(new BANoticeMsg(nickNames.toString()));
                    messageAdapter.notifyDataSetChanged();
                }
            } else if ("com.bellelin.im.onGroupRemoveMembers".equals(intent.getAction())) {
                String groupID = intent.getStringExtra("groupID");
                if (chatTarget.getID().equals(groupID)) {
                    ArrayList<String> userNameList = intent.getStringArrayListExtra("userIDList");
                    final StringBuilder nickNames = new StringBuilder();
                    appendMemberNames(nickNames, userNameList);
                    if (nickNames.length() != 0) {
                        if (((BAGroup) chatTarget).getGroupId() == 2) {
                            nickNames.append(getString(R.string.im_text_exit_discuss));
                        } else {
                            nickNames.append(getString(R.string.im_text_exit_group));
                        }
                        messageAdapter.addMessage(new BANoticeMsg(nickNames.toString()));
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.bellelin.im.OnRevoke".equals(intent.getAction())) {
                String errCode = intent.getStringExtra("RevokeErrCode");
                // Error code "912" only shows a toast; nothing in the list or the database
                // changes.
                if ("912".equals(errCode)) {
                    ToastUtil.showToast(context, context.getString(R.string.im_msg_revoke_overtime));
                } else {
                    // A missing status reads as 1, and only 0 replaces the message.
                    int resultCode = intent.getIntExtra("com.bellelin.im.RevokeStatus", 1);
                    if (resultCode == 0) {
                        // The adapter's session ID is used as the revoked message's ID for the
                        // list row, the database row and the attachments, which are looked up
                        // under the current user's ID.
                        messageAdapter.replaceWithNotice(messageAdapter.getSessionId(), getString(R.string.im_msg_revoke_self));
                        messageAdapter.notifyDataSetChanged();
                        DatabaseManager.deleteGroupMsg(context, messageAdapter.getSessionId());
                        deleteAttachments(messageAdapter.getSessionId(), AppConfig.getInstance().getUserID());
                    }
                }
            } else if ("com.bellelin.im.OnRevokeNotice".equals(intent.getAction())) {
                handleRevokeNotice(intent);
            } else if ("com.bellelin.im.onGetGroupMembers".equals(intent.getAction())) {
                // Reloads the same list and map in place; the adapter keeps its reference to the
                // map and is not notified here.
                DatabaseManager.loadGroupMembers(context, chatTarget.getID(), groupMembers, null, nickNames);
            } else if ("com.bellelin.im.onCollectOK".equals(intent.getAction())) {
                ToastUtil.showToast(context, getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.im.onCollectFailed".equals(intent.getAction())) {
                ToastUtil.showToast(context, getResources().getString(R.string.im_msg_collect_failed));
            } else if ("com.bellelin.im.onDeleteGroup".equals(intent.getAction())) {
                BAGroup group = DatabaseManager.getGroup(context, chatTarget.getID());
                // The screen closes only once the group is gone from the database; if the row is
                // still there the broadcast is ignored.
                if (null == group) {
                    if (((BAGroup) chatTarget).getGroupId() == 2) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.im_discuss_deleted));
                    } else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.im_group_deleted));
                    }
                    finish();
                }
            } else if ("com.bellelin.im.onExitedGroup".equals(intent.getAction())) {
                BAGroup group = DatabaseManager.getGroup(context, chatTarget.getID());
                if (null == group) {
                    if (((BAGroup) chatTarget).getGroupId() == 2) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.im_text_exit_discuss));
                    } else {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.im_text_exit_group));
                    }
                    finish();
                }
            } else if ("com.bellelin.im.OnSetGroupNickName".equals(intent.getAction())) {
                String childId = intent.getStringExtra("childID");
                String nickName = intent.getStringExtra("nickName");
                // The new nickname is stored first, then the reload rebuilds members and names
                // from the database into the same collections before the map is handed to the
                // adapter again.
                nickNames.put(childId, nickName);
                DatabaseManager.loadGroupMembers(context, chatTarget.getID(), groupMembers, null, nickNames);
                messageAdapter.setNicknames(nickNames);
            } else if ("com.bellelin.im.onUserInfosChanged".equals(intent.getAction())) {
                messageAdapter.notifyDataSetChanged();
            } else {
                // Reached by onExitGroup; an intent without a groupID, or for another group, does
                // nothing.
                String groupID = intent.getStringExtra("groupID");
                if (!TextUtils.isEmpty(groupID)) {
                    if (groupID.equals(chatTarget.getID())) {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Replaces the revoked message with a notice, then deletes its database row and its
     * attachments under the sender's ID. The bundle extra must be present; only a null parcel
     * inside it is skipped. Example: another user revoking gives that user's name followed by
     * im_msg_revoke_friend, while the current user's own revoke gives im_msg_revoke_self alone.
     */
    private void handleRevokeNotice(Intent intent) {
        Bundle bundle = intent.getBundleExtra("com.bellelin.im.RevokeMsgId");
        BARevokeMsg revokeMsg = bundle.getParcelable("revoke");
        if (null != revokeMsg) {
            String userId = AppConfig.getInstance().getUserID();
            // The sender is looked up before the self check; a sender missing from the user table
            // is shown by its ID.
            BAUser sender = DatabaseManager.getUser(context, revokeMsg.getSenderID());
            String notic = (sender != null ? sender.getName() : revokeMsg.getSenderID()) + getString(R.string.im_msg_revoke_friend);
            if (userId.equals(revokeMsg.getSenderID())) {
                notic = getString(R.string.im_msg_revoke_self);
            }
            messageAdapter.replaceWithNotice(revokeMsg.getMsgID(), notic);
            messageAdapter.notifyDataSetChanged();
            DatabaseManager.deleteGroupMsg(context, revokeMsg.getMsgID());
            deleteAttachments(revokeMsg.getMsgID(), revokeMsg.getSenderID());
        }
    }

    /**
     * Resolves each user ID to a name and appends it with a trailing space. It tries the nickname
     * map first, then groupMembers, then the user table. IDs with no name are skipped, so the
     * buffer may stay empty. Example: IDs [a, b], where a has the nickname "Ann" and b is found
     * nowhere, append "Ann ".
     */
    private void appendMemberNames(StringBuilder nameBuffer, ArrayList<String> userIDs) {
        for (String userId : userIDs) {
            String nickName = nickNames.get(userId);
            if (TextUtils.isEmpty(nickName)) {
                // 说明还没设置群名片.
                // 先从群成员中获取名字.
                for (BAUser member : groupMembers) {
                    // Scans the whole list without breaking, so if an ID appears more than once
                    // the last matching member's name wins.
                    nickName = member.getID().equals(userId) ? member.getName() : nickName;
                }
                // 再从数据库中获取用户名字.
                if (TextUtils.isEmpty(nickName)) {
                    BAUser user = DatabaseManager.getUser(context, userId);
                    if (user != null) nickName = user.getName();
                }
            }
            if (!TextUtils.isEmpty(nickName)) {
                nameBuffer.append(nickName);
                nameBuffer.append(" ");
            }
        }
    }

    /**
     * When the group is not in the database the activity finishes right after the member request.
     * The fields set below then stay null and the receiver is never registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String contactID = getIntent().getStringExtra("contactID");
        // The group is loaded before the null check because addFunctions and requestGroupMembers run even
        // when the activity is about to finish.
        chatTarget = DatabaseManager.getGroup(this, contactID);

        setFuncPanel(buildFuncIcons());

        BAManager.getInstance().requestGroupMembers(contactID);
        if (chatTarget != null) {
            titleView.setText(chatTarget.getName());
        } else {
            finish();
            return;
        }

        // The loader, adapter and member list must exist before registerGroupReceiver, since the
        // receiver uses them on any broadcast.
        historyLoader = new MessageLoader(this);
        messageAdapter = new BAChatAdapter(this);
        groupMembers = new ArrayList<>();
        DatabaseManager.loadGroupMembers(this, chatTarget.getID(), groupMembers, null, nickNames);
        messageAdapter.setNicknames(nickNames);

        // messageListView must be assigned before initListeners, which attaches the scroll
        // listener and the adapter observer to it.
        messageListView = chatListView.getRefreshableView();
        messageListView.setAdapter(messageAdapter);

        rightFunView1.setVisibility(View.VISIBLE);
        rightFunView1.setBackgroundResource(R.drawable.im_chat_title_group_info);

        initListeners();
        registerGroupReceiver();
        loadLocalHistory();
        loadSmileyPanels();

        // Drafts are a JSON map keyed by group ID; a saved draft is restored with its smileys, and
        // the cursor is placed at its end.
        if (!TextUtils.isEmpty(ToastUtil.getDraftsJson())) {
            drafts = ToastUtil.parseDrafts(ToastUtil.getDraftsJson());
            String draft = drafts.get(chatTarget.getID());
            if (!TextUtils.isEmpty(draft)) {
                etChatInput.setText(smileyManager.toSpannable(draft));
                etChatInput.setSelection(smileyManager.toSpannable(draft).length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the case where onCreate finished before creating the adapter.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Calls setOnlineStatus with null and false each time the screen stops.
        BAManager.getInstance().setOnlineStatus(null, false);
    }

    @Override
    protected void loadLocalHistory() {
        // Loads this group's stored messages into the loader and then replaces the adapter's whole
        // list with them.
        historyLoader.loadGroupMessages(chatTarget.getID());
        historyLoader.refreshMessages();
        messageAdapter.setMessages(historyLoader.getMessages());
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onVoiceRecorded(String path) {
        super.onVoiceRecorded(path);
        // Voice recordings are sent as type 3, which the switch in onShootResult labels
        // im_text_voice.
        onShootResult(path, 3);
    }

    @Override
    protected void onPhotoTaken(String path) {
        super.onPhotoTaken(path);
        // Photos go through onAttachmentPicked, so both super hooks run and the file is sent as
        // type 2, labelled im_text_image.
        onAttachmentPicked(path);
    }

    @Override
    protected void onAttachmentPicked(String path) {
        super.onAttachmentPicked(path);
        onShootResult(path, 2);
    }

    /**
     * Checks the path and the size, then sends the file and shows it at once; the upload listener
     * later marks it failed if needed. The limit is in megabytes and -1 disables it. With a limit
     * of 10 the cap is 10 * 1024 * 1024 = 10485760 bytes, so a 10485761-byte file is refused with
     * a toast.
     */
    @Override
    protected void onShootResult(String path, int type) {
        super.onShootResult(path, type);
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(this, R.string.im_file_path_error);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil.showToast(this, R.string.im_file_path_error);
            } else {
                long sendLimit = AppConfig.getInstance().getFileSendLimit();
                if (sendLimit != -1 && file.length() > sendLimit * 1024 * 1024) {
                    ToastUtil.showToast(this, R.string.im_file_size_bigger_than_limit);
                } else {
                    BAMessage message = UploadManager.getInstance().sendAttach(chatTarget, path, type, new UploadListener() {
                        // 上传文件监听回调
                        @Override
                        public void onUploadSuccess(BAAttach attach) {
                        }

                        @Override
                        public void onUploadFailed(BAAttach attach, int errorCode) {
                            // On failure the message is marked status 2 in memory and in the group
                            // message table; an ID no longer in the adapter is skipped.
                            BAMessage message = messageAdapter.getMessageById(attach.getMsgID());
                            if (message != null) {
                                message.setStatus(2);
                                DatabaseManager.updateGroupMsgStatus(context, message.getId(), message.getStatus());
                            }
                            // The refresh is posted to handler instead of being run inside the
                            // callback, so it runs on that handler's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    messageAdapter.notifyDataSetChanged();// 更新界面
                                }
                            });
                        }

                        @Override
                        public void onUploadProgress(BAAttach attach, int progress) {
                            SdkLogger.log("onUploading", "percent = " + progress + "%");
                        }
                    });
                    // Type values with no case leave the subject unchanged.
                    switch (type) {
                        case 0:
                            message.setSubject(getString(R.string.im_text_file));
                            break;
                        case 1:
                            message.setSubject(getString(R.string.im_text_folder));
                            break;
                        case 2:
                            message.setSubject(getString(R.string.im_text_image));
                            break;
                        case 3:
                            message.setSubject(getString(R.string.im_text_voice));
                            break;
                        case 4:
                            message.setSubject(getString(R.string.im_text_tiny_video));
                            break;
                        case 7:
                            message.setSubject("[Custom]");
                            break;

                    }
                    // The recent-message entry is updated and the row is added before the upload
                    // finishes.
                    BAManager.getInstance().updateRecentMessage(message);
                    messageAdapter.addMessage(message);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        btnChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etChatInput.getText().toString();
                // The text is sent together with the at-mention state. The input is cleared even
                // when no message is returned, and a stored draft for this group is then removed
                // and the map saved again.
                BAMessage message = BAManager.getInstance().sendGroupBuilderMessage(atMentionManager, (BAGroup) chatTarget, text);
                etChatInput.setText("");
                if (message != null) {
                    messageAdapter.addMessage(message);
                    messageAdapter.notifyDataSetChanged();
                }
                // 若草稿箱中原来有此会话的消息，则发送后删除草稿箱中的消息
                if (!TextUtils.isEmpty(drafts.get(chatTarget.getID()))) {
                    drafts.remove(chatTarget.getID());
                    ToastUtil.saveDrafts(ToastUtil.toJson(drafts));
                }
            }
        });
        rightFunView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BAChatToGroupActivity.this, BAChatToGroupSettingsActivity.class);
                i.putExtra("contactID", chatTarget.getID());
                // Request code 108 marks the result from the settings screen.
                startActivityForResult(i, 108);
            }
        });
        messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Every change to the adapter, from any branch, scrolls the list to its last row; the
        // scroll is passed through runOnUiThread.
        messageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                BAChatToGroupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setSelection(messageAdapter.getCount() - 1);
                    }
                });
            }
        });
    }

    private Handler handler2 = new Handler();

    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            messageListView.setSelection(messageAdapter.getCount() - 1);
        }
    };

    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which would throw IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    private void registerGroupReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.GMsgReceived");
            filter.addAction("com.bellelin.im.onGMsgSendOK");
            filter.addAction("com.bellelin.im.onGMsgSendFailed");
            filter.addAction("com.bellelin.im.onDeleteGroup");
            filter.addAction("com.bellelin.im.onExitGroup");
            filter.addAction("com.bellelin.im.onExitedGroup");
            filter.addAction("com.bellelin.im.clearMsgHistory");
            filter.addAction("com.bellelin.im.onGroupAddMembers");
            filter.addAction("com.bellelin.im.onGroupChangeManagers");
            filter.addAction("com.bellelin.im.onGroupChangeOwner");
            filter.addAction("com.bellelin.im.onGroupRemoveMembers");
            filter.addAction("com.bellelin.im.onGetGroupMembers");
            filter.addAction("com.bellelin.im.OnRevoke");
            filter.addAction("com.bellelin.im.OnRevokeNotice");
            filter.addAction("com.bellelin.im.onCollectOK");
            filter.addAction("com.bellelin.im.onCollectFailed");
            filter.addAction("com.bellelin.im.OnSetGroupNickName");
            filter.addAction("com.bellelin.im.onUserInfosChanged");
            // From API 33 the receiver is registered as not exported, so broadcasts sent by other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(groupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(groupReceiver, filter);
            }
            receiverRegistered = true;
        }
    }

    private void unregisterGroupReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(groupReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate finished early, because registration never happened then.
        unregisterGroupReceiver();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Runs only when exactly one character was inserted, which then sits at index start;
        // pasting "@" inside longer text opens nothing.
        if (count == 1) {
            char current = s.charAt(start);
            // Both the ASCII and the full-width at-sign open the member picker, and only when
            // atPickerEnabled is set.
            if (current == '@' || current == '\uff20') {
                if (atPickerEnabled) {
                    Intent i = new Intent(this, BAGroupMembersActivity.class);
                    i.putExtra("contactID", chatTarget.getID());
                    // selectMode 1 and request code 106 mark the at-mention pick.
                    i.putExtra("selectMode", 1);
                    startActivityForResult(i, 106);
                }
            }

            // '#' opens the company member picker with request code 112, whatever atPickerEnabled
            // is.
            if (current == '#') {
                Intent i = new Intent(this, BACompanyMembersActivity.class);
                startActivityForResult(i, 112);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }
}
