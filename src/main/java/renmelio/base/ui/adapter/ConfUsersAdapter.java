/*
 * Binds a list of conference users to list rows. Each row shows a role icon, the user's name, an
 * audio-state icon and a video-state icon. All icon bitmaps are decoded once in the constructor
 * into a string-keyed map, and getView looks them up by key on every bind. Role checks go through
 * the conference manager. Row clicks reach the registered callback only when the local user is
 * host, and long-clicks also when the local user is presenter. Callers construct the adapter,
 * optionally register the callback, and call IconRecycle when the rows are no longer shown.
 */
package renmelio.base.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import tb.tbconfsdk.R;

/**
 * ListView adapter whose rows are plain positions in mlistConfUsers, with per-row state rebuilt
 * from the user object on every bind.
 */
public class ConfUsersAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, because the constructor and setList assign it
     * directly. Edits to that list show only after the adapter is told the data changed. It must
     * be non-null, since getCount calls size() on it.
     */
    private List<CTBUserEx> mlistConfUsers = new ArrayList<CTBUserEx>();
    /**
     * Filled by _loadRes with one decoded Bitmap per key and emptied by IconRecycle; after that,
     * every get returns null.
     */
    private Map<String, Bitmap> mConfIconMap = new HashMap<String, Bitmap>();
    /**
     * May stay null; every listener checks it before forwarding, so clicks are then ignored.
     */
    private IConfUserCallBack mIConfUserCallBack = null;
    /**
     * Consulted on every bind for host and presenter checks, so it must be non-null before the
     * first getView.
     */
    private TBConfMgr mTBconfMgr = null;
    private Context mContext;

    /**
     * A null list keeps the empty ArrayList from the field initializer, so getCount returns 0
     * instead of throwing. The icons are decoded here, before any row can be bound.
     */
    public ConfUsersAdapter(Context context, List<CTBUserEx> list, TBConfMgr confManager) {
        super();
        mContext = context;

        if (list != null) {
            mlistConfUsers = list;
        }

        mTBconfMgr = confManager;

        _loadRes(context);
    }


    /**
     * Recycles each cached bitmap not already recycled, then clears the map. Any row bound
     * afterwards looks up keys in an empty map and gets null for every icon.
     */
    public void IconRecycle() {
        Bitmap bitmap = null;
        Set<Entry<String, Bitmap>> entries = mConfIconMap.entrySet();
        for (Entry<String, Bitmap> entry : entries) {
            bitmap = entry.getValue();
            if (null != bitmap &&
                    !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mConfIconMap.clear();
    }

    /**
     * Replaces the list reference without copying or null-guarding it; callers then need
     * notifyDataSetChanged to redraw.
     */
    public void setList(List<CTBUserEx> ulist) {
        mlistConfUsers = ulist;
    }

	/*[[	-------------------------
	 * 						BaseAdapter
		 -------------------------------------*/  @Override
    public int getCount() {
        return mlistConfUsers.size();
    }

    @Override
    public Object getItem(int position) {
        // Index out of range throws from List.get, so position must be below getCount.
        return mlistConfUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered or
        // edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.tb_listview_item_people_list,
                    null);

            viewHolder = new ViewHolder();

            viewHolder.mivUserType = (ImageView) convertView.findViewById(R.id.people_list_iv_attend_type);
            viewHolder.mtvUserName = (TextView) convertView.findViewById(R.id.people_list_tv_attend_name);

            viewHolder.mivAudio = (ImageView) convertView.findViewById(R.id.people_list_iv_attend_listen_type);
            viewHolder.mivVideo = (ImageView) convertView.findViewById(R.id.people_list_iv_is_video);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The user is read fresh for each bind, so role and media changes show whenever the row is
        // redrawn.
        CTBUserEx uEx = mlistConfUsers.get(position);
        _userlistIcon(viewHolder, uEx);
        _hostEvent(viewHolder, uEx);

        return convertView;
    }
	public void setIConfUserCallBackListener(IConfUserCallBack listener) {
		mIConfUserCallBack = listener;
	}

    /**
     * Picks the role icon with host checked first, then presenter, then hand-up, else blank. For
     * example, a user who is both host and presenter on a mobile client gets icon_host_mobile.
     * Then it sets the audio and video icons from the user's state and permissions.
     */
    private void _userlistIcon(ViewHolder viewHolder, CTBUserEx uEx) {
        viewHolder.mtvUserName.setText(uEx.name);
        if (mTBconfMgr.ConfIsHostUid(uEx.uid)) {
            if (uEx.IsMobileClient()) {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_host_mobile"));
            } else {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_host"));
            }
        } else if (mTBconfMgr.ConfIsPresenterUid(uEx.uid)) {
            if (uEx.IsMobileClient()) {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_presenter_mobile"));
            } else {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_presenter_pc"));
            }
        } else {
            if (uEx.IsHandup()) {//hand up
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_handup"));
            } else {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_blank"));
            }//bHandUp
        }//role

/*
		//--------------------------------------------
		//show user audio & video icon
		 */
        if (uEx.HasAudio()) {
            // With send permission, a user with a bound phone line in phone-audio mode who is not
            // a phone user takes the icon from the bound line's state. Otherwise the user's own
            // request and enabled state are used.
            if (uEx.HasPermissionSendAudio()) {
                // The null test comes first so objBindPstn is only dereferenced when present.
                if (uEx.objBindPstn != null && uEx.IsUsePstnAudioMode() && !uEx.IsPstnUser()) {
                    // A pending request wins over enabled, so a bound line that both requests and
                    // is enabled shows icon_pstn_request.
                    if (uEx.objBindPstn.IsAudioReq()) {
                        viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_request"));
                    } else if (uEx.objBindPstn.IsAudioEnabled()) {
                        viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_enabled"));
                    } else {
                        viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_disabled"));
                    }
                } else {
                    // For the user's own audio, a pending request is checked before the enabled
                    // state. Within each state the device order is mobile, then phone user, then
                    // Windows client, and any other client gets the blank icon.
                    if (uEx.IsAudioReq()) {//request host permission
                        if (uEx.IsMobileClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_mobile_request"));
                        } else if (uEx.IsPstnUser()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_request"));
                        } else if (uEx.IsWindowsClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_pc_request"));
                        } else {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
                        }
                    } else {// don't request host permission
                        // No request pending: enabled versus disabled picks between the _enabled
                        // and _disabled variants, with the same device order.
                        if (uEx.IsAudioEnabled()) {//enabled audio
                            if (uEx.IsMobileClient()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_mobile_enabled"));
                            } else if (uEx.IsPstnUser()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_enabled"));
                            } else if (uEx.IsWindowsClient()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_pc_enabled"));
                            } else {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
                            }
                        } else {//not enabled audio
                            if (uEx.IsMobileClient()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_mobile_disabled"));
                            } else if (uEx.IsPstnUser()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_disabled"));
                            } else if (uEx.IsWindowsClient()) {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_pc_disabled"));
                            } else {
                                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
                            }
                        }
                    }
                }
            } else {//no permission to send audio
                // Without send permission, the bound-line case has only two outcomes. A request
                // maps to icon_pstn_forbid_and_enabled; everything else maps to
                // icon_pstn_forbid_and_disabled.
                if (uEx.objBindPstn != null && uEx.IsUsePstnAudioMode() && !uEx.IsPstnUser()) {
                    if (uEx.objBindPstn.IsAudioReq()) {
                        viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_forbid_and_enabled"));
                    } else {
                        viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_forbid_and_disabled"));
                    }
                } else {//not bind pstn
                    // Without permission, a pending request selects the forbid_and_enabled variant
                    // for the device, and no request selects forbid_and_disabled. The enabled flag
                    // is not consulted here.
                    if (uEx.IsAudioReq()) {//request host permission
                        if (uEx.IsMobileClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_mobile_forbid_and_enabled"));
                        } else if (uEx.IsPstnUser()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_forbid_and_enabled"));
                        } else if (uEx.IsWindowsClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_pc_forbid_and_enabled"));
                        } else {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
                        }
                    } else {// don't request host permission
                        if (uEx.IsMobileClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_mobile_forbid_and_disabled"));
                        } else if (uEx.IsPstnUser()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_pstn_forbid_and_disabled"));
                        } else if (uEx.IsWindowsClient()) {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_pc_forbid_and_disabled"));
                        } else {
                            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
                        }
                    }
                }
            }
        } else {//not has audio
            // A user without audio always gets the blank icon, so a reused row never keeps an
            // earlier user's audio icon.
            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
        }//has audio

        // Both counts are read once and reused by every video branch below.
        int nEnabledCount = uEx.GetTotalVideoEnabledCount();
        int nReqCount = uEx.GetTotalVideoReqCount();


		/*---------------------------------------------------
		 *				Video
		 ----------------------------------------------------*/
        if (uEx.HasVideoTotal()) {
            // With send permission, zero enabled videos give icon_video_req when any request is
            // pending, else the disabled icon. For example, enabled 0 and requests 2 gives
            // icon_video_req. With at least one enabled video, more than one device picks the
            // multi icon: enabled 1 with a device count of 3 gives icon_video_enabled_multi.
            if (uEx.HasPermissionSendVideo()) {// may send video
                if (0 == nEnabledCount) {// all videos status is disabled
                    if (nReqCount > 0) {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_req"));
                    } else {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_disabled_single"));
                    }
                } else {// one or more videos status is enabled

                    if (uEx.GetVideoHasDevCount() > 1) {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_enabled_multi"));
                    } else {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_enabled_single"));
                    }
                }
            } else {// no permission to send video
                // Without permission, a pending request and an enabled video both map to
                // icon_video_forbid_and_enabled_single. Only no request and nothing enabled gives
                // the forbid-and-disabled icon.
                if (0 == nEnabledCount) {// all videos status is disabled
                    if (nReqCount > 0) {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_forbid_and_enabled_single"));
                    } else {
                        viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_forbid_and_disabled_single"));
                    }
                } else {// video open without permission, forbid
                    viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_forbid_and_enabled_single"));
                }
            }
        } else {// not has video
            viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_blank"));
        }
    }


    /**
     * Variant of the row binding that also colours the name. Uid 0 gets a blank icon and grey
     * text. The presenter gets the teacher icon and orange text, and an assistant gets the
     * assistant icon and orange text. Anyone else gets the hand-up or blank icon, with green text
     * when audio is enabled or at least one video is enabled, else white. It reads icon_handsup, a
     * separate key from the icon_handup used by _userlistIcon; both are loaded by _loadRes.
     */
    private void _userlistIconEdu(ViewHolder viewHolder, CTBUserEx uEx) {
        viewHolder.mtvUserName.setText(uEx.name);
        if (0 == uEx.uid) {
            viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_blank"));
            viewHolder.mtvUserName.setTextColor(mContext.getResources().getColor(R.color.tb_gray));
        } else if (mTBconfMgr.ConfIsPresenterUid(uEx.uid)) {//Teacher :presenter
            viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_teacher"));
            viewHolder.mtvUserName.setTextColor(mContext.getResources().getColor(R.color.tb_orange));
        } else if (uEx.IsAssistant()) {//Assistant
            viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_assistant"));
            viewHolder.mtvUserName.setTextColor(mContext.getResources().getColor(R.color.tb_orange));
        } else {//student
            if (uEx.IsHandup()) {//hand up
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_handsup"));
            } else {
                viewHolder.mivUserType.setImageBitmap(mConfIconMap.get("icon_blank"));
            }//bHandUp
            // Either condition is enough: audio disabled with one enabled video still gives green.
            if (uEx.IsAudioEnabled() || uEx.GetTotalVideoEnabledCount() > 0) {
                viewHolder.mtvUserName.setTextColor(mContext.getResources().getColor(R.color.tb_green));
            } else {
                viewHolder.mtvUserName.setTextColor(mContext.getResources().getColor(R.color.tb_white));
            }

        }//role

/*
		//--------------------------------------------
		//show user audio & video icon
		 */
        if (uEx.HasAudio()) {// user has audio
            // Only a user with permission and enabled audio gets icon_audio_enabled. Every other
            // user that has audio gets icon_audio_forbid_and_enabled.
            if (uEx.HasPermissionSendAudio()) {//may send audio
                if (uEx.IsAudioEnabled()) {//enabled audio
                    viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_enabled"));
                } else {//not enabled audio
                    viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_forbid_and_enabled"));
                }
            } else {//no permission to send audio
                viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_audio_forbid_and_enabled"));
            }
        } else {
            viewHolder.mivAudio.setImageBitmap(mConfIconMap.get("icon_blank"));
        }//has audio

        // Request counts are not read in this variant. With permission, zero enabled videos gives
        // the forbid icon and any enabled video gives icon_video_enabled; without permission, the
        // result is always the forbid icon.
        int nEnabledCount = uEx.GetTotalVideoEnabledCount();
        if (uEx.HasVideoTotal()) {// user has video
            if (uEx.HasPermissionSendVideo()) {//may send video
                if (0 == nEnabledCount) {// all videos status is disabled
                    viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_forbid_and_enabled"));
                } else {// one or more videos status is enabled
                    viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_enabled"));
                }
            } else {// no permission to send video
                viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_video_forbid_and_enabled"));
            }
        } else {// not has video
            viewHolder.mivVideo.setImageBitmap(mConfIconMap.get("icon_blank"));
        }//has video
    }

    /**
     * Wires row interactions according to the local user's role. Each listener reads the user from
     * the clicked view's tag at click time instead of capturing uEx, so the tag set on each bind
     * decides which user is reported.
     */
    private void _hostEvent(ViewHolder viewHolder, CTBUserEx uEx) {
        // As host, audio and video icon clicks, name click and name long-click are all forwarded.
        if (mTBconfMgr.ConfIsSelfHost()) {
            viewHolder.mivAudio.setTag(uEx);
            viewHolder.mivAudio
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != mIConfUserCallBack) {
                                mIConfUserCallBack.onAudioChange((CTBUserEx) (v.getTag()));
                            }
                        }
                    });

            viewHolder.mivVideo.setTag(uEx);
            viewHolder.mivVideo
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != mIConfUserCallBack) {
                                mIConfUserCallBack.onVideoChange((CTBUserEx) (v.getTag()));
                            }
                        }
                    });

            viewHolder.mtvUserName.setTag(uEx);
            viewHolder.mtvUserName
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != mIConfUserCallBack) {
                                mIConfUserCallBack.onDisplayNameChange((CTBUserEx) (v.getTag()));
                            }
                        }
                    });

            viewHolder.mtvUserName
                    .setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (null != mIConfUserCallBack) {
                                mIConfUserCallBack.onHostPermissionChange(v, (CTBUserEx) (v.getTag()));
                            }
                            // Returning true consumes the long-press, so Android does not also
                            // deliver the name's click for the same gesture.
                            return true;
                        }
                    });
        } else {
            // A non-host loses the click actions and audio and video tags, so a row reused from a
            // host-time bind cannot still forward them.
            viewHolder.mivAudio.setOnClickListener(null);
            viewHolder.mivVideo.setOnClickListener(null);
            viewHolder.mtvUserName.setOnClickListener(null);
            viewHolder.mivAudio.setTag(null);
            viewHolder.mivVideo.setTag(null);
            // A presenter keeps only the long-press on the name, reported as a presenter
            // permission change.
            if (mTBconfMgr.ConfIsSelfPresenter()) {
                viewHolder.mtvUserName.setTag(uEx);
                viewHolder.mtvUserName
                        .setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (null != mIConfUserCallBack) {
                                    mIConfUserCallBack.onPresenterPermissionChange(v, (CTBUserEx) (v.getTag()));
                                }
                                return true;
                            }
                        });

            } else {
                // Neither host nor presenter: the name tag and long-click are cleared as well,
                // leaving the row with no actions.
                viewHolder.mtvUserName.setTag(null);
                viewHolder.mtvUserName.setOnLongClickListener(null);
            }
        }
    }


    /**
     * Decodes every drawable with BitmapFactory and stores it under the key that the binding
     * methods look up. Each put decodes separately, so keys that share a drawable, such as
     * icon_audio_pc_enabled and icon_audio_enabled, hold distinct Bitmap objects that IconRecycle
     * recycles one by one. A key missing here makes every lookup of it return null.
     */
    private void _loadRes(Context context) {
        mConfIconMap.put("icon_blank", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_transparency_bg));
        mConfIconMap.put("icon_presenter_pc", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_presenter_pc));
        mConfIconMap.put("icon_presenter_mobile", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_presenter_mobile));
        mConfIconMap.put("icon_host", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_host));
        mConfIconMap.put("icon_host_mobile", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_host_mobile));

        mConfIconMap.put("icon_video_enabled_single", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_open));
        mConfIconMap.put("icon_video_disabled_single", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_close));
        mConfIconMap.put("icon_video_forbid_and_disabled_single", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_close_and_forbid));
        mConfIconMap.put("icon_video_forbid_and_enabled_single", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_forbid));
        mConfIconMap.put("icon_video_enabled_multi", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_video_list_multi_video));
        mConfIconMap.put("icon_video_req", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_wait));

        mConfIconMap.put("icon_audio_mobile_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_mobile_audio));
        mConfIconMap.put("icon_audio_mobile_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_moible_audio_close));
        mConfIconMap.put("icon_audio_mobile_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_mobile_audio_forbid));
        mConfIconMap.put("icon_audio_mobile_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_mobile_audio_forbid_and_close));
        mConfIconMap.put("icon_audio_mobile_request", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_mobile_audio_request));

        mConfIconMap.put("icon_pstn_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_pstn));
        mConfIconMap.put("icon_pstn_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_pstn_close));
        mConfIconMap.put("icon_pstn_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_pstn_forbid));
        mConfIconMap.put("icon_pstn_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_pstn_forbid_and_close));
        mConfIconMap.put("icon_pstn_request", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_member_list_pstn_request));

        mConfIconMap.put("icon_audio_pc_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_open));
        mConfIconMap.put("icon_audio_pc_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_close));
        mConfIconMap.put("icon_audio_pc_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_forbid));
        mConfIconMap.put("icon_audio_pc_forbid_and_disabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_close_and_forbid));
        mConfIconMap.put("icon_audio_pc_request", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_wait));

        mConfIconMap.put("icon_handup", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_hands_up_normal));

        //EDU
        mConfIconMap.put("icon_audio_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_forbid));
        mConfIconMap.put("icon_audio_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_audio_open));
        mConfIconMap.put("icon_assistant", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_assistant));
        mConfIconMap.put("icon_teacher", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_teacher));
        mConfIconMap.put("icon_video_forbid_and_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_forbid));
        mConfIconMap.put("icon_video_enabled", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_ic_menu_video_open));
        mConfIconMap.put("icon_handsup", BitmapFactory.decodeResource(context.getResources(), R.drawable.tb_hands_up));
    }

    /**
     * Events forwarded from row listeners, only when a callback is registered. The two permission
     * methods also receive the long-pressed name view; the others receive only the user taken from
     * the tag.
     */
    public interface IConfUserCallBack {
        void onHostPermissionChange(View v, CTBUserEx uEx);

        void onPresenterPermissionChange(View v, CTBUserEx uEx);

        void onAudioChange(CTBUserEx uEx);

        void onVideoChange(CTBUserEx uEx);

        void onDisplayNameChange(CTBUserEx uEx);
    }

    /**
     * Caches a row's four child views in the row's tag so rebinding skips findViewById. The fields
     * are set once when the row is inflated.
     */
    static class ViewHolder {
        ImageView mivUserType;
        TextView mtvUserName;

        ImageView mivAudio;
        ImageView mivVideo;

    }

}
