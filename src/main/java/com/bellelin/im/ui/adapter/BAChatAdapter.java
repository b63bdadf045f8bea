/*
 * Drives a ListView chat history: messages are kept in display order in msgList and indexed by id
 * in msgMap, and each row is inflated from a left or right layout chosen by the message direction.
 * Binding reads sender data, attachments and send status from DatabaseManager. It caches the
 * attachments for each message id, and caches one BAChatMsgContentLayout per message id in an
 * LruCache, so content views are built once and bound again into recycled containers. Multi-select
 * mode (selecteMode 2) shows a selector on each row and collects picked messages into selecteMsgs.
 * Outgoing messages show unread, failed or sending state, and a failed message can be resent from
 * a dialog.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.basdk.download.upload.UploadManager;
import com.bellelin.basdk.util.SdkLogger;
import com.bellelin.im.R;
import com.bellelin.im.component.BAChatMsgContentLayout;
import com.bellelin.im.data.BANoticeMsg;
import com.bellelin.im.ui.view.BABaseChatActivity;
import com.bellelin.im.ui.view.BAUserDetailActivity;
import com.bellelin.im.ui.viewholder.BAChatMsgHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.BAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BAChatAdapter extends BaseAdapter {

	private static final String TAG = "BAChatAdapter";
	private Context context;

	private LinkedList<BAMessage> msgList;
	/* 类：BAChatMsgContentLayout > views */
	private LruCache<String, BAChatMsgContentLayout> msgAttachViewMap;
	/**
	 * Attachment lists for each message id, filled from the database on first bind and not
	 * refreshed afterwards in this class.
	 */
	private Map<String, List<BAAttach>> msgAttachMap;
	private Map<String, BAMessage> msgMap;
	/**
	 * Every attachment seen while binding, keyed by attachment id.
	 */
	private Map<String, BAAttach> attachMap;
	/* 当前选中消息集 */
	private List<BAMessage> selecteMsgs;
	/* 消息撤回标识 */
	private String revokeMsgId;

	/* 用户昵称 */
	private Map<String, String> userNickMap = new HashMap<String, String>();
	/* 收藏数据 */
	private BACollect collect;
	/* 接口：MoreClickListener */
	private ModeListener moreClickListener;

	// 0:正常模式;2:多选模式
	private int selecteMode = 0;


	public BAChatAdapter(Context context) {
		this.context = context;
		this.msgList = new LinkedList<BAMessage>();
		this.attachMap = new HashMap<String, BAAttach>();
		this.msgAttachMap = new HashMap<String, List<BAAttach>>();
		this.msgMap = new HashMap<String, BAMessage>();
		// maxMemory is in bytes, so this is the heap limit in KB. No sizeOf is given to this
		// LruCache, so each entry counts as 1 and the limit is an entry count: a 256 MB heap gives
		// 262144 / 12 = 21845 layouts.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 12;
		this.msgAttachViewMap = new LruCache<String, BAChatMsgContentLayout>(cacheSize);
		selecteMsgs = new ArrayList<BAMessage>();
	}

	public void setModeListener(ModeListener mClickListener) {
		moreClickListener = mClickListener;
	}

	public String getSessionId() {
		// Returns revokeMsgId as stored by setSessionId.
		return revokeMsgId;
	}

	public void setSessionId(String msgId) {
		revokeMsgId = msgId;
	}


	/**
	 * Appends only messages whose ids are not known yet, then rebuilds msgMap from the whole list.
	 * A null argument clears both the list and msgMap.
	 */
	public void setMessages(List<BAMessage> msgList) {
		if (msgList == null) {
			this.msgList.clear();
			msgMap.clear();
		} else {
			List<BAMessage> tempList = new ArrayList<BAMessage>();
			for (BAMessage msg2 : msgList) {
				// Only ids already in msgMap are skipped, and msgMap is not updated inside this
				// loop, so two incoming messages that share a new id are both appended.
				if (!msgMap.containsKey(msg2.getId())) {
					tempList.add(msg2);
				}
			}
			// New messages go to the end and no notifyDataSetChanged is issued, so callers refresh
			// the list themselves.
			this.msgList.addAll(tempList);
			msgMap.clear();
			for (BAMessage msg2 : this.msgList) {
				msgMap.put(msg2.getId(), msg2);
			}
		}
	}

	//设置收藏数据
	public void setCollect(BACollect collect) {
		this.collect = collect;
	}

	//获取收藏数据
	public BACollect getCollect() {
		return collect;
	}

	//设置消息模式
	public void setMode(int selecteMode) {
		// Only stores the mode and informs the listener; rows change on the next
		// notifyDataSetChanged.
		this.selecteMode = selecteMode;
		// 更新多选按钮
		if (moreClickListener != null) {
			moreClickListener.onModeChanged(this.selecteMode);
		}
	}

	//获取选中消息
	public List<BAMessage> getSelectedMessages() {
		// Returns the live list, so selector clicks show up through the caller's reference.
		return selecteMsgs;
	}

	//进入模式并选中该消息
	public void setModeAndSelect(int mode, BAMessage msg) {
		// The message is added before setMode, so the listener already sees it as selected.
		selecteMsgs.add(msg);
		setMode(mode);
	}

	//清空选中消息
	public void clearSelection() {
		selecteMsgs.clear();
	}

	//判断消息是否为空
	public boolean isEmptyMsgList() {
		return this.getCount() == 0;
	}

	//设置昵称信息
	public void setNicknames(Map<String, String> nickMap) {
		userNickMap = nickMap;

		notifyDataSetChanged();
	}

	//获得当前msgId的BAMessage对象
	public BAMessage getMessageById(String msgId) {
		return msgMap.get(msgId);
	}

	//添加消息到列表
	public void addMessage(BAMessage msg) {
		// Appends without an id check and without a notify.
		msgList.add(msg);
		msgMap.put(msg.getId(), msg);
	}

	//刷新消息列表
	public void prependMessages(List<BAMessage> msgs) {
		if (msgs != null && msgs.size() != 0) {
			// Inserting at index 0 from last to first keeps the incoming order: prepending [a, b]
			// to [x] gives [b, x] and then [a, b, x].
			for (int i = msgs.size() - 1; i >= 0; i--) {
				msgList.add(0, msgs.get(i));
			}
			// Puts every message again and overwrites ids already present; duplicates are not
			// filtered out of msgList.
			for (BAMessage msg : msgList) {
				msgMap.put(msg.getId(), msg);
			}
			notifyDataSetChanged();
		}
	}

	//替换消息列表
	public void replaceWithNotice(String msgId, String content) {
		if (this.msgList != null && msgId != null) {
			for (int i = 0; i < this.msgList.size(); i++) {
				BAMessage message = this.msgList.get(i);
				// Ids match case-insensitively and every match is replaced. msgMap still maps the
				// id to the replaced message, and the caller must refresh the view.
				if (message.getId() != null && message.getId().equalsIgnoreCase(msgId)) {
					BANoticeMsg msg = new BANoticeMsg(content);
					msg.setId(msgId);
					msgList.set(i, msg);
				}
			}

		}
	}

	//删除消息列表
	public void removeMessages(List<BAMessage> msgList) {
		if (msgList != null) {
			for (BAMessage bAMessage : msgList) {
				// LinkedList.remove compares with equals and removes the first equal entry.
				this.msgList.remove(bAMessage);
				this.msgMap.remove(bAMessage.getId());
			}
			notifyDataSetChanged();
		}
	}

	//设置选中消息列表
	public void setSelecteMsg(List<BAMessage> msgs) {
		// The adapter keeps the given list itself, and later selector clicks add to it and remove
		// from it.
		selecteMsgs = msgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 : msgList.size();
	}

	@Override
	public BAMessage getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		BAMessage msg = getItem(position);
		// The direction is used directly as the view type, so it must lie in 0..1 to fit
		// getViewTypeCount; 0 picks the left layout and any other value picks the right one.
		return msg.getDirection();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		BAChatMsgHolder holder = null;
		if (convertView == null) {
			if (getItemViewType(pos) == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_item_left, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_item_right, null);
			}
			holder = BAChatMsgHolder.init(convertView);
			convertView.setTag(holder);
		} else {
			// ListView passes back only views of the same type, so the tagged holder matches the
			// layout chosen for this position.
			holder = (BAChatMsgHolder) convertView.getTag();
		}

		bindView(holder, pos);

		return convertView;
	}

	/**
	 * 显示
	 *
	 * @param holder
	 * @param pos
	 */
	private void bindView(final BAChatMsgHolder holder, final int pos) {
		if (holder == null) {
			return;
		}
		final BAMessage msg = getItem(pos);
		// Notice rows carry only text, so the bubble and the time are hidden.
		if (msg instanceof BANoticeMsg) {
			holder.noticeMsgContent.setText(((BANoticeMsg) msg).getContent());
			holder.noticeMsgContent.setVisibility(View.VISIBLE);
			holder.rlMsgAllInfo.setVisibility(View.GONE);
			holder.msgTime.setVisibility(View.GONE);

		} else {
			holder.msgTime.setVisibility(View.VISIBLE);
			holder.noticeMsgContent.setVisibility(View.GONE);
			holder.rlMsgAllInfo.setVisibility(View.VISIBLE);
			holder.msgContainer.setVisibility(View.VISIBLE);
			String id = msg.getFromID();
			/* 获取消息发送/接收者的User信息 */

			final BAUser user = DatabaseManager.getUser(context, id);
			// The visibility set here is restored at the top of this branch when the holder is
			// bound to another message.
			if (user == null) {
				SdkLogger.log(TAG,
						" msg from id = " + msg.getFromID() + " from name = " + msg.getFromName()
								+ "  but user not exist!!!"

				);
				// With no local user record, the row content is hidden.
				holder.rlMsgAllInfo.setVisibility(View.GONE);
				holder.msgTime.setVisibility(View.GONE);
				return;
			}
			// 签名标识
			if ((msg.getFlag() & 0x20000) != 0) {
				holder.msgFlag.setVisibility(View.VISIBLE);
				holder.msgFlag.setText(R.string.im_text_sign);
			} else {
				holder.msgFlag.setVisibility(View.GONE);
			}

			BAManager.getInstance().queryUser(user.getID());
			// Only incoming group messages show the sender name.
			if (getItemViewType(pos) == 0 && msg instanceof BAGroupMsg) {
				holder.msgUserName.setVisibility(View.VISIBLE);
			} else {
				holder.msgUserName.setVisibility(View.GONE);
			}
			AvatarLoader.getInstance().loadAvatar(context, user, holder.msgUserPhoto);

			holder.msgUserPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at click time with the captured position; only incoming rows open
					// the user detail screen, with the sender id as contactID.
					if (getItemViewType(pos) == 0) {
						Intent intent = new Intent(context, BAUserDetailActivity.class);
						intent.putExtra("contactID", user.getID());
						context.startActivity(intent);
					}
				}
			});

			// A non-empty nickname from userNickMap takes precedence over user.getName().
			String userName = userNickMap.get(user.getID());
			if (TextUtils.isEmpty(userName)) {
				userName = user.getName();
			}

			if (msg instanceof BAGroupMsg && msg.getDirection() == 0) {
				holder.msgUserPhoto.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {

						((BABaseChatActivity) context).insertAtUser(user);
						return true;
					}
				});

			}

			holder.msgUserName.setText(userName);
			/* 设置消息时间 */
			long lTime = msg.getDate(true);
			long offset = lTime;
			// The first row has no predecessor, so offset is its own timestamp and the time shows
			// whenever that exceeds 60000.
			if (pos != 0) {
				BAMessage lastMsg = getItem(pos - 1);
				offset = lTime - lastMsg.getDate(true);
			}
			// A gap of more than 60000 ms to the previous row shows the time: rows 90 s apart show
			// it, and rows 30 s apart get INVISIBLE, which keeps the space.
			if (offset > 60 * 1000) {
				String time = BADateUtil.showLongTimeToString(lTime);
				holder.msgTime.setText(time);
				holder.msgTime.setVisibility(View.VISIBLE);
			} else {
				holder.msgTime.setVisibility(View.INVISIBLE);
			}

			// try to get from map
			List<BAAttach> attachList = msgAttachMap.get(msg.getId());
			if (attachList == null) {
				// if not exists
				attachList = DatabaseManager.getAttachesByMsg(context, msg.getId());
				msgAttachMap.put(msg.getId(), attachList);
				// put all attach to attachMap
				for (BAAttach attach : attachList) {
					attachMap.put(attach.getId(), attach);
				}
			}

			// A cached content layout is bound again into the recycled container.
			// holder.msgContent is set to the layout bound for this message in both cases.
			BAChatMsgContentLayout attachLayout = msgAttachViewMap.get(msg.getId());
			if (attachLayout == null) {
				attachLayout = new BAChatMsgContentLayout(context, msg, getItemViewType(pos), this);
				attachLayout.createViews();
				// put into map
				msgAttachViewMap.put(msg.getId(), attachLayout);
			}
			// The holder points at the cached layout so the mode code below enables or disables
			// the views for this message.
			holder.msgContent = attachLayout;
			attachLayout.bindViews(holder.msgContainer);
			if (selecteMode == 2) {
				// 多选状态
				holder.msgSelector.setVisibility(View.VISIBLE);
				holder.msgUserPhoto.setEnabled(false);
				if (holder.msgContent != null) {
					holder.msgContent.setViewsEnabled(false);
				}
				// Each tap toggles this message in selecteMsgs and redraws all rows to update the
				// selector image.
				holder.msgSelector.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (selecteMsgs.contains(msg)) {
							selecteMsgs.remove(msg);
						} else {
							selecteMsgs.add(msg);
						}
						notifyDataSetChanged();
					}
				});

				if (selecteMsgs.contains(msg)) {
					holder.msgSelector.setImageResource(R.drawable.im_item_point_selected);
				} else {
					holder.msgSelector.setImageResource(R.drawable.im_item_point_unselected);
				}

			} else if (selecteMode == 0) {

				holder.msgSelector.setVisibility(View.GONE);
				holder.msgUserPhoto.setEnabled(true);
				if (holder.msgContent != null) {
					holder.msgContent.setViewsEnabled(true);
				}
			}
			// msgInfo is reset before the switch so a recycled row does not keep another message's
			// status text, icon or listener.
			holder.msgInfo.setVisibility(View.GONE);
			// Direction 1 is the outgoing side. The status is read from the database rather than
			// from msg, so a status written elsewhere is shown.
			if (msg.getDirection() == 1) {
				int status;
				if (msg instanceof BANormalMsg) {
					BANormalMsg nMsg = DatabaseManager.findNormalMsgById(context, msg.getId());
					status = nMsg.getStatus();
				} else {
					BAGroupMsg nMsg = DatabaseManager.getGroupMsg(context, msg.getId());
					status = nMsg.getStatus();
				}
				View.OnClickListener retransListener = null;
				holder.msgInfo.setOnClickListener(retransListener);
				holder.msgInfo.setCompoundDrawables(null, null, null, null);
				switch (status) {
					case 0:
						// 正常情况显示空
						holder.msgInfo.setVisibility(View.GONE);
						break;
					case 1:
						// 发给他人的单聊文本消息显示未读
						if (msg.getType() == 0 && msg instanceof BANormalMsg) {
							BANormalMsg normalMsg = (BANormalMsg) msg;
							// Messages addressed to the sender's own id never show unread.
							if (!normalMsg.getToID().equalsIgnoreCase(normalMsg.getFromID())) {
								holder.msgInfo.setText(R.string.im_text_not_read);
								holder.msgInfo.setVisibility(View.VISIBLE);
							}
						}
						break;
					case 2:
						// 发送失败则显示提示
						holder.msgInfo.setVisibility(View.VISIBLE);
						holder.msgInfo.setText("");
						Drawable retransDrawable = BAUtil.getBoundedDrawable(context, R.drawable.im_msg_send_failed);
						holder.msgInfo.setCompoundDrawables(retransDrawable, null, null, null);

						// 添加重发事件
						final List<BAAttach> attachs = attachList;
						retransListener = new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage(R.string.im_resend_this_message).setPositiveButton(
										R.string.im_text_re_send,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												holder.msgInfo.setVisibility(View.GONE);
												// Status 7 is the value the switch below shows as
												// the sending spinner.
												msg.setStatus(7);
												if (msg instanceof BANormalMsg) {
													DatabaseManager.updateNormalMsgStatus(context, msg.getId(),
															msg.getStatus());
												} else {
													DatabaseManager.updateGroupMsgStatus(context, msg.getId(),
															msg.getStatus());

												}
												// 重新发送附件
												boolean isSendImmediately = true;
												// Attachments of type 0, 2 or 3 are queued for
												// upload and the message is not resent here; with
												// none of them, the message is resent directly.
												for (BAAttach attach : attachs) {
													if (attach.getType() == 0
															|| attach.getType() == 2
															|| attach.getType() == 3) {
														isSendImmediately = false;
														UploadManager.getInstance().enqueue(attach, null);
														notifyDataSetChanged();
													}
												}

												// 不用传附件直接发送
												if (isSendImmediately) {
													if (msg instanceof BANormalMsg) {
														BAManager.getInstance().resendNormalMessage(msg.getId());
														BANormalMsg nMsg = DatabaseManager.findNormalMsgById(context,
																msg.getId());
														// Copies the status stored after the resend call
														// back onto msg before redrawing.
														msg.setStatus(nMsg.getStatus());
													} else {
														BAManager.getInstance().resendGroupMessage(msg.getId());
														BAGroupMsg gMsg = DatabaseManager.getGroupMsg(context,
																msg.getId());
														msg.setStatus(gMsg.getStatus());

													}
													notifyDataSetChanged();
												}
											}
										}).setNegativeButton(R.string.im_text_cancel, null).show();

							}
						};
						holder.msgInfo.setOnClickListener(retransListener);
						break;
					case 3:
						holder.msgInfo.setVisibility(View.GONE);
						break;
					case 7:
						// 正在发送显示旋转动画
						holder.msgInfo.setVisibility(View.VISIBLE);
						holder.msgInfo.setText("");
						AnimationDrawable animationDrawable = (AnimationDrawable) BAUtil.getBoundedDrawable(context,
								R.drawable.im_custom_progress_samll_dialog);
						holder.msgInfo.setCompoundDrawables(animationDrawable, null, null, null);
						// An AnimationDrawable does not run until start is called.
						animationDrawable.start();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 修改消息列表之调用接口
	 */
	public interface ModeListener {

		/**
		 * Called by setMode with the new mode value.
		 */
		void onModeChanged(int selecteMode);
	}
}
