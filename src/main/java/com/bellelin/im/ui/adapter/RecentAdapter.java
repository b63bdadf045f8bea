package com.bellelin.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.R;
import com.bellelin.im.ui.fragment.BAMsgFragment;
import com.bellelin.im.ui.holder.RecentHolder;
import com.bellelin.im.ui.list.MessageQueries;
import com.bellelin.im.util.AvatarLoader;
import com.bellelin.im.util.DateFormatter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The recent conversations of the message tab. Row kinds (BARecent.getType): 1/7 person, 2 group, 3 discussion,
 * 4 app message, 5 mass messages, 6/8 meetings and lives, 9 friend invitations, 10 official account. View type 1
 * is a pinned row (top date set), 2 an ordinary one; the swipe menu offers unpin/pin and delete by it.
 */
public class RecentAdapter extends BaseSwipListAdapter {
    private Context context;
    private List<BARecent> recents = new ArrayList<>();

    public RecentAdapter(Context context) {
        this.context = context;
    }

    public void setRecentList(List<BARecent> recents) {
        this.recents = recents == null ? new ArrayList<BARecent>() : recents;
    }

    public BARecent getRecent(int position) {
        return recents.get(position);
    }

    /** The app card of an app/official message: the body's XML (app_name, app_code, title, desc, icon...). */
    public static BAApp parseApp(String lastMessage) {
        BAApp app = new BAApp();
        if (TextUtils.isEmpty(lastMessage)) return app;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(lastMessage));
            for (int next = parser.getEventType(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if ("app_name".equals(tag)) {
                    app.setAppName(parser.nextText());
                } else if ("app_code".equals(tag)) {
                    String code = parser.nextText();
                    app.setAppCode(code);
                    app.setAppId(code);
                } else if ("title".equals(tag)) {
                    app.setTitle(parser.nextText());
                } else if ("desc".equals(tag)) {
                    app.setDesc(parser.nextText());
                } else if ("icon".equals(tag)) {
                    app.setIcon(parser.nextText());
                } else if ("target".equals(tag)) {
                    app.setTarget(parser.nextText());
                } else if ("target_type".equals(tag)) {
                    String type = parser.nextText();
                    app.setTargetType(TextUtils.isEmpty(type) ? 1 : Integer.valueOf(type));
                } else if ("ext".equals(tag)) {
                    app.setExt(parser.nextText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    @Override
    public int getCount() {
        return recents.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecent(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getRecent(position).getTopDate() > 0 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_recent, parent, false);
            holder = RecentHolder.bind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecentHolder) convertView.getTag();
        }
        BARecent recent = getRecent(position);
        String name = "";
        CharSequence sub = recent.getLastMessage();
        // unread as the tab's badge counts it
        int unread = BAMsgFragment.countUnread(context, recent);
        holder.photo.setImageResource(R.drawable.im_image_default);
        switch (recent.getType()) {
            case 1:
            case 7:
                BAUser user = DatabaseManager.getUser(context, recent.getContactId());
                if (user != null) {
                    name = user.getName();
                    AvatarLoader.getInstance().loadAvatar(context, user, holder.photo);
                }
                // last message either way (own chat: to and from oneself)
                BANormalMsg last = recent.getType() == 1 ? MessageQueries.findLastEitherMsg(context, null, recent.getContactId())
                        : MessageQueries.getLastPersonalMsg(context, null, recent.getContactId());
                sub = last == null ? sub : last.getSubject();
                break;
            case 2:
            case 3:
                BAGroup group = DatabaseManager.getGroup(context, recent.getContactId());
                if (group != null) {
                    name = group.getName();
                    AvatarLoader.getInstance().loadAvatar(context, group, holder.photo);
                }
                BAGroupMsg lastInGroup = MessageQueries.getLastGroupMsg(context, recent.getContactId());
                sub = lastInGroup == null ? sub : lastInGroup.getSubject();
                break;
            case 4:
            case 10:
                BAApp app = parseApp(recent.getLastMessage());
                name = app.getName();
                sub = app.getTitle();
                if (recent.getType() == 10) { // an official account's row counts its messages as an app's (4) does
                    unread = DatabaseManager.countAppMsgsByStatus(context, app.getAppId());
                }
                break;
            case 5:
                name = context.getString(R.string.im_recent_item_multi_sent);
                break;
            case 6:
                name = context.getString(R.string.im_recent_item_meeting);
                break;
            case 8:
                name = context.getString(R.string.im_recent_item_live);
                break;
            case 9:
                name = context.getString(R.string.im_recent_item_friend_invite);
                break;
        }
        holder.name.setText(name);
        holder.subName.setText(sub);
        holder.time.setText(DateFormatter.formatTimestamp(recent.getDate()));
        holder.top.setVisibility(recent.getTopDate() > 0 ? View.VISIBLE : View.GONE);
        if (unread > 0) {
            holder.point.setVisibility(View.VISIBLE);
            holder.point.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.point.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
