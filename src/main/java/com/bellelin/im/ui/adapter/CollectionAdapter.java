/*
 * Shows collected messages in a list. Each BACollect row gets the sender's avatar from the local
 * user database, the sender name, a formatted time, and message content built by AttachViewBuilder
 * into the holder's content container. The list starts empty and is replaced as a whole through
 * setCollections. setCollections does not call notifyDataSetChanged, so the caller has to trigger
 * the redraw. Row views are recycled through the CollectionHolder stored as the view tag.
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
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.chat.AttachViewBuilder;
import com.bellelin.im.ui.holder.CollectionHolder;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表adapter
 */
public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BACollect> collections;

    public CollectionAdapter(Context context) {
        super();
        this.context = context;
        this.collections = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_collection, null);
            holder = CollectionHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectionHolder) convertView.getTag();
        }
        BACollect collection = collections.get(position);
        // Only the original message id and sender id are copied into a fresh BAMessage. That is
        // all AttachViewBuilder receives about the collected message, together with this adapter.
        BAMessage message = new BAMessage();
        message.setId(collection.getMessageID());//记录对应的原消息id
        message.setFromID(collection.getFromID());//记录对应的原消息fromID

        BAUser user = DatabaseManager.getUser(context, collection.getFromID());
        AvatarLoader.getInstance().loadAvatar(context, user, holder.photo);
        holder.userName.setText(collection.getFromName());
        // The stored time is a numeric string divided by 1000 before formatting, e.g. "5000"
        // becomes 5. A non-numeric value makes Long.parseLong throw out of getView.
        holder.time.setText(DateFormatter.formatTimestamp(Long.parseLong(collection.getTime()) / 1000));

        AttachViewBuilder builder = new AttachViewBuilder(context, message, this);
        builder.buildViews();
        builder.attachTo(holder.content);

        List<BAAttach> attach = DatabaseManager.getAttachesByMsg(context, collection.getMessageID());
        // fileType stays 0 when the message has no stored attachments. Otherwise it is the type of
        // the first attachment returned for the message id, and only type 3 selects the bubble
        // background below instead of plain white.
        int fileType = 0;
        if (attach.size() != 0 && attach != null)
            fileType = DatabaseManager.getAttachesByMsg(context, collection.getMessageID()).get(0).getType();

        boolean isFile = (fileType == 3);
        if (isFile)
            holder.content.setBackgroundResource(R.drawable.im_chat_collection_item_content_left_normal);
        else
            holder.content.setBackgroundColor(Color.WHITE);

        return convertView;
    }

    /**
     * Replaces the list reference without notifying. Call notifyDataSetChanged afterwards so the
     * ListView rereads getCount and the rows.
     */
    public void setCollections(ArrayList<BACollect> collections) {
        this.collections = collections;
    }
}
