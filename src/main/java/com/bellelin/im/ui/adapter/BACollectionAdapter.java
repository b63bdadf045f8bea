/*
 * Lists collected items in a ListView. Each row shows the sender's photo and name, the formatted
 * create time, and a BACollectionContentLayout built for a BAMessage that carries the collect's id
 * and sender id. The row background depends on the type of the first attachment stored for that
 * collect.
 */
package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.im.R;
import com.bellelin.im.component.BACollectionContentLayout;
import com.bellelin.im.ui.viewholder.BACollectionViewHolder;
import com.bellelin.im.util.BADateUtil;
import com.bellelin.im.util.BAImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BACollectionAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced wholesale by setCollects; getView reads it by position.
	 */
	private ArrayList<BACollect> collects;

	/**
	 * 构造函数
	 */
	public BACollectionAdapter(Context context) {
		this.context = context;
		collects = new ArrayList<BACollect>();
	}


	/**
	 * 获取条目数量
	 */
	@Override
	public int getCount() {
		return collects.size();
	}

	/**
	 * 获取Item
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}


	/**
	 * 获取ItemId
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BACollectionViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.im_item_collection, null);
			holder = BACollectionViewHolder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BACollectionViewHolder) convertView.getTag();
		}
		BACollect collect = collects.get(position);

		// Only id and fromID are set; the content layout is given this minimal message.
		BAMessage msg = new BAMessage();
		msg.setId(collect.getId());
		msg.setFromID(collect.getSendID());

		BAUser user = BADataHelper.getUserByID(context, collect.getSendID());
		BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.photo);
		holder.userName.setText(collect.getSendName());
		holder.time.setText(
				BADateUtil.showLongTimeToString(Long.parseLong(collect.getCreateDate()) / 1000));

		// A new content layout is created and its views are built on every getView call, including
		// for recycled rows.
		BACollectionContentLayout layout = new BACollectionContentLayout(context, msg, this);
		layout.createViews();
		layout.bindViews(holder.layout);

		List<BAAttach> attachs = BADataHelper.getAttachs(context, collect.getId());
		int type = 0;
		if (attachs.size() != 0 && attachs != null) {
			type = BADataHelper.getAttachs(context, collect.getId()).get(0).getType();
		}
		// A first attachment of type 3 gets the bubble drawable; no attachments leave type at 0,
		// which gives a white background.
		if (type == 3) {
			holder.layout.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
		} else {
			holder.layout.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}


	/**
	 * 设置数据
	 */
	public void setCollects(ArrayList<BACollect> collects) {
		// No notifyDataSetChanged is called here, so callers must refresh the list after setting
		// data.
		this.collects = collects;
	}

}
