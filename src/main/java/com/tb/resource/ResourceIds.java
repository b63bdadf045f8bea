package com.tb.resource;

import tb.tbconfsdk.R;

/**
 * Resource ids of the conference screens, grouped by type; each one is the R field of the same name.
 */
public final class ResourceIds {
    public static final class Anim {
        public static final int asert_activity_in_and_out = R.anim.asert_activity_in_and_out;
    }
    public static final class Bool {
        public static final int isPadding = R.bool.isPadding;
    }
    public static final class Dimen {
        public static final int conf_with_data_action_bar_button_space = R.dimen.conf_with_data_action_bar_button_space;
        public static final int tb_conf_main_activity_panel_inner_padding = R.dimen.tb_conf_main_activity_panel_inner_padding;
    }
    public static final class Drawable {
        public static final int popwnd_conf_net_check_bg = R.drawable.popwnd_conf_net_check_bg;
        public static final int tb_ic_doc_browser_delete_state_close = R.drawable.tb_ic_doc_browser_delete_state_close;
        public static final int tb_ic_doc_browser_delete_state_open = R.drawable.tb_ic_doc_browser_delete_state_open;
        public static final int tb_ic_member_list_host = R.drawable.tb_ic_member_list_host;
        public static final int tb_ic_member_list_host_mobile = R.drawable.tb_ic_member_list_host_mobile;
        public static final int tb_ic_member_list_presenter_mobile = R.drawable.tb_ic_member_list_presenter_mobile;
        public static final int tb_ic_member_list_presenter_pc = R.drawable.tb_ic_member_list_presenter_pc;
        public static final int tb_ic_transparency_bg = R.drawable.tb_ic_transparency_bg;
        public static final int tb_ic_video_list_multi_video = R.drawable.tb_ic_video_list_multi_video;
        public static final int tbdialog_bt_left_right_corner_bg = R.drawable.tbdialog_bt_left_right_corner_bg;
        public static final int tbdialog_bt_right_corner_bg = R.drawable.tbdialog_bt_right_corner_bg;
    }
    public static final class Id {
        public static final int TB_ANNOTATE_VIEW_ID = R.id.TB_ANNOTATE_VIEW_ID;
        public static final int activity_asert_btn_ok = R.id.activity_asert_btn_ok;
        public static final int activity_asert_tv_msg = R.id.activity_asert_tv_msg;
        public static final int annotate_bar_more = R.id.annotate_bar_more;
        public static final int annotate_content = R.id.annotate_content;
        public static final int annotate_panel = R.id.annotate_panel;
        public static final int conf_data_browser_content = R.id.conf_data_browser_content;
        public static final int conf_info_title = R.id.conf_info_title;
        public static final int conf_set_conf_follow_conf = R.id.conf_set_conf_follow_conf;
        public static final int conf_set_conf_info_container = R.id.conf_set_conf_info_container;
        public static final int conf_set_conf_user_list_container = R.id.conf_set_conf_user_list_container;
        public static final int conf_set_exit = R.id.conf_set_exit;
        public static final int conf_set_local_video_quality = R.id.conf_set_local_video_quality;
        public static final int conf_set_more_set = R.id.conf_set_more_set;
        public static final int conf_sliding_frame = R.id.conf_sliding_frame;
        public static final int conf_sliding_frame_right = R.id.conf_sliding_frame_right;
        public static final int conf_toolbar_content = R.id.conf_toolbar_content;
        public static final int conf_user_list_container = R.id.conf_user_list_container;
        public static final int conf_with_data_activity_container = R.id.conf_with_data_activity_container;
        public static final int conf_with_data_main_conf_info = R.id.conf_with_data_main_conf_info;
        public static final int conf_with_data_main_split = R.id.conf_with_data_main_split;
        public static final int conf_with_data_menu_more = R.id.conf_with_data_menu_more;
        public static final int conf_with_data_menu_title = R.id.conf_with_data_menu_title;
        public static final int container_pwd = R.id.container_pwd;
        public static final int dialog_bt_bottom = R.id.dialog_bt_bottom;
        public static final int dialog_bt_middle = R.id.dialog_bt_middle;
        public static final int dialog_bt_up = R.id.dialog_bt_up;
        public static final int dlg_progress_btn_exit = R.id.dlg_progress_btn_exit;
        public static final int dlg_progress_tv_msg = R.id.dlg_progress_tv_msg;
        public static final int dlg_tb_btn_cancel = R.id.dlg_tb_btn_cancel;
        public static final int dlg_tb_btn_ok = R.id.dlg_tb_btn_ok;
        public static final int dlg_tb_btn_other = R.id.dlg_tb_btn_other;
        public static final int dlg_tb_ckbox_msg = R.id.dlg_tb_ckbox_msg;
        public static final int dlg_tb_tv_blank_1 = R.id.dlg_tb_tv_blank_1;
        public static final int dlg_tb_tv_blank_2 = R.id.dlg_tb_tv_blank_2;
        public static final int dlg_tb_tv_msg = R.id.dlg_tb_tv_msg;
        public static final int dlg_tb_tv_title = R.id.dlg_tb_tv_title;
        public static final int fl_clean_screen = R.id.fl_clean_screen;
        public static final int fl_indicate = R.id.fl_indicate;
        public static final int fragment_subvideo_tv_title = R.id.fragment_subvideo_tv_title;
        public static final int info_tv_meeting_id = R.id.info_tv_meeting_id;
        public static final int info_tv_meeting_topic = R.id.info_tv_meeting_topic;
        public static final int info_tv_pwd = R.id.info_tv_pwd;
        public static final int info_tv_start_date = R.id.info_tv_start_date;
        public static final int info_tv_start_time = R.id.info_tv_start_time;
        public static final int item_container = R.id.item_container;
        public static final int itemsContent = R.id.itemsContent;
        public static final int line = R.id.line;
        public static final int panelContent = R.id.panelContent;
        public static final int settings_more_toggle_remote_video = R.id.settings_more_toggle_remote_video;
        public static final int tb_conf_action_bar_up_button = R.id.tb_conf_action_bar_up_button;
        public static final int tb_conf_browser_toolbar_id_delete = R.id.tb_conf_browser_toolbar_id_delete;
        public static final int tb_conf_browser_toolbar_id_direct = R.id.tb_conf_browser_toolbar_id_direct;
        public static final int tb_doc_browser_toolbar_back = R.id.tb_doc_browser_toolbar_back;
        public static final int tb_doc_browser_toolbar_title = R.id.tb_doc_browser_toolbar_title;
        public static final int tb_item_id_arrow = R.id.tb_item_id_arrow;
        public static final int tb_item_id_browse_doc = R.id.tb_item_id_browse_doc;
        public static final int tb_item_id_clear_screen = R.id.tb_item_id_clear_screen;
        public static final int tb_item_id_pen = R.id.tb_item_id_pen;
        public static final int tb_item_id_penset = R.id.tb_item_id_penset;
        public static final int tb_item_id_rubber = R.id.tb_item_id_rubber;
        public static final int tb_tag_first = R.id.tb_tag_first;
        public static final int tb_tag_second = R.id.tb_tag_second;
        public static final int title_view = R.id.title_view;
        public static final int toggle_local_video = R.id.toggle_local_video;
        public static final int toolbar_ll_line_style_one = R.id.toolbar_ll_line_style_one;
        public static final int toolbar_ll_line_style_two = R.id.toolbar_ll_line_style_two;
        public static final int toolbar_view_color_black = R.id.toolbar_view_color_black;
        public static final int toolbar_view_color_blue_dark = R.id.toolbar_view_color_blue_dark;
        public static final int toolbar_view_color_green_dark = R.id.toolbar_view_color_green_dark;
        public static final int toolbar_view_color_red = R.id.toolbar_view_color_red;
        public static final int toolbar_view_color_yellow = R.id.toolbar_view_color_yellow;
        public static final int video_people_list_attend_name = R.id.video_people_list_attend_name;
        public static final int video_people_list_attend_type = R.id.video_people_list_attend_type;
        public static final int video_people_list_is_diver = R.id.video_people_list_is_diver;
        public static final int video_people_list_is_listen = R.id.video_people_list_is_listen;
        public static final int video_people_list_listview = R.id.video_people_list_listview;
        public static final int view_people_listview_v_empty = R.id.view_people_listview_v_empty;
    }
    public static final class Layout {
        public static final int ant_container = R.layout.ant_container;
        public static final int dlg_tb = R.layout.dlg_tb;
        public static final int dlg_tb_progress = R.layout.dlg_tb_progress;
        public static final int popwnd_color_horizontal = R.layout.popwnd_color_horizontal;
        public static final int popwnd_more = R.layout.popwnd_more;
        public static final int tb_activity_conf_asert = R.layout.tb_activity_conf_asert;
        public static final int tb_activity_conf_with_data = R.layout.tb_activity_conf_with_data;
        public static final int tb_conf_action_bar_item_container = R.layout.tb_conf_action_bar_item_container;
        public static final int tb_conf_data_browser_activity = R.layout.tb_conf_data_browser_activity;
        public static final int tb_conf_set_conf_info_fragment = R.layout.tb_conf_set_conf_info_fragment;
        public static final int tb_conf_set_main_fragment = R.layout.tb_conf_set_main_fragment;
        public static final int tb_conf_set_user_list_fragment = R.layout.tb_conf_set_user_list_fragment;
        public static final int tb_conf_share_pic_dialog = R.layout.tb_conf_share_pic_dialog;
        public static final int tb_listview_item_video_people_list = R.layout.tb_listview_item_video_people_list;
        public static final int tb_slidingmenu_fragment_left = R.layout.tb_slidingmenu_fragment_left;
        public static final int tb_slidingmenu_fragment_right = R.layout.tb_slidingmenu_fragment_right;
        public static final int tb_user_list_guide_activity = R.layout.tb_user_list_guide_activity;
        public static final int tb_video_subscribe_fragment = R.layout.tb_video_subscribe_fragment;
    }
    public static final class Strings {
        public static final int app_name = R.string.app_name;
        public static final int common_cancel = R.string.common_cancel;
        public static final int common_connect_fail = R.string.common_connect_fail;
        public static final int common_ok = R.string.common_ok;
        public static final int conf_audio_disabled = R.string.conf_audio_disabled;
        public static final int conf_audio_disabled_title = R.string.conf_audio_disabled_title;
        public static final int conf_leave_conf_reason_attendee_kick = R.string.conf_leave_conf_reason_attendee_kick;
        public static final int conf_leave_conf_reason_connect_failed = R.string.conf_leave_conf_reason_connect_failed;
        public static final int conf_leave_conf_reason_db_conn_broken = R.string.conf_leave_conf_reason_db_conn_broken;
        public static final int conf_leave_conf_reason_db_meeting_open_1 = R.string.conf_leave_conf_reason_db_meeting_open_1;
        public static final int conf_leave_conf_reason_db_meeting_open_2 = R.string.conf_leave_conf_reason_db_meeting_open_2;
        public static final int conf_leave_conf_reason_db_user_join_1 = R.string.conf_leave_conf_reason_db_user_join_1;
        public static final int conf_leave_conf_reason_db_user_join_2 = R.string.conf_leave_conf_reason_db_user_join_2;
        public static final int conf_leave_conf_reason_duplicate_uid = R.string.conf_leave_conf_reason_duplicate_uid;
        public static final int conf_leave_conf_reason_max_concurrent_client_num = R.string.conf_leave_conf_reason_max_concurrent_client_num;
        public static final int conf_leave_conf_reason_max_concurrent_meeting_num = R.string.conf_leave_conf_reason_max_concurrent_meeting_num;
        public static final int conf_leave_conf_reason_meeting_id_not_exit = R.string.conf_leave_conf_reason_meeting_id_not_exit;
        public static final int conf_leave_conf_reason_meeting_id_not_found = R.string.conf_leave_conf_reason_meeting_id_not_found;
        public static final int conf_leave_conf_reason_meeting_is_closed = R.string.conf_leave_conf_reason_meeting_is_closed;
        public static final int conf_leave_conf_reason_meeting_key_not_exist = R.string.conf_leave_conf_reason_meeting_key_not_exist;
        public static final int conf_leave_conf_reason_no_result_set = R.string.conf_leave_conf_reason_no_result_set;
        public static final int conf_leave_conf_reason_serv_licence_expire = R.string.conf_leave_conf_reason_serv_licence_expire;
        public static final int conf_leave_conf_reason_version_not_match = R.string.conf_leave_conf_reason_version_not_match;
        public static final int conf_leave_conf_reason_wait_for_host = R.string.conf_leave_conf_reason_wait_for_host;
        public static final int conf_leave_conf_reason_web_max_bystander_num_in_meeting = R.string.conf_leave_conf_reason_web_max_bystander_num_in_meeting;
        public static final int conf_leave_conf_reason_web_max_bystander_num_in_site = R.string.conf_leave_conf_reason_web_max_bystander_num_in_site;
        public static final int conf_leave_conf_reason_web_max_client_num_in_meeting = R.string.conf_leave_conf_reason_web_max_client_num_in_meeting;
        public static final int conf_leave_conf_reason_web_max_client_num_in_site = R.string.conf_leave_conf_reason_web_max_client_num_in_site;
        public static final int conf_leave_conf_reason_web_max_meeting_num = R.string.conf_leave_conf_reason_web_max_meeting_num;
        public static final int conf_leave_conf_reason_wrong_join_time = R.string.conf_leave_conf_reason_wrong_join_time;
        public static final int conf_super_audio_max_ammount = R.string.conf_super_audio_max_ammount;
        public static final int conf_super_video_max_ammount = R.string.conf_super_video_max_ammount;
        public static final int conf_take_photo = R.string.conf_take_photo;
        public static final int conf_take_photo_from_sd = R.string.conf_take_photo_from_sd;
        public static final int conf_video_disabled = R.string.conf_video_disabled;
        public static final int conf_video_disabled_title = R.string.conf_video_disabled_title;
        public static final int create_conf_conf_num_is_full = R.string.create_conf_conf_num_is_full;
        public static final int create_conf_user_is_locked = R.string.create_conf_user_is_locked;
        public static final int create_conf_you_already_in_conf = R.string.create_conf_you_already_in_conf;
        public static final int create_conf_you_can_not_create_conf = R.string.create_conf_you_can_not_create_conf;
        public static final int dlg_msg_query_close_conf = R.string.dlg_msg_query_close_conf;
        public static final int dlg_msg_query_close_conf_btn_close_conf = R.string.dlg_msg_query_close_conf_btn_close_conf;
        public static final int dlg_msg_query_close_conf_btn_exit_conf = R.string.dlg_msg_query_close_conf_btn_exit_conf;
        public static final int dlg_msg_query_closeing_conf = R.string.dlg_msg_query_closeing_conf;
        public static final int dlg_msg_query_exit_conf = R.string.dlg_msg_query_exit_conf;
        public static final int dlg_msg_reconnect_conf_btn_reconnect = R.string.dlg_msg_reconnect_conf_btn_reconnect;
        public static final int tb_common_cancel = R.string.tb_common_cancel;
        public static final int tb_conf_set_multi_path_video = R.string.tb_conf_set_multi_path_video;
        public static final int tb_contentDescription = R.string.tb_contentDescription;
        public static final int tb_toast_conf_super_add_doc_max_ammount = R.string.tb_toast_conf_super_add_doc_max_ammount;
        public static final int tb_toast_conf_super_new_wb_max_ammount = R.string.tb_toast_conf_super_new_wb_max_ammount;
        public static final int toast_ant_toolbar_disable = R.string.toast_ant_toolbar_disable;
        public static final int toast_conf_as_app_coverd = R.string.toast_conf_as_app_coverd;
        public static final int web_join_conf_fail_reason_anonymous_cannot_join = R.string.web_join_conf_fail_reason_anonymous_cannot_join;
        public static final int web_join_conf_fail_reason_conf_has_no_start = R.string.web_join_conf_fail_reason_conf_has_no_start;
        public static final int web_join_conf_fail_reason_conf_lock = R.string.web_join_conf_fail_reason_conf_lock;
        public static final int web_join_conf_fail_reason_conf_over = R.string.web_join_conf_fail_reason_conf_over;
        public static final int web_join_conf_fail_reason_conf_pwd_error = R.string.web_join_conf_fail_reason_conf_pwd_error;
        public static final int web_join_conf_fail_reason_conf_site_amount = R.string.web_join_conf_fail_reason_conf_site_amount;
        public static final int web_join_conf_fail_reason_identify_error = R.string.web_join_conf_fail_reason_identify_error;
        public static final int web_join_conf_fail_reason_join_params = R.string.web_join_conf_fail_reason_join_params;
    }
    public static final class Style {
        public static final int custom_dialog_with_translucent_bg = R.style.custom_dialog_with_translucent_bg;
        public static final int dialog = R.style.dialog;
        public static final int dialog_anim = R.style.dialog_anim;
    }
}
