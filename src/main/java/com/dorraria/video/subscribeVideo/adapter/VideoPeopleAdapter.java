/*
 * Binds a list of video items to rows showing a role icon, a name and a selectable listen icon,
 * and reuses rows through a ViewHolder kept in each view's tag. All six icons are decoded once in
 * the constructor and looked up by key at bind time. The role comes from the user-list module, and
 * the choice between mobile and PC icons comes from a cached host or presenter user, either given
 * through the setters or fetched lazily by mainUserId. setItems only swaps the reference, so
 * callers must call notifyDataSetChanged themselves.
 */
package com.dorraria.video.subscribeVideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.conf.api.struct.CTBUserEx;
import com.tb.resource.ResourceIds;
import com.dorraria.video.subscribeVideo.ConfVideosEvent.CVideoInfoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renmelio.conf.view.panel.UserPanelController;
import renmelio.facade.SdkManager;

public class VideoPeopleAdapter extends BaseAdapter {
    /**
     * Held by reference; when null, getCount returns 0, but clearSelection and getItem need a list
     * to be set.
     */
    private List<CVideoInfoItem> items = null;
    /**
     * Keyed by the string constants below; values are decoded once and shared by all rows.
     */
    private Map<String, Bitmap> icons = null;
    private Context context = null;
    private UserPanelController confService = null;
    /**
     * Used for the lazy lookup of both the host and the presenter user; it stays 0 until
     * setHostUser is called.
     */
    private short mainUserId;

    private static final String icon_host_mobile = "icon_host_mobile";
    private static final String icon_host_pc = "icon_host";
    private static final String icon_presenter_mobile = "icon_presenter_mobile";
    private static final String icon_presenter_pc = "icon_presenter_pc";
    private static final String icon_blank = "icon_blank";
    private static final String icon_mosaic = "icon_mosaic";

    /**
     * Once non-null, these are kept; only the setters replace them, so a role change shows the old
     * user's client type until they are reset.
     */
    private CTBUserEx hostUser = null;
    private CTBUserEx presenterUser = null;

    public VideoPeopleAdapter(Context context) {
        this.context = context;
        icons = new HashMap<String, Bitmap>();
        confService = SdkManager.getInstance().getUserListModule();

        icons.put(icon_presenter_pc, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_member_list_presenter_pc));
        icons.put(icon_presenter_mobile, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_member_list_presenter_mobile));
        icons.put(icon_host_pc, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_member_list_host));
        icons.put(icon_host_mobile, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_member_list_host_mobile));
        icons.put(icon_blank, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_transparency_bg));
        icons.put(icon_mosaic, BitmapFactory.decodeResource(context.getResources(),
                ResourceIds.Drawable.tb_ic_video_list_multi_video));
    }

    public void setItems(List<CVideoInfoItem> items) {
        this.items = items;
    }

    /**
     * Changes flags on the shared items; the rows update only after the adapter is notified.
     */
    public void clearSelection() {
        for (CVideoInfoItem item : items) {
            item.selected = false;
        }
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {

        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {

        // The position is the id, so ids are not stable across re-sorts of the list.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup p) {
        ViewHolder holder = null;

        // A new row is inflated only when no recycled view is passed; a recycled row reuses the
        // holder from its tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(ResourceIds.Layout.tb_listview_item_video_people_list, null, false);

            holder.typeIcon = (ImageView) v.findViewById(ResourceIds.Id.video_people_list_attend_type);
            holder.nameText = (TextView) v.findViewById(ResourceIds.Id.video_people_list_attend_name);
    
            holder.listenIcon = (ImageView) v.findViewById(ResourceIds.Id.video_people_list_is_listen);
            holder.diverView = v.findViewById(ResourceIds.Id.video_people_list_is_diver);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        CVideoInfoItem item = items.get(pos);

        holder.listenIcon.setSelected(item.selected);
        
        // Every row except the last shows the divider. For example, with 3 items, positions 0 and
        // 1 show it and position 2 hides it; INVISIBLE keeps the row height the same.
        if ((items.size() - 1) > pos) {
            holder.diverView.setVisibility(View.VISIBLE);
        } else {
            holder.diverView.setVisibility(View.INVISIBLE);
        }

        // Multi-path rows show a fixed label and the mosaic icon, ignoring the item's name and
        // role.
        if (item.multiPath) {
            holder.nameText.setText(ResourceIds.Strings.tb_conf_set_multi_path_video);

            holder.typeIcon.setImageBitmap(icons.get(icon_mosaic));
        } else {
            bindTypeIcon(holder, item.userId);

            holder.nameText.setText(item.videoName);
        }

        return v;
    }

    /**
     * The host check comes first, so a user who is both host and presenter gets the host icon.
     */
    private void bindTypeIcon(ViewHolder holder, short userId) {
        // 如果是主持人
        if (confService.isHost(userId)) {
            if (hostUser == null) {
                // Fetched lazily by mainUserId when no host user was set.
                hostUser = SdkManager.getInstance().getUserListModule().getUser(mainUserId);
            }

            if ((hostUser != null) && hostUser.IsMobileClient()) {
                holder.typeIcon.setImageBitmap(icons.get(icon_host_mobile));
            } else {
                holder.typeIcon.setImageBitmap(icons.get(icon_host_pc));
            }
        } else if (confService.isPresenter(userId)) {
            if (presenterUser == null) {
                // Looked up by mainUserId, the same id the host branch uses.
                presenterUser = SdkManager.getInstance().getUserListModule().getUser(mainUserId);
            }

            // As in the host branch, a missing user falls back to the PC icon.
            if ((presenterUser != null) && presenterUser.IsMobileClient()) {
                holder.typeIcon.setImageBitmap(icons.get(icon_presenter_mobile));
            } else {
                holder.typeIcon.setImageBitmap(icons.get(icon_presenter_pc));
            }
        } else {
            holder.typeIcon.setImageBitmap(icons.get(icon_blank));
        }
    }

    static class ViewHolder {
        ImageView typeIcon; // 类型：主持人/演示人/PC/mobile
        TextView nameText; // 一般名字
        ImageView listenIcon;
        View diverView;
    }

    /**
     * Also sets the id for lazy lookups; passing a null user makes the next host row fetch it
     * again.
     */
    public void setHostUser(CTBUserEx hostUser, short mainUserId) {
        this.mainUserId = mainUserId;
        this.hostUser = hostUser;
    }

    /**
     * Passing null makes the next presenter row fetch the user again by mainUserId.
     */
    public void setPresenterUser(CTBUserEx presenterUser) {
        this.presenterUser = presenterUser;
    }
}
