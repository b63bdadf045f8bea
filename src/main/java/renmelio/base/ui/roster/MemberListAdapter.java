/*
 * Fills the rows of a conference member list, showing each member's role icon, name, audio icon
 * and video icon. The constructor decodes every icon bitmap once into a keyed cache. getView
 * reuses row views through a holder, then calls bindIcons to pick cached bitmaps from the user's
 * state and the conference manager's role checks. It then calls bindListeners to wire row clicks
 * to a MemberActionListener, depending on whether the local user is host or presenter.
 * clearBitmaps recycles the cache, after which every lookup yields null and bound rows lose their
 * images.
 */
package renmelio.base.ui.roster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tb.resource.TbResources;

public class MemberListAdapter extends BaseAdapter {
	private Context context = null;	
	private MemberActionListener listener = null;
	/**
	 * Starts empty so that a null list passed to the constructor gives zero rows. setMembers
	 * stores the given reference as is, so the adapter reads the caller's list directly.
	 */
	private List<CTBUserEx> members = new ArrayList<CTBUserEx>();
	/**
	 * Maps the string keys filled in loadIcons to decoded bitmaps. bindIcons looks icons up by
	 * key, and an absent key returns null, which clears the ImageView.
	 */
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Asked on every bind whether a row's user is host or presenter, and whether the local user
	 * is. It must be non-null before the first getView.
	 */
	private TBConfMgr confMgr = null;

	/**
	 * Callbacks for row gestures. bindListeners hooks up the audio, video, name click and host
	 * long-click callbacks only when the local user is host, and the presenter long-click only
	 * when the local user is presenter.
	 */
	public interface MemberActionListener{
		public void onHostNameLongClick(View v, CTBUserEx userEx);
		public void onPresenterNameLongClick(View v, CTBUserEx userEx);
		public void onAudioIconClick(CTBUserEx userEx);
		public void onVideoIconClick(CTBUserEx userEx);
		public void onNameClick(CTBUserEx userEx);
	}
	
	/**
	 * Holds the four child views found once per inflated row. It is kept as the row view's tag so
	 * recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView roleIcon;
		TextView nameView;

		ImageView audioIcon;
		ImageView videoIcon;
	}
	
	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 * @param members 列表资源
	 * @param confMgr 会议接口
	 */
	public MemberListAdapter(Context context, List<CTBUserEx> members, TBConfMgr confMgr) {
		this.context = context;
		if (members != null)
			this.members = members;
		this.confMgr = confMgr;
		// All bitmaps are decoded here, so the cache is complete before the first getView, and
		// construction cost grows with the number of icons.
		loadIcons(context);
	}

	/**
	 * 清除已加载的图标资源
	 * 
	 */
	public void clearBitmaps(){
		// Recycles each bitmap still alive and then empties the map. Rows already bound still
		// reference these bitmaps, and drawing a recycled bitmap throws, so the list should stop
		// drawing before this is called.
		Iterator entries = bitmapCache.entrySet().iterator();
	    while (entries.hasNext()) {
	        Map.Entry entry = (Map.Entry) entries.next();
	        Bitmap bmp = (Bitmap)entry.getValue();
	        // decodeResource returns null when decoding fails, and the isRecycled check prevents
	        // recycling the same bitmap twice.
	        if (bmp != null && !bmp.isRecycled()){
	        	bmp.recycle();
	        }
	    }	    
	    // loadIcons is not called again after this, so any later bind sets null images.
	    bitmapCache.clear();
	}
	
	/**
	 * 设置列表资源
	 *
	 */
	public void setMembers(List<CTBUserEx> members) {
		this.members = members;
	}
	/**
	 * 列表项数目
	 *
	 * @return 人数
	 */
	@Override
	public int getCount() {
		return members.size();
	}
	/**
	 * 获取用户资源
	 *
	 * @return 人员
	 */
	@Override
	public Object getItem(int position) { 
		return members.get(position);
	}
	/**
	 * 获取列表项ID
	 *
	 * @return ID
	 */
	@Override
	public long getItemId(int position) { 
		// Uses the row position as the id, so ids follow positions rather than members when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row: inflate one and find its children
		// once. Otherwise the holder is taken back from the tag set below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(TbResources.layouts.tb_listview_item_people_list, null);

			holder = new ViewHolder();
			
			holder.roleIcon = (ImageView)convertView.findViewById(TbResources.ids.people_list_iv_attend_type);
			holder.nameView = (TextView)convertView.findViewById(TbResources.ids.people_list_tv_attend_name);
			holder.audioIcon = (ImageView)convertView.findViewById(TbResources.ids.people_list_iv_attend_listen_type);
			holder.videoIcon = (ImageView)convertView.findViewById(TbResources.ids.people_list_iv_is_video);

			// Without this tag, the reuse branch would get null and fail on its first field
			// access.
			convertView.setTag(holder);
		}else  
			holder = (ViewHolder) convertView.getTag();

		// Both icons and listeners are rebound on every call because a recycled row still carries
		// the previous member's images, tags and handlers.
		final CTBUserEx me = members.get(position);

		// 绑定图标等信息
		bindIcons(holder, me);
		// 绑定事件
		bindListeners(holder, me);
		
		return convertView;
	}

	/**
	 * 设置监听器
	 */	
	public void setListener(MemberActionListener l){
		listener = l;
	}

	/**
	 * 绑定图标资源等
	 */		
	private void bindIcons(ViewHolder holder, final CTBUserEx user){
		
		// Role icon priority is host, then presenter, then raised hand, then blank. For example, a
		// host who raised a hand on mobile shows icon_host_mobile, not icon_handup.
		holder.nameView.setText(user.name);
		if (confMgr.ConfIsHostUid(user.uid)){
			if (user.IsMobileClient())
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_host_mobile"));
			else
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_host"));
		}
		else if (confMgr.ConfIsPresenterUid(user.uid)){
			if (user.IsMobileClient())
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_presenter_mobile"));
			else
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_presenter_pc"));
		}
		else{	
			if (user.IsHandup()) {
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_handup"));
			} else {
				holder.roleIcon.setImageBitmap(bitmapCache.get("icon_blank"));
			}
		}

		// A user without audio always gets the blank icon. Otherwise permission splits the icon
		// set, and within each set the checks run in order: bound phone, pending request, enabled,
		// disabled. The device type is checked as mobile, then phone-line user, then Windows, with
		// blank for anything else.
		if (user.HasAudio())
		{
			if (user.HasPermissionSendAudio())//用户有音频权限
			{
				// A user with a bound phone in phone-audio mode, who is not a phone-line user,
				// shows the phone's own state instead of their own. Among phone states, a request
				// wins over enabled.
				if (user.objBindPstn != null && user.IsUsePstnAudioMode() && !user.IsPstnUser()) {  // 用户绑定電話
					if (user.objBindPstn.IsAudioReq()){//电话申请音频(绑定)
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_request"));
					}else if(user.objBindPstn.IsAudioEnabled()){//电话有音频
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_enabled"));
					}else{ //电话无音频
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_disabled"));
					}
				}else if (user.IsAudioReq()) {
					if (user.IsMobileClient())
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_mobile_request"));
					else if (user.IsPstnUser())
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_request"));
					else if(user.IsWindowsClient()) {
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_pc_request"));
					}
					else
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
				} else {
					if (user.IsAudioEnabled()) {
						if (user.IsMobileClient()) {
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_mobile_enabled"));

						} else if (user.IsPstnUser()) {
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_enabled"));
						}
						else if(user.IsWindowsClient()){
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_pc_enabled"));
						}
						else
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
					} else {
						if (user.IsMobileClient())
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_mobile_disabled"));
						else if (user.IsPstnUser()) {
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_disabled"));
						}
						else if(user.IsWindowsClient()){
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_pc_disabled"));
						}
						else
							holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
					}
				}
			} else {// 用户无音频权限
				// Without permission, a bound phone shows forbid_and_enabled only while it is
				// requesting. The phone's enabled state is not consulted here.
				if (user.objBindPstn != null && user.IsUsePstnAudioMode() && !user.IsPstnUser()) {
					if (user.objBindPstn.IsAudioReq()){
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_forbid_and_enabled"));
					}else{
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_forbid_and_disabled"));
					}
				}else if (user.IsAudioReq()) {
					if (user.IsMobileClient())
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_mobile_forbid_and_enabled"));
					else if (user.IsPstnUser()) {
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_forbid_and_enabled"));
					}
					else if(user.IsWindowsClient()){
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_pc_forbid_and_enabled"));
					}
					else
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
				} else {
					if (user.IsMobileClient())
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_mobile_forbid_and_disabled"));
					else if (user.IsPstnUser()) {
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_pstn_forbid_and_disabled"));
					}
					else if(user.IsWindowsClient()){
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_audio_pc_forbid_and_disabled"));
					}
					else
						holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
				}
			}
		}
		else
		{
			holder.audioIcon.setImageBitmap(bitmapCache.get("icon_blank"));
		}

		// Both counts are read before the HasVideoTotal check, and only the permission branches
		// use them.
		int enabledCount = (int)user.GetTotalVideoEnabledCount();
		int reqCount = (int)user.GetTotalVideoReqCount();
		if (user.HasVideoTotal())//用户有视频
		{
			if (user.HasPermissionSendVideo())//用户有视频权限
			{
				// With permission and no enabled video, any pending request shows the waiting
				// icon. For example, enabledCount 0 and reqCount 2 gives icon_video_req.
				if (enabledCount == 0)
				{
					if (reqCount > 0){
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_req"));
					}
					else{
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_disabled_single"));
					}
				}
				else
				{
					//多路
					int count = (int) user.GetVideoHasDevCount();
					// The device count, not enabledCount, chooses single or multi. For example,
					// enabledCount 1 with two devices shows icon_video_enabled_multi.
					if (count > 1)
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_enabled_multi"));
					else
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_enabled_single"));

				}
			}
			else//用户无视频权限
			{
				// Without permission, enabled video or a pending request both show
				// forbid_and_enabled. Only zero of both shows forbid_and_disabled.
				if (enabledCount == 0)
				{
					if (reqCount > 0)
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_forbid_and_enabled_single"));
					else
						holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_forbid_and_disabled_single"));
				}
				else
					holder.videoIcon.setImageBitmap(bitmapCache.get("icon_video_forbid_and_enabled_single"));
			}
		}
		else
			holder.videoIcon.setImageBitmap(bitmapCache.get("icon_blank"));
	}	

	/**
	 * 绑定事件
	 */	
	private void bindListeners(ViewHolder holder, final CTBUserEx user){
		// The host gets every handler. Each view's tag holds the user, and the handlers read the
		// user from the tag at click time, so a recycled row reports its current member.
		if (confMgr.ConfIsSelfHost()){
			holder.audioIcon.setTag(user);
			holder.audioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// listener is read when the click happens, so a listener set after binding
                	// still receives events.
                	if (listener != null)
                		listener.onAudioIconClick((CTBUserEx) v.getTag());
                }
            });
			
			holder.videoIcon.setTag(user);
            holder.videoIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if (listener != null)
                		listener.onVideoIconClick((CTBUserEx) v.getTag());
                }

            });

			holder.nameView.setTag(user);
            holder.nameView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if (listener != null)
                		listener.onNameClick((CTBUserEx) v.getTag());
                }
            });

            holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                	if (listener != null)
                		listener.onHostNameLongClick(v, (CTBUserEx) v.getTag());
                    // Returning true consumes the long press, so the name's click handler does not
                    // also fire.
                    return true;
                }
            });			
		}else{
			// 重置
			holder.audioIcon.setOnClickListener(null);
			// Clears the handlers and tags a host binding may have left on this recycled row,
			// since the local user's role can differ between binds.
			holder.videoIcon.setOnClickListener(null);
			holder.nameView.setOnClickListener(null);
			holder.audioIcon.setTag(null);
			holder.videoIcon.setTag(null);
			
			// A presenter gets only the name long-press. The name's click handler was already
			// removed above.
			if (confMgr.ConfIsSelfPresenter()){
				holder.nameView.setTag(user);
                holder.nameView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                    	if (listener != null)
                    		listener.onPresenterNameLongClick(v, (CTBUserEx) v.getTag());
                        return true;
                    }
                });
			}else{
				// Neither host nor presenter: the row has no click or long-click handlers at all.
				holder.nameView.setTag(null);
                holder.nameView.setOnLongClickListener(null);
			}
		}	
	}
	
	

	/**
	 * Each entry decodes a drawable with default options into a separate Bitmap. Keys that name
	 * the same drawable still hold distinct instances, and clearBitmaps recycles each of them.
	 */
	private void loadIcons(Context context){
		// icon_blank is the fallback bindIcons uses for no role, no audio, no video and unknown
		// device types.
		bitmapCache.put("icon_blank", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_transparency_bg));

		bitmapCache.put("icon_presenter_pc", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_presenter_pc));
		bitmapCache.put("icon_presenter_mobile", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_presenter_mobile));

		bitmapCache.put("icon_host", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_host));
		bitmapCache.put("icon_host_mobile", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_host_mobile));

		bitmapCache.put("icon_video_enabled_single", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_open));
		bitmapCache.put("icon_video_disabled_single", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_close));
		bitmapCache.put("icon_video_forbid_and_disabled_single", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_close_and_forbid));
		bitmapCache.put("icon_video_forbid_and_enabled_single", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_forbid));

		bitmapCache.put("icon_video_enabled_multi", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_video_list_multi_video));
		bitmapCache.put("icon_video_req", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_wait));

		bitmapCache.put("icon_audio_mobile_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_mobile_audio));
		bitmapCache.put("icon_audio_mobile_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_moible_audio_close));
		bitmapCache.put("icon_audio_mobile_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_mobile_audio_forbid));
		bitmapCache.put("icon_audio_mobile_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_mobile_audio_forbid_and_close));
		bitmapCache.put("icon_audio_mobile_request", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_mobile_audio_request));

		bitmapCache.put("icon_pstn_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_pstn));
		bitmapCache.put("icon_pstn_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_pstn_close));
		bitmapCache.put("icon_pstn_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_pstn_forbid));
		bitmapCache.put("icon_pstn_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_pstn_forbid_and_close));
		bitmapCache.put("icon_pstn_request", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_member_list_pstn_request));

		bitmapCache.put("icon_audio_pc_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_open));
		bitmapCache.put("icon_audio_pc_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_close));
		bitmapCache.put("icon_audio_pc_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_forbid));
		bitmapCache.put("icon_audio_pc_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_close_and_forbid));
		bitmapCache.put("icon_audio_pc_request", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_wait));

		bitmapCache.put("icon_handup", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_hands_up_normal));

		// icon_audio_forbid_and_enabled decodes the same drawable as
		// icon_audio_pc_forbid_and_enabled, and icon_audio_enabled the same as
		// icon_audio_pc_enabled, so each drawable is decoded twice.
		bitmapCache.put("icon_audio_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_forbid));
		bitmapCache.put("icon_audio_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_audio_open));

		bitmapCache.put("icon_assistant", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_assistant));
		bitmapCache.put("icon_teacher", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_teacher));
		bitmapCache.put("icon_video_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_forbid));
		bitmapCache.put("icon_video_enabled", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_ic_menu_video_open));

		bitmapCache.put("icon_handsup", BitmapFactory.decodeResource(context.getResources(), TbResources.drawables.tb_hands_up));
	}
}
