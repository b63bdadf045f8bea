/*
 * Shows the settings page for a one-to-one chat: contact details, a message-history web page,
 * creating a discussion group, pinning the conversation, a do-not-disturb row and clearing
 * history. Creating a group takes three steps. onClick opens the contact picker with request code
 * 1, onActivityResult builds the member list and asks the SDK to create the group, and the
 * receiver remembers the group id from OnCreateGroupOK. On the matching OnFetchGroupInfo it opens
 * the group chat and finishes with RESULT_OK. contact and recent are read from the database in
 * onCreate using the contactID extra, before any row is set up.
 */
package com.bellelin.im.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.ui.holder.ItemViewHolder;
import com.bellelin.im.ui.holder.UserInfoHolder;
import com.bellelin.im.ui.widget.PopupMenu;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BAChatToPersonSettingActivity extends BABaseActivity implements
		View.OnClickListener {

	private BAUser contact;// 聊天用户
	private PopupMenu popupMenu;
	private ImageView disturbSwitch, topSwitch;
	/**
	 * The type-1 recent record for this contact. It may stay null until the pin switch creates
	 * one, and a nonzero last time means the conversation is pinned.
	 */
	private BARecent recent;// 最近聊天的用户
	/**
	 * Set by OnCreateGroupOK and compared with the id in OnFetchGroupInfo.
	 */
	private String groupingId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//若选择了联系人回调
		if (resultCode == RESULT_OK && requestCode == 1) {
			//显示样式为带转圈的进度条
			getLoadingDialog().show();
			//获取信息内容
			String resultMemberId = intent
					.getStringExtra("selectResult");
			final List<String> memberList = new ArrayList<String>();
			// selectResult is split on commas, then the current user is inserted at index 0 and
			// the contact at index 1 if they are missing. For example, "b,c" becomes [me, b, c]
			// and then [me, contact, b, c].
			memberList.addAll(Arrays.asList(resultMemberId.split(",")));
			//获取当前用户id
			final String userId = AppConfig.getInstance().getUserId();
			//如果列表中没有自己，则添加到索引位置为 0的位置
			if (!memberList.contains(userId)) {
				memberList.add(0, userId);
			}
			//自己和聊天对象Id
			if (!memberList.contains(contact.getID())) {
				memberList.add(1, contact.getID());
			}
			//创建一个分组会话
			BAManager.getInstance().createDefaultGroup(memberList);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_chat_to_person_setting);
		initTitleBar(findViewById(R.id.view_chat_setting_title));
		titleView.setText(R.string.im_chat_settings);

		String chatterId = getIntent().getStringExtra("contactID");
		contact = DatabaseManager.getUser(this, chatterId);// 获取聊天用户信息
		recent = DatabaseManager.getRecent(this, chatterId,
				1);// 获取最近联系人的信息
		initSettingItems();
		// The loading dialog shown in onActivityResult is dismissed only when the matching group
		// info arrives through these actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bellelin.im.OnCreateGroupOK");
		filter.addAction("com.bellelin.im.OnFetchGroupInfo");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			super.registerReceiver(receiver, filter);
		}
	}

	//接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//当新建一个分组完成时
			if ("com.bellelin.im.OnCreateGroupOK".equals(action)) {
				// Only remembered here; the group chat opens once the group's info has been
				// fetched.
				groupingId = intent.getStringExtra("groupingID");
			} else if ("com.bellelin.im.OnFetchGroupInfo".equals(action)) {
				//更新群聊成员
				String groupingId = intent.getStringExtra("groupingID");
				// An empty groupingID is ignored; only the remembered group id opens the group
				// chat.
				if (!TextUtils.isEmpty(groupingId) && groupingId.equals(BAChatToPersonSettingActivity.this.groupingId)) {
					//隐藏进度条
					getLoadingDialog().dismiss();
					//跳转到群聊界面
					Intent gintent = new Intent(BAChatToPersonSettingActivity.this, BAChatToGroupActivity.class);
					gintent.putExtra("contactID", groupingId);
					gintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(gintent);

					// RESULT_OK makes BAChatToPersonActivity, which started this page with request
					// 1001, finish as well.
					BAChatToPersonSettingActivity.this.setResult(RESULT_OK);
					finish();
				}
			}
		}
	};

	/**
	 * Most rows send their clicks to onClick. The pin row handles clicks on its switch icon
	 * itself.
	 */
	private void initSettingItems() {
		setupUserInfoItem();
		setupMsgHistoryItem();
		setupCreateDiscussItem();
		setupRecentTopItem();
		setupMsgDisturbItem();
		setupClearHistoryItem();

		initClearHistoryPopup();
	}

	//初始化清除聊天记录的弹出菜单
	private void initClearHistoryPopup() {
		// The first text is a greyed-out prompt, the second confirms the deletion and the third
		// cancels.
		popupMenu = new PopupMenu(this);
		View menuView = popupMenu
				.inflate(R.layout.im_popup_menu_two_select_item);
		TextView contentView = (TextView) menuView
				.findViewById(R.id.tv_operation_item1);
		TextView deleteView = (TextView) menuView
				.findViewById(R.id.tv_operation_item2);
		TextView cancelView = (TextView) menuView
				.findViewById(R.id.tv_cancel_item);
		contentView.setText(R.string.im_msg_history_clear_confirm);
		contentView.setTextColor(getResources().getColor(
				R.color.colorPopupItemDisable));
		deleteView.setText(R.string.im_clear_confirm_text);
		deleteView.setTextColor(getResources().getColor(
				R.color.colorPopupItemConfirm));
		cancelView.setText(R.string.im_text_cancel);
		cancelView.setTextColor(getResources().getColor(
				R.color.colorPopupItemEnable));
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隱藏彈出菜單
				popupMenu.dismiss();
				//获取當前用户id
				String myId = AppConfig.getInstance().getUserId();
				//显示样式为带转圈的进度条
				getLoadingDialog().show();
				//刪除自己和对方的聊天記錄
				DatabaseManager.deleteChatBetween(BAChatToPersonSettingActivity.this,
						myId, contact.getID());
				//隐藏进度条
				getLoadingDialog().dismiss();
				//提醒刪除成功
				ToastUtil.showToast(BAChatToPersonSettingActivity.this,
						R.string.im_clear_success);
				//發送广播（制定的intent（清除聊天记录））
				Intent intent = new Intent("com.bellelin.im.clearMsgHistory");
				// The deletion runs on the click thread between showing and dismissing the loading
				// dialog. The clearMsgHistory broadcast then makes an open BAChatToPersonActivity
				// empty its list.
				sendBroadcast(intent);
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});
	}

	private void setupClearHistoryItem() {
		ItemViewHolder clearHistoryItem = new ItemViewHolder(
				findViewById(R.id.view_clear_msg_history));
		clearHistoryItem.icon.setVisibility(View.GONE);
		clearHistoryItem.name.setText(R.string.im_clear_msg_history);
		clearHistoryItem.itemView.setOnClickListener(this);
	}

	private void setupMsgDisturbItem() {
		ItemViewHolder disturbItem = new ItemViewHolder(
				findViewById(R.id.view_msg_disturb));
		disturbSwitch = disturbItem.icon;
		//消息免打扰开关
		disturbSwitch.setImageResource(R.drawable.im_switcher_close);
		disturbItem.name.setText(R.string.im_msg_don_not_disturb);
		disturbItem.itemView.setOnClickListener(this);
	}

	private void setupRecentTopItem() {
		//聊天置顶
		ItemViewHolder recentTopItem = new ItemViewHolder(
				findViewById(R.id.view_recent_top));
		topSwitch = recentTopItem.icon;
		topSwitch.setVisibility(View.VISIBLE);
		updateTopSwitch();
		recentTopItem.name.setText(R.string.im_top_this_conversion);
		topSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On first use, creates a type-1 recent record for this contact. Each toggle sets
				// the last time to now to pin, or back to 0 to unpin, then redraws the switch and
				// stores the record.
				if (recent == null) {
					recent = new BARecent();
					recent.setContactId(contact.getID());
					recent.setType(1);
				}
				recent.setLastTime(recent.getLastTime() == 0 ? System
						.currentTimeMillis() : 0);
				updateTopSwitch();
				DatabaseManager.toggleRecentTop(BAChatToPersonSettingActivity.this,
						recent);
			}
		});
	}

	private void setupCreateDiscussItem() {
		ItemViewHolder createDiscussItem = new ItemViewHolder(
				findViewById(R.id.view_create_discuss));
		createDiscussItem.icon.setVisibility(View.GONE);
		createDiscussItem.name.setText(R.string.im_create_discussion);
		createDiscussItem.itemView.setOnClickListener(this);
	}

	private void setupUserInfoItem() {
		UserInfoHolder userInfoItem = new UserInfoHolder(
				findViewById(R.id.view_chat_setting_user_infos));
		AvatarLoader.getInstance().loadAvatar(this, contact, userInfoItem.photo);
		userInfoItem.name.setText(contact.getName());
		userInfoItem.subname.setText(contact.getSubtitle());
		userInfoItem.itemView.setOnClickListener(this);
	}

	private void setupMsgHistoryItem() {
		ItemViewHolder msgHistoryItem = new ItemViewHolder(
				findViewById(R.id.view_msg_history));
		msgHistoryItem.icon.setVisibility(View.GONE);
		msgHistoryItem.name.setText(R.string.im_view_msg_history);
		msgHistoryItem.itemView.setOnClickListener(this);
	}

	private void updateTopSwitch() {
		// A missing record or a last time of 0 shows the switch as off.
		if (recent == null || recent.getLastTime() == 0) {
			topSwitch.setImageResource(R.drawable.im_switcher_close);
		} else {
			topSwitch.setImageResource(R.drawable.im_switcher_open);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_chat_setting_user_infos:
				//跳出个人基本信息的用户详情界面
				Intent detailIntent = new Intent(this, BAUserDetailActivity.class);
				detailIntent.putExtra("contactID", contact.getID());
				startActivity(detailIntent);
				break;

			case R.id.view_msg_history:
				//打开历史聊天记录的网页
				Intent intent = new Intent(this, BAWebActivity.class);
				// fillUrlParams fills in the bracketed placeholders of the URL template. The
				// contact id and the URL-encoded contact name are then appended as query
				// parameters.
				intent.setData(Uri.parse(ToastUtil
						.fillUrlParams("[webserver]/index.php/Addin/roam/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&type=user")
						+ "&chater_id="
						+ contact.getID() + "&chater_name=" + Uri.encode(contact.getName())));
				startActivity(intent);
				break;

			case R.id.view_create_discuss:
				// When bit 0x20 of the client flag is set, creating a discussion is refused with a
				// toast.
				if ((AppConfig.getInstance().getClientFlag() & 0x20) != 0) {
					ToastUtil.showToast(
							this,
							getString(R.string.im_forbid_create_discuss));
					return;
				}
				//创建一个组
				Intent createGroupIntent = new Intent(this,
						BAContactOrgListActivity.class);
				// Opens the picker with an empty contactID, contact type 2 and select mode 2. Its
				// result comes back to onActivityResult under request code 1.
				createGroupIntent.putExtra("contactID", "");
				createGroupIntent.putExtra("contactType", 2);
				createGroupIntent.putExtra("selectMode", 2);
				//选择联系人
				startActivityForResult(createGroupIntent, 1);
				break;
			case R.id.view_clear_msg_history:
				//删除对方的聊天记录
				popupMenu.show(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (popupMenu != null) {
			// Closes the clear-history popup whenever the page stops.
			popupMenu.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered.
		super.onDestroy();

		// 销毁广播
		unregisterReceiver(this.receiver);
	}
}
