/*
 * Collects Android resource identifiers for the conference SDK into static holder classes, one for
 * each kind of resource: drawables, strings, layouts, view ids, a percent-layout attribute set,
 * and styles. Most fields copy a value from the generated R class of tb.tbconfsdk under the same
 * name, so callers can name a resource through TbResources without importing R. The drawables
 * holder also has a block of literal integers that do not come from R. The holders have no methods
 * and share no state. Each field is read on its own by name, so no call order is needed.
 */
package tb.resource;

import tb.tbconfsdk.R;

/**
 * The class is final and holds only static nested holders, so nothing here needs an instance.
 * Every access goes through a holder name, for example TbResources.drawables.tb_teacher or
 * TbResources.strings.tb_common_ok.
 */
final public class TbResources
{
	/**
	 * Drawable ids come in two blocks. The first block copies each value from R.drawable, so it
	 * follows whatever id the build gives that drawable. The second block, after the blank line,
	 * holds numbers written directly in this source.
	 */
	public static final class drawables
	{
       /**
        * A field set from R.drawable is a compile-time constant only when the R field is itself a
        * constant. In that case the compiler copies the number into every caller, and a caller
        * compiled against an older R keeps the old number until it is recompiled. When the R field
        * is not a constant, the value is read once, when the drawables holder is first
        * initialized.
        */
       public static final int tb_assistant                = R.drawable.tb_assistant;
       public static final int tb_hands_up                 = R.drawable.tb_hands_up;
       public static final int tb_annotate_browse_docs     = R.drawable.tb_annotate_browse_docs;
       public static final int tb_annotate_arrow           = R.drawable.tb_annotate_arrow;
       /**
        * The pen backgrounds here and the style backgrounds below each cover the same five colour
        * suffixes: black, red, blue, green and yellow. Nothing maps a colour to a field, so code
        * that picks one by colour must choose the field with the matching suffix itself.
        */
       public static final int tb_annotate_pen_black_bg    = R.drawable.tb_annotate_pen_black_bg;
       public static final int tb_annotate_pen_red_bg      = R.drawable.tb_annotate_pen_red_bg;
       public static final int tb_annotate_pen_blue_bg     = R.drawable.tb_annotate_pen_blue_bg;
       public static final int tb_annotate_pen_green_bg    = R.drawable.tb_annotate_pen_green_bg;
       public static final int tb_annotate_pen_yellow_bg   = R.drawable.tb_annotate_pen_yellow_bg;
       public static final int tb_annotate_eraser_bg       = R.drawable.tb_annotate_eraser_bg;
       /**
        * Like its neighbours, this is only an id. Whatever the drawable shows is defined in the
        * drawable resource, not here.
        */
       public static final int tb_annotate_clear_screen    = R.drawable.tb_annotate_clear_screen;
       public static final int tb_annotate_style_black_bg  = R.drawable.tb_annotate_style_black_bg;
       public static final int tb_annotate_style_red_bg    = R.drawable.tb_annotate_style_red_bg;
       public static final int tb_annotate_style_blue_bg   = R.drawable.tb_annotate_style_blue_bg;
       public static final int tb_annotate_style_green_bg  = R.drawable.tb_annotate_style_green_bg;
       public static final int tb_annotate_style_yellow_bg = R.drawable.tb_annotate_style_yellow_bg;
       public static final int tb_teacher                  = R.drawable.tb_teacher;
       public static final int tb_white_picture            = R.drawable.tb_white_picture;
       public static final int tb_white_direct             = R.drawable.tb_white_direct;
       public static final int tb_ic_desktop_sharing       = R.drawable.tb_ic_desktop_sharing;
       public static final int tb_ic_empty                 = R.drawable.tb_ic_empty;
       public static final int tb_ic_error                 = R.drawable.tb_ic_error;
       public static final int tb_ic_member_list_host      = R.drawable.tb_ic_member_list_host;
       public static final int tb_ic_member_list_host_mobile = R.drawable.tb_ic_member_list_host_mobile;
       public static final int tb_ic_member_list_mobile_audio = R.drawable.tb_ic_member_list_mobile_audio;
       public static final int tb_ic_member_list_mobile_audio_forbid = R.drawable.tb_ic_member_list_mobile_audio_forbid;
       public static final int tb_ic_member_list_mobile_audio_forbid_and_close = R.drawable.tb_ic_member_list_mobile_audio_forbid_and_close;
       public static final int tb_ic_member_list_mobile_audio_request = R.drawable.tb_ic_member_list_mobile_audio_request;
       public static final int tb_ic_member_list_moible_audio_close = R.drawable.tb_ic_member_list_moible_audio_close;
       public static final int tb_ic_member_list_presenter_mobile = R.drawable.tb_ic_member_list_presenter_mobile;
       public static final int tb_ic_member_list_presenter_pc = R.drawable.tb_ic_member_list_presenter_pc;
       public static final int tb_ic_member_list_pstn = R.drawable.tb_ic_member_list_pstn;
       public static final int tb_ic_member_list_pstn_close = R.drawable.tb_ic_member_list_pstn_close;
       public static final int tb_ic_member_list_pstn_forbid = R.drawable.tb_ic_member_list_pstn_forbid;
       public static final int tb_ic_member_list_pstn_forbid_and_close = R.drawable.tb_ic_member_list_pstn_forbid_and_close;
       public static final int tb_ic_member_list_pstn_request = R.drawable.tb_ic_member_list_pstn_request;
       public static final int tb_ic_menu_audio_close = R.drawable.tb_ic_menu_audio_close;
       public static final int tb_ic_menu_audio_close_and_forbid = R.drawable.tb_ic_menu_audio_close_and_forbid;
       public static final int tb_ic_menu_audio_forbid = R.drawable.tb_ic_menu_audio_forbid;
       public static final int tb_ic_menu_audio_open = R.drawable.tb_ic_menu_audio_open;
       public static final int tb_ic_menu_audio_wait = R.drawable.tb_ic_menu_audio_wait;
       public static final int tb_ic_menu_hands_up_normal = R.drawable.tb_ic_menu_hands_up_normal;
       public static final int tb_ic_menu_hands_up = R.drawable.tb_ic_menu_hands_up;
       public static final int tb_ic_menu_video_close = R.drawable.tb_ic_menu_video_close;
       public static final int tb_ic_menu_video_close_and_forbid = R.drawable.tb_ic_menu_video_close_and_forbid;
       public static final int tb_ic_menu_video_forbid = R.drawable.tb_ic_menu_video_forbid;
       public static final int tb_ic_menu_video_open = R.drawable.tb_ic_menu_video_open;
       public static final int tb_ic_menu_video_wait = R.drawable.tb_ic_menu_video_wait;
       public static final int tb_ic_transparency_bg = R.drawable.tb_ic_transparency_bg; 
       public static final int tb_ic_video_list_multi_video = R.drawable.tb_ic_video_list_multi_video;
       public static final int tb_ic_stub = R.drawable.tb_ic_stub; 
       /**
        * There are six toolbar background ids here: audio, browse_doc, handup, new_wb, share_pic
        * and video. The ids holder has six toolbar view ids with similar names. Nothing in this
        * class links a background to its view, so the caller pairs them.
        */
       public static final int tb_conf_toolbar_audio_bg = R.drawable.tb_conf_toolbar_audio_bg;
       public static final int tb_conf_toolbar_browse_doc_bg = R.drawable.tb_conf_toolbar_browse_doc_bg; 
       public static final int tb_conf_toolbar_handup_bg = R.drawable.tb_conf_toolbar_handup_bg; 
       public static final int tb_conf_toolbar_new_wb_bg = R.drawable.tb_conf_toolbar_new_wb_bg; 
       public static final int tb_conf_toolbar_share_pic_bg = R.drawable.tb_conf_toolbar_share_pic_bg; 
       public static final int tb_conf_toolbar_video_bg = R.drawable.tb_conf_toolbar_video_bg; 
       /**
        * Dialog button backgrounds are split across both blocks. The left_right and right variants
        * come from R, while the left and no_corner variants further down are literal numbers.
        */
       public static final int tbdialog_bt_left_right_corner_bg = R.drawable.tbdialog_bt_left_right_corner_bg; 
       public static final int tbdialog_bt_right_corner_bg = R.drawable.tbdialog_bt_right_corner_bg;
       public static final int tb_btn_toggle_bg = R.drawable.tb_btn_toggle_bg;

       /**
        * From here to the end of the holder, each value is a literal and is not read from R.
        * Regenerating R leaves these numbers unchanged, so a lookup through one of them reaches
        * whatever resource holds that exact number in the built app. The literals are listed in
        * ascending order and no two share a value. A new entry should keep both properties so that
        * two names never point at one resource.
        */
       public static final int tb_arrow_tip = 2130837981;
       public static final int tb_back_bg = 2130837983;
       public static final int tb_bg_annotate_pen_black = 2130837984;
       public static final int tb_bg_annotate_pen_blue = 2130837985;
       public static final int tb_bg_annotate_pen_green = 2130837986;
       public static final int tb_bg_annotate_pen_red = 2130837987;
       public static final int tb_bg_annotate_pen_yellow = 2130837988;
       public static final int tb_bg_ppw_annotationbar = 2130837989;
       public static final int tb_btn_clear_normal = 2130837990;
       public static final int tb_btn_clear_press = 2130837991;
       public static final int tb_btn_indicate_normal = 2130837992;
       public static final int tb_btn_indicate_press = 2130837993;
       public static final int tb_clear_input_bg = 2130837995;
       public static final int tb_conf_data_adapter_item_iv_dell_normal = 2130837997;
       public static final int tb_conf_data_adapter_item_iv_dell_press = 2130837998;
       public static final int tb_conf_data_adapter_item_normal_bg = 2130837999;
       public static final int tb_conf_data_adapter_item_selected_bg = 2130838000;
       public static final int tb_doc_browser_gridview_item_bg = 2130838012;
       public static final int tb_doc_browser_gridview_item_iv_dell_bg = 2130838013;
       public static final int tb_ic_action_bar_bg = 2130838015;
       public static final int tb_ic_annotate_brush = 2130838016;
       public static final int tb_ic_annotate_brush_unavailable = 2130838017;
       public static final int tb_ic_annotate_camera = 2130838018;
       public static final int tb_ic_annotate_camera_checked = 2130838019;
       public static final int tb_ic_annotate_camera_unavailable = 2130838020;
       public static final int tb_ic_annotate_eraser = 2130838021;
       public static final int tb_ic_annotate_eraser_checked = 2130838022;
       public static final int tb_ic_annotate_eraser_unavailable = 2130838023;
       public static final int tb_ic_annotate_style_black = 2130838024;
       public static final int tb_ic_annotate_style_blue = 2130838025;
       public static final int tb_ic_annotate_style_green = 2130838026;
       public static final int tb_ic_annotate_style_red = 2130838027;
       public static final int tb_ic_annotate_style_unavailable = 2130838028;
       public static final int tb_ic_annotate_style_yellow = 2130838029;
       public static final int tb_ic_annotate_thumbnail = 2130838030;
       public static final int tb_ic_annotate_thumbnail_checked = 2130838031;
       public static final int tb_ic_annotate_thumbnail_unavailable = 2130838032;
       public static final int tb_ic_bg = 2130838033;
       public static final int tb_ic_button_red_default = 2130838034;
       public static final int tb_ic_button_red_press = 2130838035;
       public static final int tb_ic_clear = 2130838036;
       public static final int tb_ic_clear_press = 2130838037;
       public static final int tb_ic_control_pop_bg = 2130838038;
       public static final int tb_ic_control_pop_line = 2130838039;
       public static final int tb_ic_doc_browser_up = 2130838043;
       public static final int tb_ic_forbid_all_sound = 2130838046;
       public static final int tb_ic_forbid_all_sound_press = 2130838047;
       public static final int tb_ic_list_bg = 2130838048;
       /**
        * This pressed-state id is a literal, while its neighbours tb_ic_menu_audio_open and the
        * other audio menu states come from R. The two kinds of value can be mixed in one caller.
        */
       public static final int tb_ic_menu_audio_press = 2130838070;
       public static final int tb_ic_menu_doc_list = 2130838072;
       public static final int tb_ic_menu_doc_list_press = 2130838073;
       public static final int tb_ic_menu_doc_list_unavailable = 2130838074;
       public static final int tb_ic_menu_hands_up_press = 2130838077;
       public static final int tb_ic_menu_hands_up_unavailable = 2130838078;
       public static final int tb_ic_menu_new_unavailable = 2130838081;
       public static final int tb_ic_menu_new_wb = 2130838082;
       public static final int tb_ic_menu_new_wb_press = 2130838083;
       public static final int tb_ic_menu_video_press = 2130838088;
       public static final int tb_ic_more_follow = 2130838090;
       public static final int tb_ic_more_meeting_info = 2130838091;
       public static final int tb_ic_more_quality = 2130838092;
       public static final int tb_ic_more_staff_list = 2130838093;
       /**
        * The four switch-button states (off, on, on but unavailable, unavailable) are four
        * separate ids. A caller chooses among them by both the checked state and the enabled
        * state.
        */
       public static final int tb_ic_switch_button_off = 2130838095;
       public static final int tb_ic_switch_button_on = 2130838096;
       public static final int tb_ic_switch_button_on_unavailable = 2130838097;
       public static final int tb_ic_switch_button_unavailable = 2130838098;
       public static final int tb_ic_tb_back = 2130838099;
       public static final int tb_ic_tb_back_press = 2130838100;
       public static final int tb_ic_video_quality = 2130838105;
       public static final int tb_ic_video_quality_bg = 2130838106;
       public static final int tb_ic_video_quality_checked = 2130838107;
       public static final int tb_ic_video_quality_checked_unvailable = 2130838108;
       public static final int tb_member_list_forbid_all_sound = 2130838110;
       public static final int tb_muilty_view_default_bg = 2130838111;
       public static final int tb_muilty_view_show_default_bg = 2130838112;
       public static final int tb_tv_pressed_bg = 2130838117;
       public static final int tb_video_quality_button_bg = 2130838118;
       public static final int tb_widget_button_red_bg = 2130838121;
       public static final int tbdialog_bg = 2130838122;
       public static final int tbdialog_bt_left_corner_bg = 2130838123;
       public static final int tbdialog_bt_no_corner_bg = 2130838125;
	}
	
	/**
	 * String ids, each copied from R.string under the same name. Only the ids live here. The text,
	 * and any format placeholders it has, come from the string resources, and a caller resolves
	 * them through a Context or Resources, for example getString(strings.tb_common_ok).
	 */
	public static final class strings
	{
		public static final int app_name = R.string.app_name;
		public static final int tb_common_cancel = R.string.tb_common_cancel;
		public static final int tb_common_ok = R.string.tb_common_ok;
		public static final int tb_ant_clear_screen = R.string.tb_ant_clear_screen;
		public static final int tb_ant_indicate = R.string.tb_ant_indicate;
		public static final int tb_ant_take_photo = R.string.tb_ant_take_photo;
		/**
		 * The user_list_number and conf_info entries are plain ids with no arguments attached. If
		 * their text has placeholders, the caller must pass the matching arguments to getString
		 * when resolving them.
		 */
		public static final int tb_common_user_list_number = R.string.tb_common_user_list_number;
		public static final int tb_conf_info_info = R.string.tb_conf_info_info;
		public static final int tb_conf_info_num = R.string.tb_conf_info_num;
		public static final int tb_conf_info_start_data = R.string.tb_conf_info_start_data;
		public static final int tb_conf_info_start_pwd = R.string.tb_conf_info_start_pwd;
		public static final int tb_conf_info_start_time = R.string.tb_conf_info_start_time;
		public static final int tb_conf_info_theme = R.string.tb_conf_info_theme;
		public static final int tb_conf_set_conf_more = R.string.tb_conf_set_conf_more;
		public static final int tb_conf_set_exit = R.string.tb_conf_set_exit;
		public static final int tb_conf_set_follow_meeting = R.string.tb_conf_set_follow_meeting;
		public static final int tb_conf_set_invite = R.string.tb_conf_set_invite;
		public static final int tb_conf_set_main_high = R.string.tb_conf_set_main_high;
		public static final int tb_conf_set_main_low = R.string.tb_conf_set_main_low;
		public static final int tb_conf_set_main_medium = R.string.tb_conf_set_main_medium;
		public static final int tb_conf_set_meeting_info = R.string.tb_conf_set_meeting_info;
		public static final int tb_conf_set_observer_user_account = R.string.tb_conf_set_observer_user_account;
		public static final int tb_conf_set_people_list = R.string.tb_conf_set_people_list;
		public static final int tb_conf_set_user_account = R.string.tb_conf_set_user_account;
		public static final int tb_conf_set_user_all_mute = R.string.tb_conf_set_user_all_mute;
		public static final int tb_conf_set_user_cancel_mute = R.string.tb_conf_set_user_cancel_mute;
		public static final int tb_conf_set_video_quality = R.string.tb_conf_set_video_quality;
		public static final int tb_contentDescription = R.string.tb_contentDescription;
		public static final int tb_dlg_msg_query_close_wb = R.string.tb_dlg_msg_query_close_wb;
		public static final int tb_doc_bowser_doc_name_appshare = R.string.tb_doc_bowser_doc_name_appshare;
		public static final int tb_doc_bowser_doc_name_deskshare = R.string.tb_doc_bowser_doc_name_deskshare;
		public static final int tb_doc_bowser_doc_name_gpy = R.string.tb_doc_bowser_doc_name_gpy;
		public static final int tb_doc_bowser_doc_name_wbshare = R.string.tb_doc_bowser_doc_name_wbshare;
		public static final int tb_doc_list = R.string.tb_doc_list;
		public static final int tb_popwnd_control_permission_kickout = R.string.tb_popwnd_control_permission_kickout;
		public static final int tb_popwnd_control_permission_sethost = R.string.tb_popwnd_control_permission_sethost;
		public static final int tb_popwnd_control_permission_setpresenter = R.string.tb_popwnd_control_permission_setpresenter;
		/**
		 * The two toast ids below are resolved the same way as every other string here. Any count
		 * shown in the resulting text comes from the resource or from the caller, never from this
		 * class.
		 */
		public static final int tb_toast_conf_super_add_doc_max_ammount = R.string.tb_toast_conf_super_add_doc_max_ammount;
		public static final int tb_toast_conf_super_new_wb_max_ammount = R.string.tb_toast_conf_super_new_wb_max_ammount;
	}
	
	/**
	 * Layout ids for inflation, for example LayoutInflater.inflate(layouts.tb_dlg, parent, false).
	 * Views inside an inflated layout are found with ids from the ids holder, but only for ids
	 * that the layout actually declares.
	 */
	public static final class layouts
	{
        public static final int tb_ant_ds                             = R.layout.tb_ant_ds;
        public static final int tb_conf_set_local_video_container     = R.layout.tb_conf_set_local_video_container;
        public static final int tb_dlg                                = R.layout.tb_dlg;
        public static final int tb_doc_browser                        = R.layout.tb_doc_browser;
        public static final int tb_doc_browser_gridview_item          = R.layout.tb_doc_browser_gridview_item;
        public static final int tb_listview_item_people_list          = R.layout.tb_listview_item_people_list;
        public static final int tb_popwnd_conf_control_permission     = R.layout.tb_popwnd_conf_control_permission;
        public static final int tb_settings_conf_info                 = R.layout.tb_settings_conf_info;
        public static final int tb_video_multi_video_layout           = R.layout.tb_video_multi_video_layout;
        /**
         * Members of this holder are independent. Their order and the alignment of names carry no
         * meaning, because each one is read by name.
         */
        public static final int tb_settings_user_list                 = R.layout.tb_settings_user_list;		
	}
	
	/**
	 * View ids from R.id. findViewById with one of these returns null when the view tree being
	 * searched does not declare that id, so the id and the layout being searched must match.
	 */
	public static final class ids
	{
       public static final int gridview                                        = R.id.gridview;
       public static final int content_container                               = R.id.content_container;
       public static final int tb_tag_first                                    = R.id.tb_tag_first;
       public static final int tb_tag_second                                   = R.id.tb_tag_second;
       public static final int popwnd_tv_kickout                               = R.id.popwnd_tv_kickout;
       public static final int popwnd_img_separate_line_one                    = R.id.popwnd_img_separate_line_one;
       public static final int popwnd_tv_set_presenter                         = R.id.popwnd_tv_set_presenter;
       public static final int popwnd_img_separate_line_two                    = R.id.popwnd_img_separate_line_two;
       public static final int popwnd_tv_set_host                              = R.id.popwnd_tv_set_host;
       public static final int remote_video_container                          = R.id.remote_video_container;
       /**
        * The all-mute button id and the radio ids below are looked up in whatever layout the
        * caller has inflated. A lookup in a different layout gives null, not an error.
        */
       public static final int userlist_btn_all_mute                           = R.id.userlist_btn_all_mute;
       public static final int conf_set_rg_video_byte                          = R.id.conf_set_rg_video_byte;
       public static final int conf_set_rb_low                                 = R.id.conf_set_rb_low;
       public static final int conf_set_rb_middle                              = R.id.conf_set_rb_middle;
       public static final int conf_set_rb_high                                = R.id.conf_set_rb_high;
       /**
        * The dlg_tb ids are separate entries for the title, message, check box, three buttons and
        * two blank views. Each one is looked up on its own in the dialog's view tree.
        */
       public static final int dlg_tb_tv_title                                 = R.id.dlg_tb_tv_title;
       public static final int dlg_tb_tv_msg                                   = R.id.dlg_tb_tv_msg;
       public static final int dlg_tb_ckbox_msg                                = R.id.dlg_tb_ckbox_msg;
       public static final int dlg_tb_btn_cancel                               = R.id.dlg_tb_btn_cancel;
       public static final int dlg_tb_btn_other                                = R.id.dlg_tb_btn_other;
       public static final int dlg_tb_btn_ok                                   = R.id.dlg_tb_btn_ok;
       public static final int dlg_tb_tv_blank_1                               = R.id.dlg_tb_tv_blank_1;
       public static final int dlg_tb_tv_blank_2                               = R.id.dlg_tb_tv_blank_2; 
       /**
        * These toolbar ids are plain view ids. Any click handling that tells the toolbar buttons
        * apart compares a clicked view's id against these values.
        */
       public static final int tb_conf_toolbar_id_audio                        = R.id.tb_conf_toolbar_id_audio;
       public static final int tb_conf_toolbar_id_browsedoc                    = R.id.tb_conf_toolbar_id_browsedoc;
       public static final int tb_conf_toolbar_id_handup                       = R.id.tb_conf_toolbar_id_handup;
       public static final int tb_conf_toolbar_id_newwb                        = R.id.tb_conf_toolbar_id_newwb;      
       public static final int tb_conf_toolbar_id_sharepic                     = R.id.tb_conf_toolbar_id_sharepic;
       public static final int tb_conf_toolbar_id_video                        = R.id.tb_conf_toolbar_id_video;
       public static final int tb_item_id_browse_doc                           = R.id.tb_item_id_browse_doc;
       public static final int tb_item_id_arrow                                = R.id.tb_item_id_arrow;
       public static final int tb_item_id_pen                                  = R.id.tb_item_id_pen;
       public static final int tb_item_id_penset                               = R.id.tb_item_id_penset;
       public static final int tb_item_id_rubber                               = R.id.tb_item_id_rubber;
       public static final int tb_item_id_clear_screen                         = R.id.tb_item_id_clear_screen;
       public static final int tb_video_id_local_video                         = R.id.tb_video_id_local_video;
      	   		
       /**
        * This second group of ids uses a different column alignment but works the same way as the
        * first group. Grouping and spacing in this holder carry no meaning.
        */
       public static final int conf_info_title                       = R.id.conf_info_title;
       public static final int conf_info_title_container             = R.id.conf_info_title_container;
       public static final int info_tv_start_date                    = R.id.info_tv_start_date;
       public static final int info_tv_start_time                    = R.id.info_tv_start_time;
       public static final int info_tv_meeting_id                = R.id.info_tv_meeting_id;
       public static final int info_tv_meeting_topic                    = R.id.info_tv_meeting_topic;
       public static final int item_container                        = R.id.item_container;
       public static final int ll_conf_info_container                = R.id.ll_conf_info_container;
       public static final int ll_conf_info_parent_container         = R.id.ll_conf_info_parent_container;
       public static final int ll_meeting_id              = R.id.ll_meeting_id;
       public static final int ll_rt                 = R.id.ll_rt;
       public static final int tv_conf_info_course_name              = R.id.tv_conf_info_course_name;
       public static final int tv_conf_info_theme                    = R.id.tv_conf_info_theme;
       public static final int people_list_iv_attend_listen_type    = R.id.people_list_iv_attend_listen_type;
       public static final int people_list_iv_attend_type            = R.id.people_list_iv_attend_type;
       public static final int people_list_iv_is_video               = R.id.people_list_iv_is_video;
       public static final int people_list_listview                  = R.id.people_list_listview;
       public static final int people_list_tv_attend_name            = R.id.people_list_tv_attend_name;
       public static final int people_list_tv_user_account           = R.id.people_list_tv_user_account;
       public static final int tv_name_or_location                   = R.id.tv_name_or_location;
       
       /**
        * Short generic names such as name, image and progress are still distinct R.id entries.
        * Android lets several layouts reuse one id and findViewById returns the first match, so a
        * lookup should start from the view tree of the intended layout.
        */
       public static final int izv_ds = R.id.izv_ds;
       public static final int progress = R.id.progress;
       public static final int iv_div1 = R.id.iv_div1;
       public static final int iv_div2 = R.id.iv_div2;
       public static final int name = R.id.name;
       public static final int iv_dell = R.id.iv_dell;
       public static final int framelayout = R.id.framelayout;
       public static final int image = R.id.image;
       public static final int iv_container = R.id.iv_container;
       
	}
	
	 /**
	  * A styleable-style attribute set for percent-based layout parameters. The array lists
	  * attribute ids, and the int constants give each attribute's position in that array. A
	  * TypedArray obtained with this array, for example through obtainStyledAttributes(attrs,
	  * PercentLayout_Layout), is indexed by these positions, not by the attribute ids.
	  */
	 public static final class PercentLayoutAttrs
	    {
	       /**
	        * The array has 19 entries, from layout_widthPercent at position 0 to
	        * layout_paddingRightPercent at position 18. Inserting, removing or reordering an entry
	        * shifts every later position, and the index constants below must then be renumbered to
	        * match.
	        */
	       public static final int[] PercentLayout_Layout={R.attr.layout_widthPercent,R.attr.layout_heightPercent,R.attr.layout_marginPercent,R.attr.layout_marginLeftPercent,R.attr.layout_marginTopPercent,R.attr.layout_marginRightPercent,R.attr.layout_marginBottomPercent,R.attr.layout_marginStartPercent,R.attr.layout_marginEndPercent,R.attr.layout_textSizePercent,R.attr.layout_maxWidthPercent,R.attr.layout_maxHeightPercent,R.attr.layout_minWidthPercent,R.attr.layout_minHeightPercent,R.attr.layout_paddingPercent,R.attr.layout_paddingTopPercent,R.attr.layout_paddingBottomPercent,R.attr.layout_paddingLeftPercent,R.attr.layout_paddingRightPercent};
	       /**
	        * Each constant equals its attribute's zero-based position in the array. For example,
	        * layout_widthPercent is the first element, so its index is 0. A TypedArray getter
	        * called with this index returns its default argument when the XML does not set the
	        * attribute.
	        */
	       public static final int PercentLayout_Layout_layout_widthPercent=0;
	       public static final int PercentLayout_Layout_layout_heightPercent=1;
	       public static final int PercentLayout_Layout_layout_marginPercent=2;
	       public static final int PercentLayout_Layout_layout_marginLeftPercent=3;
	       /**
	        * Index 4 is the fifth array element, layout_marginTopPercent. Reading with index 4
	        * therefore returns the top margin value, not the left one, which is at index 3.
	        */
	       public static final int PercentLayout_Layout_layout_marginTopPercent=4;
	       public static final int PercentLayout_Layout_layout_marginRightPercent=5;
	       public static final int PercentLayout_Layout_layout_marginBottomPercent=6;
	       public static final int PercentLayout_Layout_layout_marginStartPercent=7;
	       public static final int PercentLayout_Layout_layout_marginEndPercent=8;
	       /**
	        * layout_textSizePercent at index 9 sits between the margin group (indices 2 to 8) and
	        * the max and min size group (indices 10 to 13). Each attribute is located only by its
	        * own constant, never by an offset from a neighbouring one.
	        */
	       public static final int PercentLayout_Layout_layout_textSizePercent=9;
	       public static final int PercentLayout_Layout_layout_maxWidthPercent=10;
	       public static final int PercentLayout_Layout_layout_maxHeightPercent=11;
	       public static final int PercentLayout_Layout_layout_minWidthPercent=12;
	       public static final int PercentLayout_Layout_layout_minHeightPercent=13;
	       /**
	        * layout_paddingPercent at index 14 is separate from the four side paddings at indices
	        * 15 to 18. The side paddings are ordered top, bottom, left, right, while the margins
	        * at indices 3 to 6 are ordered left, top, right, bottom. So no single offset maps a
	        * margin index to the padding index for the same side.
	        */
	       public static final int PercentLayout_Layout_layout_paddingPercent=14;
	       public static final int PercentLayout_Layout_layout_paddingTopPercent=15;
	       public static final int PercentLayout_Layout_layout_paddingBottomPercent=16;
	       public static final int PercentLayout_Layout_layout_paddingLeftPercent=17;
	       /**
	        * 18 is the last valid index. The array length is 19, so index 19 or higher falls
	        * outside any TypedArray built from this array.
	        */
	       public static final int PercentLayout_Layout_layout_paddingRightPercent=18;
	    }
	 
	 /**
	  * Style ids from R.style. Each can be passed wherever Android takes a style or theme resource
	  * id, such as a Dialog theme argument or Window.setWindowAnimations. As with the other
	  * holders, only the id is stored here, and the style's contents live in the resources.
	  */
	 public static final class TbStyles
	 {
	      public static final int TbDialog = R.style.TbDialog;
	      public static final int TbDialogAnim = R.style.TbDialogAnim;
	      public static final int TbOperatorLine = R.style.TbOperatorLine;
	      public static final int TbProgressBarStyle = R.style.TbProgressBarStyle;
	 }
};
