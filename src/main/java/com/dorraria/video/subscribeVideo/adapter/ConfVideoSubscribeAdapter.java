/*
 * Feeds a list view with one row per video item, showing a role icon, the video name, a selection
 * marker and a divider. Role icons are decoded once in the constructor into a bitmap map keyed by
 * string, and IconRecycle releases them. Each row asks the user-list kit for host or presenter
 * status, and the host's and presenter's user details are cached so the client-type lookup runs
 * once. The set methods replace those caches.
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
import com.tb.confmodulelibs.R;
import com.dorraria.video.subscribeVideo.ConfVideosEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.confset.ITBUIConfUserListModuleKit;

public class ConfVideoSubscribeAdapter extends BaseAdapter {
	/**
	 * Holds the row views, looked up once per inflated row and kept in the row's tag, so recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView mivAttendType;// 图标
		TextView mtvAttendName;// 名字
		ImageView mivIsListen;// 是否选中
		View mviewDiver;// 分界线
	}

	/**
	 * Stays null until setList is called; getCount then reports 0 rows.
	 */
	private List<ConfVideosEvent.CVideoInfoItem> mlist = null;
	private Context mContext;

	public ConfVideoSubscribeAdapter(Context context) {
		// super() runs first, then the field initializers, including the icon map declared further
		// down, so the map exists before the puts in this body.
		super();
		mContext = context;
		mConfUserListModuleKit = RENMELIO.getInstance().getConfUserListModuleKit();
		//缓存图片
		mmapConfIcon.put("icon_presenter_pc", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_presenter_pc));
		mmapConfIcon.put("icon_presenter_mobile", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_presenter_mobile));
		mmapConfIcon.put("icon_host", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_host));
		mmapConfIcon.put("icon_host_mobile", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_host_mobile));
		mmapConfIcon.put("icon_blank", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_transparency_bg));
		mmapConfIcon.put("icon_mosaic", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_video_list_multi_video));

	}

	/**
	 * Recycles every cached bitmap that is not already recycled, then empties the map, so rows
	 * drawn afterwards get null from the map lookups.
	 */
	public void IconRecycle()
	{
		for(Map.Entry<String,Bitmap> entry : mmapConfIcon.entrySet())
		{
			Bitmap bitmap = entry.getValue();
			if (null != bitmap) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		mmapConfIcon.clear();
	}

	public void setList(List<ConfVideosEvent.CVideoInfoItem> pArray) {
		// Keeps the caller's list itself, so later edits to the list or its items appear on the
		// next redraw.
		mlist = pArray;
	}

	public void clearAllSelected() {
		// Requires setList to have been called first. It only clears the flags; the rows show the
		// change when they are next drawn.
		Iterator<ConfVideosEvent.CVideoInfoItem> itList = mlist.iterator();
		while (itList.hasNext()) {
			ConfVideosEvent.CVideoInfoItem infoItem = itList.next();
			infoItem.isSelected = false;
		}
	}

	@Override
	public int getCount() {

		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int i) {

		return mlist.get(i);
	}

	@Override
	public long getItemId(int i) {

		// The row position is used as the id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder in its tag, so only a new row is inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.tb_listview_item_video_people_list, null, false);
			viewHolder.mivAttendType = (ImageView) view.findViewById(R.id.video_people_list_attend_type);
			viewHolder.mtvAttendName = (TextView) view.findViewById(R.id.video_people_list_attend_name);
			viewHolder.mivIsListen = (ImageView) view.findViewById(R.id.video_people_list_is_listen);
			viewHolder.mviewDiver = view.findViewById(R.id.video_people_list_is_diver);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ConfVideosEvent.CVideoInfoItem videoItem = mlist.get(i);

		viewHolder.mivIsListen.setSelected(videoItem.isSelected);

		// Every row but the last shows a divider. With 3 items, rows 0 and 1 show it, and row 2
		// keeps the space but hides the divider.
		if (mlist.size() - 1 > i) {
			viewHolder.mviewDiver.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mviewDiver.setVisibility(View.INVISIBLE);

		}

		// A mosaic item gets a fixed label and the mosaic icon instead of a per-user icon and
		// video name.
		if (videoItem.bMosaic) {
			viewHolder.mtvAttendName.setText(R.string.tb_conf_set_multi_path_video);
			viewHolder.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_mosaic"));
		} else {
			_userlistIcon(viewHolder, videoItem.uid);
			viewHolder.mtvAttendName.setText(videoItem.videoName);
		}

		return view;
	}

	/**
	 * Asked for host and presenter status on each row.
	 */
	private ITBUIConfUserListModuleKit mConfUserListModuleKit = null;

	private CTBUserEx mHostUserInfo = null;
	private CTBUserEx mPresenterUserInfo = null;
	/**
	 * The uid used for the host lookup; it stays 0 until setHostUserInfo sets it.
	 */
	private short mHostUid;

	// 图标缓存
	private Map<String, Bitmap> mmapConfIcon = new HashMap<String, Bitmap>();

	private void _userlistIcon(ViewHolder vh, short uid) {
		// Host status is checked first, so a user who is both host and presenter gets the host
		// icon.
		if (mConfUserListModuleKit.isHostByUid(uid)) {
			if (null == mHostUserInfo) {
				// Host details are looked up by mHostUid rather than the row's uid, and are kept
				// for all later rows.
				mHostUserInfo = RENMELIO.getInstance().getConfUserListModuleKit()
						.userInfoByUid(mHostUid);
			}
			// When details are missing, the PC icon is used; the same holds for the presenter
			// below.
			if (mHostUserInfo != null && mHostUserInfo.IsMobileClient()) {
				// 主持人 MOBILE
				vh.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_host_mobile"));
			} else {
				// 主持人 PC
				vh.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_host"));

			}
		} else if (mConfUserListModuleKit.isPresenterByUid(uid)) {

			if (null == mPresenterUserInfo) {
				// The first presenter row fetches details that are then cached for every later
				// presenter row, until setPresenterUserInfo replaces them.
				mPresenterUserInfo = RENMELIO.getInstance()
						.getConfUserListModuleKit()
						.userInfoByUid(uid);
			}

			if (mPresenterUserInfo != null && mPresenterUserInfo.IsMobileClient()) {
				// 主讲人mobile
				vh.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_presenter_mobile"));
			} else {
				// 主讲人 PC
				vh.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_presenter_pc"));
			}

		} else {
			// Users with neither role get the blank icon.
			vh.mivAttendType.setImageBitmap(mmapConfIcon.get("icon_blank"));
		}
	}

	public void setHostUserInfo(CTBUserEx hostUserInfo, short hostUid) {
		mHostUid = hostUid;
		// Replacing the cached details also changes which uid the next host lookup uses.
		mHostUserInfo = hostUserInfo;
	}

	public void setPresenterUserInfo(CTBUserEx presenterUserInfo) {

		mPresenterUserInfo = presenterUserInfo;
	}

}
