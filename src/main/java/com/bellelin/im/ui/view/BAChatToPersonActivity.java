/*
 * Runs a one-to-one chat screen for the contact named by the contactID extra. onCreate looks up
 * that contact as chatTarget, builds the adapter and list, wires the listeners, registers the
 * broadcast receiver and then loads history, in that order because the listeners and every
 * receiver branch use messageAdapter and messageListView. Text is sent from the send button, while
 * picked files, photos and voice clips all end up in onShootResult, and each new message is added
 * to the adapter. The receiver keeps the shown list in step with send results, revokes, cleared
 * history, call ends and collect results. chatTarget may be null when the contact is missing from
 * the local database, and most paths check for that before using it.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARevokeMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.upload.UploadListener;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.adapter.BAChatAdapter;
import com.bellelin.im.ui.list.MessageLoader;
import com.bellelin.im.util.ResourceUtils;
import com.bellelin.im.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人聊天窗口
 */
public class BAChatToPersonActivity extends BABaseChatActivity {
	/**
	 * Taken from the launching intent's contactID extra. It is used to look up chatTarget and to
	 * choose which history query to run.
	 */
	private String contactId;
	/**
	 * Stops registerChatReceiver from registering the same receiver twice, and
	 * unregisterChatReceiver from unregistering one that was never registered.
	 */
	private boolean receiverRegistered = false;

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		// Dispatches on the intent action. Each branch that changes a message calls
		// notifyDataSetChanged, which also fires the observer set in initListeners and scrolls to
		// the last row.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.bellelin.im.msgReceived".equals(action)) {
				BANormalMsg message = DatabaseManager.findNormalMsgById(context,
						intent.getStringExtra("msgID"));
				// Only messages of this conversation are shown. A direction-0 message must come
				// from the chat target and a direction-1 message must be addressed to it; any
				// other message is ignored.
				if (message != null
						&& (((message.getDirection() == 0)
						&& message.getFromID()
						.equals(chatTarget.getID())) || ((message
						.getDirection() == 1)
						&& message.getToID().equals(
						chatTarget.getID())))) {

					BAManager.getInstance().saveMessage(message);
					updateTranscriptMode();
					//消息适配器添加消息
					messageAdapter.addMessage(message);
					//数据改变，提醒页面刷新
					messageAdapter.notifyDataSetChanged();
				}

			} else if ("com.bellelin.im.onMessageSendOK".equals(action)) {
				String messageId = intent.getStringExtra("msgID");
				long msgDate = intent.getLongExtra("msgDate", 0);
				BAMessage message = messageAdapter.getMessageById(messageId);
				if (message != null) {
					// getLongExtra returns 0 when msgDate is absent, and in that case the message
					// keeps its local date.
					if (msgDate != 0) {
						message.setDate(msgDate);
						messageAdapter.notifyDataSetChanged();
					}
				} else {
					//列表中没有该消息，从数据库中读取
					BANormalMsg normalMsg = DatabaseManager.findNormalMsgById(context, messageId);
					// A sent message that is not yet in the list is added only if it was addressed
					// to this contact and carries a nonzero date.
					if (normalMsg != null && normalMsg.getToID().equals(chatTarget.getID()) && msgDate != 0) {
						normalMsg.setDate(msgDate);
						//消息适配器添加消息
						messageAdapter.addMessage(normalMsg);
						//数据改变，提醒页面刷新
						messageAdapter.notifyDataSetChanged();
					}
				}
			} else if ("com.bellelin.im.onMessageSendFailed".equals(action)) {
				String messageId = intent.getStringExtra("msgID");
				BAMessage message = messageAdapter.getMessageById(messageId);
				if (message != null) {
					//消息发送失败
					message.setStatus(2);
					messageAdapter.notifyDataSetChanged();
				}
			} else if ("com.bellelin.im.onMessageSendAcked".equals(action)) {
				String messageId = intent.getStringExtra("msgID");
				BAMessage message = messageAdapter.getMessageById(messageId);
				if (message != null) {
					//消息已送达服务器
					message.setStatus(3);
					messageAdapter.notifyDataSetChanged();
				}
			} else if ("com.bellelin.im.clearMsgHistory".equals(action)) {
				//消息适配器设置消息列表
				messageAdapter.setMessages(null);
				//数据改变，提醒页面刷新
				messageAdapter.notifyDataSetChanged();
			} else if ("com.bellelin.im.onAVCallEnd".equals(action)) {
				// Reloads the whole list from the database instead of adding a single item.
				loadLocalHistory();
			} else if ("com.bellelin.im.onUserStatusChanged".equals(action)) {
				//用户在线状态改变，更新状态显示
				String userId = intent.getStringExtra("childID");
				// Refreshes the subtitle only when the status change concerns this contact.
				if (chatTarget != null && userId.equals(chatTarget.getID())) {
					showUserStatus();
				}
			} else if ("com.bellelin.im.OnRevoke".equals(action)) {
				String revokeErrCode = intent.getStringExtra("RevokeErrCode");
				if ("912".equals(revokeErrCode)) {
					//超时失败，提醒用户
					ToastUtil.showToast(context, context.getString(R.string.im_msg_revoke_overtime));
				} else {
					// The status defaults to 1 when the extra is missing, so only an explicit 0
					// replaces the row and deletes the message. The message is identified through
					// the adapter's session id, not through the intent.
					int revokeStatus = intent.getIntExtra("com.bellelin.im.RevokeStatus", 1);
					if (revokeStatus == 0) {
						//用内容替换该条消息
						messageAdapter.replaceWithNotice(messageAdapter.getSessionId(), getString(R.string.im_msg_revoke_self));
						//消息适配器数据变化，提醒页面刷新
						messageAdapter.notifyDataSetChanged();
						//根据sessionId删除消息
						DatabaseManager.deleteNormalMsg(context, messageAdapter.getSessionId());
						// The current user's id is passed as the sender, since this branch handles
						// a revoke of one's own message.
						deleteAttachments(messageAdapter.getSessionId(), AppConfig.getInstance().getUserId());
					}
				}
			} else if ("com.bellelin.im.OnRevokeNotice".equals(action)) {
				handleRevokeNotice(intent);
			} else if ("com.bellelin.im.onCollectOK".equals(action)) {
				// Uses the collect item the adapter remembered earlier. The server's collect id,
				// and its creation time turned into a string ("0" when absent), are set on it
				// before it is inserted into the database.
				BACollect collect = messageAdapter.getCollect();
				collect.setCollectId(intent.getStringExtra("collectID"));
				collect.setCreateDate(String.valueOf(intent.getLongExtra("collectCreatedate", 0)));
				DatabaseManager.insertCollect(context, collect);
				ToastUtil.showToast(context, getResources().getString(R.string.im_msg_collect_success));
			} else if ("com.bellelin.im.onCollectFailed".equals(action)) {
				ToastUtil.showToast(context, R.string.im_msg_collect_failed);
			}
		}
	};

	/**
	 * 处理消息撤销通知
	 *
	 * @param intent intent
	 */
	private void handleRevokeNotice(Intent intent) {
		// The revoke details arrive as a parcelable inside a bundle extra. A null revokeMsg leaves
		// the list and the database untouched.
		Bundle bundle = intent.getBundleExtra("com.bellelin.im.RevokeMsgId");
		BARevokeMsg revokeMsg = bundle.getParcelable("revoke");
		if (revokeMsg != null) {
			String userId = AppConfig.getInstance().getUserId();
			BAUser messageFromUser = DatabaseManager.getUser(context, revokeMsg.getFromID());
			// A sender missing from the local user table is shown without a name.
			String userName = messageFromUser != null ? messageFromUser.getName() : "";
			// The notice text depends on who revoked. The current user gets the self text; anyone
			// else's name, which may be empty, is put before the friend text.
			if (userId.equals(revokeMsg.getFromID())) {
				messageAdapter.replaceWithNotice(revokeMsg.getMsgId(), getString(R.string.im_msg_revoke_self));
			} else {
				messageAdapter.replaceWithNotice(revokeMsg.getMsgId(), userName + getString(R.string.im_msg_revoke_friend));
			}
			messageAdapter.notifyDataSetChanged();
			// The row is replaced in the adapter first. Then the stored message is deleted by
			// message id and its attachments by message id and sender id.
			DatabaseManager.deleteNormalMsg(context, revokeMsg.getMsgId());
			deleteAttachments(revokeMsg.getMsgId(), revokeMsg.getFromID());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contactId = getIntent().getStringExtra("contactID");
		//获取聊天的对方信息
		chatTarget = DatabaseManager.getUser(this, contactId);
		setFuncPanel(buildFuncIcons());
		loadSmileyPanels();//读取表情面板

		rightFunView1.setVisibility(View.VISIBLE);
		rightFunView1.setBackgroundResource(R.drawable.im_chat_title_user_info);
		if (chatTarget != null) {
			titleView.setText(chatTarget.getName());
			subTitleView.setVisibility(View.VISIBLE);
			// Chatting with one's own id turns this into the self-device chat. The settings
			// button, smiley and function buttons and the status subtitle are hidden, and the
			// title is replaced.
			if (contactId.equals(AppConfig.getInstance().getUserId())) {
				rightFunView1.setVisibility(View.GONE);
				ivSmileyBtn.setVisibility(View.GONE);
				ivInputFunBtn.setVisibility(View.GONE);
				subTitleView.setVisibility(View.GONE);
				titleView.setText(R.string.im_text_my_pc);
			}
		}

		//加载个人历史会话消息
		historyLoader = new MessageLoader(this);
		//适配器
		messageAdapter = new BAChatAdapter(this);
		//父类方法
		messageListView = (SwipeMenuListView) chatListView.getRefreshableView();
		messageListView.setAdapter(messageAdapter);

		//初始化监听
		initListeners();

		// Registered only after the adapter and list exist, because every receiver branch that
		// touches messages uses messageAdapter.
		registerChatReceiver();//注册广播

		//加载历史消息
		loadLocalHistory();

		//读取草稿
		if (chatTarget != null && !TextUtils.isEmpty(ToastUtil.getDraftsJson())) {
			// Drafts are a map keyed by contact id. This contact's draft is put back into the
			// input box after passing through smileyManager.toSpannable.
			drafts = ToastUtil.parseDrafts(ToastUtil.getDraftsJson());
			String draftContent = drafts.get(chatTarget.getID());
			if (!TextUtils.isEmpty(draftContent)) {
				etChatInput.setText((smileyManager.toSpannable(draftContent)));
			}
		}
	}

	/**
	 * Builds a string resource name from the prefix im_user_status_ and the value queryUser
	 * returns for the contact. For example, a value of 1 looks up im_user_status_1.
	 */
	private void showUserStatus() {
		if (chatTarget != null) {
			//更新聊天用户的在线状态显示
			subTitleView.setText(ResourceUtils.getStringByName(context, "im_user_status_" + BAManager.getInstance().queryUser(chatTarget.getID())));
		}
	}

	@Override
	protected void onResume() {
		// On each resume, asks the SDK to fetch just this one user, then refreshes the status
		// subtitle and redraws the list.
		super.onResume();

		//展示数据
		if (chatTarget != null) {
			List<String> userIds = new ArrayList<String>(1);
			userIds.add(chatTarget.getID());
			BAManager.getInstance().fetchUsers(userIds);
			//更新聊天用户的在线状态显示
			showUserStatus();
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();//重新装载数据
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		BAManager.getInstance().setOnlineStatus(null, false);
	}

	/**
	 * 装载本地历史消息
	 */
	@Override
	protected void loadLocalHistory() {
		// Uses the self-message query when the target is the current user. The personal query is
		// used otherwise, including when chatTarget is null. The loaded list replaces the
		// adapter's whole content, and any exception is printed and swallowed.
		try {
			if (chatTarget != null) {
				if (chatTarget.getID().equals(AppConfig.getInstance().getUserId())) {
					//获取与自己的会话消息
					historyLoader.loadSelfMessages(contactId);
					//获取消息内容
					historyLoader.refreshMessages();
				} else {
					//个人聊天记录的加载
					historyLoader.loadPersonalMessages(contactId);
					//更新消息内容
					historyLoader.refreshMessages();
				}
			} else {
				//个人聊天记录的加载
				historyLoader.loadPersonalMessages(contactId);
				//更新消息内容
				historyLoader.refreshMessages();
			}
			//更新数据适配器
			messageAdapter.setMessages(historyLoader.getMessages());
			//提醒页面数据刷新
			messageAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachmentPicked(String filePath) {
		super.onAttachmentPicked(filePath);
		if (checkCanSend()) {
			// A picked attachment goes through onPhotoTaken and is therefore sent as type 2, the
			// same as a photo.
			onPhotoTaken(filePath);
		}
	}

	@Override
	protected void onPhotoTaken(String photoPath) {
		super.onPhotoTaken(photoPath);
		if (checkCanSend()) {
			onShootResult(photoPath, 2);
		}
	}

	@Override
	protected void onShootResult(String filePath, int fileType) {
		//发送文件
		super.onShootResult(filePath, fileType);
		if (checkCanSend()) {
			if (TextUtils.isEmpty(filePath)) {
				ToastUtil.showToast(this, R.string.im_file_path_error);
			} else {
				//本地路径（非 file 开头）
				if (!filePath.startsWith("file")) {
					File file = new File(filePath);
					//判断文件是否存在
					if (file.exists()) {
						//获取附件大小上限（MB）
						long maxSizeMb = AppConfig.getInstance().getFileSendLimit();
						// A limit of -1 turns the check off. Otherwise the limit is in megabytes:
						// a limit of 10 rejects files larger than 10 * 1024 * 1024 = 10485760
						// bytes.
						if (maxSizeMb != -1 && file.length() > maxSizeMb * 1024 * 1024) {
							ToastUtil.showToast(this, R.string.im_file_size_bigger_than_limit);
							return;
						}
					} else {
						ToastUtil.showToast(this, R.string.im_file_path_error);
						return;
					}
				}
				//判断文件长度
				if (!filePath.startsWith("file") && new File(filePath).length() == 0) {
					ToastUtil.showToast(this, R.string.im_file_size_zero);
				} else {
					try {
						// sendAttach returns the message so it can be shown at once; the listener
						// reports how the upload turns out later.
						BAMessage message = UploadManager.getInstance().sendAttach(chatTarget, filePath, fileType, new UploadListener() {
							@Override
							public void onUploadProgress(BAAttach attachItem, int percents) {
								SdkLogger.debug("onUploading", "percent = " + percents + "%");
							}

							@Override
							// 文件上传成功
							public void onUploadSuccess(BAAttach attach) {
							}

							@Override
							// 文件上传失败
							public void onUploadFailed(BAAttach attachItem, int errorCode) {
								// Marks the message as failed in both the adapter and the
								// database. The redraw is posted through handler rather than done
								// directly in the callback.
								final BAMessage msg = messageAdapter.getMessageById(attachItem.getMsgId());
								if (msg != null) {
									//设置消息的发送状态
									msg.setStatus(2);
									//更新消息状态
									DatabaseManager.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
								}
								handler.post(new Runnable() {

									@Override
									public void run() {
										messageAdapter.notifyDataSetChanged();
									}
								});
							}
						});
						// fileType picks the subject text: 0 file, 1 folder, 2 image, 3 voice, 4
						// short video, 7 "[Custom]". Any other value leaves the subject unset.
						switch (fileType) {
							case 0:
								//设置消息的内容标题
								message.setSubject(getString(R.string.im_text_file));
								break;
							case 1:
								//设置消息的内容标题
								message.setSubject(getString(R.string.im_text_folder));
								break;
							case 2:
								//设置消息的内容标题
								message.setSubject(getString(R.string.im_text_image));
								break;
							case 3:
								//设置消息的内容标题
								message.setSubject(getString(R.string.im_text_voice));
								break;
							case 4:
								//设置消息的内容标题
								message.setSubject(getString(R.string.im_text_tiny_video));
								break;
							case 7:
								message.setSubject("[Custom]");
								break;
						}
						//保存消息到缓存中
						BAManager.getInstance().saveMessage(message);
						//数据适配器添加消息
						messageAdapter.addMessage(message);
						//提醒页面数据刷新
						messageAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onVoiceRecorded(String filePath) {
		super.onVoiceRecorded(filePath);
		if (checkCanSend()) {
			// Voice clips are sent as type 3 through the same path as other files.
			onShootResult(filePath, 3);
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		//发送文字消息监听
		btnChatSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//步骤1：检查聊天的个人是否存在
				if (chatTarget != null) {
					//步骤2：检查当前是否可以发送
					if (checkCanSend()) {
						//步骤3：获取输入的文字内容
						String content = etChatInput.getText().toString();//获取要发送的文字消息
						// The first function label, wrapped in brackets, is passed to
						// sendNormalMessage together with the text.
						String[] functionNames = getResources().getStringArray(R.array.im_chat_function_item_info);
						//步骤4：调用发送文字消息接口发送消息.
						BAMessage message = BAManager.getInstance().sendNormalMessage(content,
								(BAUser) chatTarget, signMode,
								"[" + functionNames[0] + "]");
						// The input is cleared even when sendNormalMessage returns null.
						etChatInput.setText("");//清空输入内容

						if (message != null) {
							//数据适配器添加消息
							messageAdapter.addMessage(message);
							//通知消息数据刷新
							messageAdapter.notifyDataSetChanged();
						}
						// After a send, this contact's draft is removed and the draft map is saved
						// back as JSON, so the sent text is not restored the next time the screen
						// opens.
						if (!TextUtils.isEmpty(drafts.get(chatTarget.getID()))) {
							drafts.remove(chatTarget.getID());
							ToastUtil.saveDrafts(ToastUtil.toJson(drafts));
						}
					}
				}
			}
		});

		//显示设置列表
		rightFunView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chatTarget != null) {
					Intent intent = new Intent(BAChatToPersonActivity.this, BAChatToPersonSettingActivity.class);
					intent.putExtra("contactID", chatTarget.getID());
					// onActivityResult checks request code 1001. BAChatToPersonSettingActivity
					// returns RESULT_OK after it opens a new group chat, and this screen then
					// closes.
					startActivityForResult(intent, 1001);//更新聊天的设置选项
				}
			}
		});

		/**
		 * 设置ListView的滚动监听事件
		 */
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// Fires on every notifyDataSetChanged and selects the last row. For example, with 5
		// messages it selects index 4.
		messageAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				/*当消息列表发生改变的时候
				 * 执行该方法
				 */
				runOnUiThread(new Runnable() {//更新到主线程
					@Override
					public void run() {
						//保持滚动条在最后一条消息保持可见
						messageListView.setSelection(messageAdapter.getCount() - 1);
					}
				});
			}
		});

	}

	//注册广播
	private void registerChatReceiver() {
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.bellelin.im.msgReceived");
			intentFilter.addAction("com.bellelin.im.onMessageSendOK");
			intentFilter.addAction("com.bellelin.im.onMessageSendAcked");
			intentFilter.addAction("com.bellelin.im.clearMsgHistory");
			intentFilter.addAction("com.bellelin.im.onUserStatusChanged");
			intentFilter.addAction("com.bellelin.im.onAVCallEnd");
			intentFilter.addAction("com.bellelin.im.OnRevoke");
			intentFilter.addAction("com.bellelin.im.OnRevokeNotice");
			intentFilter.addAction("com.bellelin.im.onCollectOK");
			intentFilter.addAction("com.bellelin.im.onMessageSendFailed");
			intentFilter.addAction("com.bellelin.im.onCollectFailed");
			// From Android 13 (TIRAMISU), the receiver is registered with RECEIVER_NOT_EXPORTED,
			// so broadcasts from other apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, intentFilter);
			}
			receiverRegistered = true;
		}
	}

	//注销广播
	private void unregisterChatReceiver() {
		if (receiverRegistered) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration done in onCreate.
		unregisterChatReceiver();
	}

	private Handler handler3 = new Handler();
	private Runnable scrollToBottomTask = new Runnable() {
		@Override
		public void run() {
			messageListView.setSelection(messageAdapter.getCount() - 1);
		}
	};
}
