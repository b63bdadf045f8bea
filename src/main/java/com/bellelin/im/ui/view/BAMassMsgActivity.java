/*
 * Shows one broadcast message read-only in the chat list inherited from the base chat screen. A
 * reply bar and a button that lists the message's recipients take the place of the input area.
 * onCreate loads the message whose id arrives in the "msgID" extra, wraps it in a one-item list
 * for the chat adapter, and wires the title-bar, reply and delete controls. The inherited chatMode
 * field switches between two layouts: mode 2 (multi-select, entered through the adapter's
 * listener) shows the delete bar, and resetMode restores mode 0. A receiver for collect results is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.bellelin.im.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息的展示界面;
 * 与聊天界面的区别主要是：
 * （1）不需要输入框
 * （2）需要回复群发消息以及查看群发成员
 */
public class BAMassMsgActivity extends BABaseChatActivity {

    /** 群发消息列表 */
    private List<BAMessage> messages;
    /** 当前显示的群发消息 */
    private BANormalMsg message;
    /** 保存当前账号的ID*/
    private String myId;
    /**
     * The pull-to-refresh widget's inner list, kept so the chat adapter can be attached to it
     * directly.
     */
    protected com.baoyz.swipemenulistview.SwipeMenuListView listView;
    private BAChatAdapter adapter;
    /**
     * The activity itself, kept for building the delete popup and for resource lookups in
     * showDeleteMenu.
     */
    private Context context;
    /** 收藏广播接收器是否已注册 */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        messages = new ArrayList<>();
        // The list screen passes the message id under this key.
        String id = getIntent().getStringExtra("msgID");

        // A null result ends the screen, and everything below runs only when the message was
        // found. After a failed lookup, adapter, myId and the listeners stay unset and the
        // receiver is never registered.
        message = DatabaseManager.findNormalMsgByIdTypeOneOrFive(this,id);
        if (message == null) {
            finish();
        }else {
            messages.add(message);
            myId = AppConfig.getInstance().getUserId();


            // The title shows the sender name of the single listed message.
            titleView.setText(messages.get(0).getFromName());

            adapter = new BAChatAdapter(this);
            adapter.setMessages(messages);

            // The adapter goes on the list inside the pull-to-refresh wrapper, not on the wrapper
            // itself.
            listView = (com.baoyz.swipemenulistview.SwipeMenuListView) chatListView.getRefreshableView();
            listView.setAdapter(adapter);


            // The right title-bar button opens the recipient list; its listener is set further
            // down.
            rightFunView1.setVisibility(View.VISIBLE);
            rightFunView1.setBackgroundResource(R.drawable.im_mass_rightfun_bitmap);

            // 收到的消息且状态不为5时交给管理器处理
            if (message.getDirection() == 0 &&
                    message.getStatus() != 5) {
                // Only an incoming message (direction 0) whose status is not 5 is handed to the
                // manager. Outgoing messages and those already at status 5 are not passed on.
                BAManager.getInstance().saveMessage(message);
            }
            // The input and feature bars are hidden so the message cannot be answered inline, and
            // the reply bar is shown instead.
            rlChatFea.setVisibility(View.GONE);
            rlChatBottom.setVisibility(View.GONE);
            llMassMsgReply.setVisibility(View.VISIBLE);

            llMassMsgReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A broadcast sent by the current account cannot be replied to; a toast is
                    // shown and nothing opens.
                    if (myId.equals(message.getFromID())) {
                        ToastUtil.show(BAMassMsgActivity.this,
                                R.string.im_can_not_chat_to_self);
                        return;
                    }
                    // A reply goes through the sender's detail screen. CLEAR_TOP closes any
                    // activities above an existing instance of that screen in the task.
                    Intent intent = new Intent(BAMassMsgActivity.this, BAUserDetailActivity.class);
                    intent.putExtra("contactID", message.getFromID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            rightFunView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BAMassMsgActivity.this,
                            BAMassMsgMembersActivity.class);
                    // The member ids travel as one string; the members screen splits it on commas.
                    intent.putExtra("msgMembers", message.getMemberIds());
                    startActivity(intent);
                }
            });

            // 进入多选删除模式时切换界面
            adapter.setModeListener(new BAChatAdapter.ModeListener() {
                @Override
                public void onModeChanged(int mode) {
                    // Only entering mode 2 is handled here. Leaving it is done by leaveSelectMode
                    // or by a confirmed delete.
                    if (mode == 2) {
                        chatMode = 2;
                        leftFunView.setVisibility(View.GONE);
                        rightFunView1.setVisibility(View.GONE);
                        rlChatBottom.setVisibility(View.GONE);
                        llMassMsgReply.setVisibility(View.GONE);
                        rlChatFea.setVisibility(View.VISIBLE);
                        tvDeleteMsg.setVisibility(View.VISIBLE);

                        // While selecting, the back button reads Cancel. Its listener below checks
                        // chatMode to choose between leaving selection and going back.
                        backView.setText(R.string.im_text_cancel);
                    }
                }
            });
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMode == 2) {
                        leaveSelectMode();
                    } else {
                        onBackPressed();
                    }
                }
            });
            tvDeleteMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMode == 2) {
                        // The popup opens only when at least one message is selected; with an
                        // empty selection the tap does nothing.
                        if (adapter.getSelectedMessages() != null && adapter.getSelectedMessages().size() > 0) {
                            showDeleteMenu(adapter.getSelectedMessages());
                        }
                    }
                }
            });
            // Registration happens only on the path where the message was found. This is why
            // unregistering checks the flag.
            registerCollectReceiver();
        }
    }

    /**
     * Restores the mode 0 layout: title-bar buttons and reply bar visible, input, feature and
     * delete bars hidden. It does not touch the adapter, so callers also set the adapter's mode
     * themselves.
     */
    private void resetMode() {
        chatMode = 0;
        leftFunView.setVisibility(View.VISIBLE);
        rightFunView1.setVisibility(View.VISIBLE);
        rlChatBottom.setVisibility(View.GONE);
        tvDeleteMsg.setVisibility(View.GONE);
        llMassMsgReply.setVisibility(View.VISIBLE);
        rlChatFea.setVisibility(View.GONE);

        backView.setText(R.string.im_titlebar_left_back);
    }

    /**
     * Leaves multi-select mode: clears the selection, restores the mode 0 layout and redraws the
     * list in that mode.
     */
    private void leaveSelectMode() {
        adapter.clearSelection();
        resetMode();
        adapter.setMode(chatMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showDeleteMenu(final List<BAMessage> selected) {
        // The popup has three rows: a heading, the delete action and cancel.
        PopupMenu popupMenu = new PopupMenu(context);
        View vPopup = popupMenu.inflate(R.layout.im_popup_menu_two_select_item);
        TextView deleteTitle = (TextView) vPopup.findViewById(R.id.tv_operation_item1);
        deleteTitle.setTextSize(16);
        TextView deleteOK = (TextView) vPopup.findViewById(R.id.tv_operation_item2);
        deleteOK.setTextSize(18);
        TextView cancelMenu = (TextView) vPopup.findViewById(R.id.tv_cancel_item);
        cancelMenu.setTextSize(18);


        // The first row is shown as a heading in the disabled colour and has no click listener;
        // only the second row deletes.
        deleteTitle.setText(R.string.im_text_msg_delete);
        deleteTitle.setTextColor(context.getResources().getColor(R.color.colorPopupItemDisable));
        deleteOK.setText(R.string.im_text_delete);
        deleteOK.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        cancelMenu.setText(R.string.im_text_cancel);
        cancelMenu.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));

        deleteOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to mode 0 first, then passes the selected messages to the manager's
                // saveMessages and removes them from the adapter's list.
                resetMode();
                adapter.setMode(chatMode);
                BAManager.getInstance().saveMessages(selected);
                adapter.removeMessages(selected);
                popupMenu.dismiss();
            }
        });
        cancelMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves multi-select mode, as back does, before closing the popup.
                leaveSelectMode();
                popupMenu.dismiss();
            }
        });
        // The stored context is this activity, so the cast holds.
        popupMenu.show((Activity) context);
    }

    /**
     * Shows a toast for the collect success and failure actions; any other action is ignored.
     */
    private BroadcastReceiver collectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.bellelin.im.onCollectOK".equals(intent.getAction())) {
                ToastUtil.show(context, getResources().getString(R.string.im_msg_collect_success));
            } else if ("com.bellelin.im.onCollectFailed".equals(intent.getAction())) {
                ToastUtil.show(context, R.string.im_msg_collect_failed);
            }
        }
    };

    /**
     * 注册收藏的广播接收器
     */
    private void registerCollectReceiver() {
        // The flag keeps the receiver from being registered twice and records whether
        // unregistering is needed.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bellelin.im.onCollectOK");
            filter.addAction("com.bellelin.im.onCollectFailed");
            registerReceiver(collectReceiver, filter);
            receiverRegistered = true;
        }
    }
    private void unregisterCollectReceiver() {
        // When onCreate finished early, the receiver was never registered. Skipping the call then
        // avoids the IllegalArgumentException that unregisterReceiver throws for an unknown
        // receiver.
        if (receiverRegistered) {
            unregisterReceiver(collectReceiver);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCollectReceiver();
    }
}
