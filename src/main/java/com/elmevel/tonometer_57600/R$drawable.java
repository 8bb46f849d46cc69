package com.elmevel.tonometer_57600;

/**
 * Drawable IDs use type byte 0x02. Each value packs three fields: the top byte 0x7f marks the
 * app's own package, the next byte gives the resource type, and the low 16 bits give the entry
 * index within that type. For example, ic_next = 0x7f020033 is entry 0x33, which is 51. A lookup
 * with an ID that has no matching entry in the packaged table fails at run time. So each number
 * here must agree with that table, not just be unique.
 */
public final class R$drawable {
	/**
	 * Entries 0x00 through 0x8b follow the same order as the names below. Only login_gray breaks
	 * the sequence.
	 */
	public static final int bg_list_item_all_normal = 0x7f020000;
	public static final int bg_list_item_all_pressed = 0x7f020001;
	public static final int bg_list_item_bot_normal = 0x7f020002;
	public static final int bg_list_item_bot_pressed = 0x7f020003;
	public static final int bg_list_item_mid_normal = 0x7f020004;
	public static final int bg_list_item_mid_pressed = 0x7f020005;
	public static final int bg_list_item_top_normal = 0x7f020006;
	public static final int bg_list_item_top_pressed = 0x7f020007;
	public static final int bg_round = 0x7f020008;
	public static final int bg_rounded_rectangle = 0x7f020009;
	public static final int bkg_green_small = 0x7f02000a;
	public static final int bkg_menu_item = 0x7f02000b;
	public static final int bkg_tab = 0x7f02000c;
	public static final int bkg_tab_normal = 0x7f02000d;
	public static final int bkg_tab_selected = 0x7f02000e;
	public static final int border = 0x7f02000f;
	public static final int btn_green = 0x7f020010;
	public static final int btn_green_normal = 0x7f020011;
	public static final int btn_green_pressed = 0x7f020012;
	public static final int divider_liner = 0x7f020013;
	public static final int ic_chat_white = 0x7f020014;
	public static final int ic_down_round = 0x7f020015;
	public static final int ic_expert = 0x7f020016;
	public static final int ic_head = 0x7f020017;
	public static final int ic_heart_grey = 0x7f020018;
	public static final int ic_heart_red = 0x7f020019;
	public static final int ic_heart_white = 0x7f02001a;
	public static final int ic_launcher = 0x7f02001b;
	public static final int ic_left_calendar = 0x7f02001c;
	public static final int ic_menu = 0x7f02001d;
	public static final int ic_menu_normal = 0x7f02001e;
	public static final int ic_menu_pressed = 0x7f02001f;
	public static final int ic_more = 0x7f020020;
	/**
	 * Each motion icon has three IDs: a base entry plus _checked and _normal entries. Every triple
	 * here takes three consecutive indices, in this case 0x21 to 0x23.
	 */
	public static final int ic_motion_dizzy = 0x7f020021;
	public static final int ic_motion_dizzy_checked = 0x7f020022;
	public static final int ic_motion_dizzy_normal = 0x7f020023;
	public static final int ic_motion_happy = 0x7f020024;
	public static final int ic_motion_happy_checked = 0x7f020025;
	public static final int ic_motion_happy_normal = 0x7f020026;
	public static final int ic_motion_nervous = 0x7f020027;
	public static final int ic_motion_nervous_checked = 0x7f020028;
	public static final int ic_motion_nervous_normal = 0x7f020029;
	public static final int ic_motion_normal = 0x7f02002a;
	public static final int ic_motion_normal_checked = 0x7f02002b;
	public static final int ic_motion_normal_normal = 0x7f02002c;
	public static final int ic_motion_sad = 0x7f02002d;
	public static final int ic_motion_sad_checked = 0x7f02002e;
	public static final int ic_motion_sad_normal = 0x7f02002f;
	public static final int ic_motion_tight = 0x7f020030;
	public static final int ic_motion_tight_checked = 0x7f020031;
	public static final int ic_motion_tight_normal = 0x7f020032;
	public static final int ic_next = 0x7f020033;
	public static final int ic_record = 0x7f020034;
	public static final int ic_return = 0x7f020035;
	public static final int ic_right_calendar = 0x7f020036;
	public static final int ic_settings_arrow_normal = 0x7f020037;
	public static final int ic_settings_arrow_pressed = 0x7f020038;
	public static final int ic_show = 0x7f020039;
	public static final int ic_tips = 0x7f02003a;
	public static final int inner = 0x7f02003b;
	public static final int inner_white = 0x7f02003c;
	public static final int login_bg_list_item_all_normal = 0x7f02003d;
	public static final int login_bg_list_item_all_pressed = 0x7f02003e;
	public static final int login_bg_list_item_bot_normal = 0x7f02003f;
	public static final int login_bg_list_item_bot_pressed = 0x7f020040;
	public static final int login_bg_list_item_mid_normal = 0x7f020041;
	public static final int login_bg_list_item_mid_pressed = 0x7f020042;
	public static final int login_bg_list_item_top_normal = 0x7f020043;
	public static final int login_bg_list_item_top_pressed = 0x7f020044;
	public static final int login_bg_rounded_rectangle = 0x7f020045;
	public static final int login_detail_background = 0x7f020046;
	/**
	 * login_gray holds entry 0x8c, the highest drawable index, even though it sits among the
	 * login_ names. Its position in this listing does not matter, because code refers to it only
	 * through the constant. Reordering these lines changes nothing.
	 */
	public static final int login_gray = 0x7f02008c;
	public static final int login_ic_return = 0x7f020047;
	public static final int login_ic_settings_arrow_normal = 0x7f020048;
	public static final int login_ic_settings_arrow_pressed = 0x7f020049;
	public static final int login_rank_default = 0x7f02004a;
	public static final int login_selector_btn_white = 0x7f02004b;
	public static final int login_selector_list_item_all = 0x7f02004c;
	public static final int login_selector_list_item_bot = 0x7f02004d;
	public static final int login_selector_list_item_mid = 0x7f02004e;
	public static final int login_selector_list_item_top = 0x7f02004f;
	public static final int login_selector_pref_more = 0x7f020050;
	public static final int selector_list_item_all = 0x7f020051;
	public static final int selector_list_item_bot = 0x7f020052;
	public static final int selector_list_item_mid = 0x7f020053;
	public static final int selector_list_item_top = 0x7f020054;
	public static final int selector_pref_more = 0x7f020055;
	public static final int shadow_bottom = 0x7f020056;
	public static final int shadow_left = 0x7f020057;
	public static final int shadow_right = 0x7f020058;
	public static final int shadow_top = 0x7f020059;
	/**
	 * The umeng_ entries, 0x5a to 0x89, are plain IDs like the others. The same rule applies: each
	 * must match its entry in the packaged table.
	 */
	public static final int umeng_common_gradient_green = 0x7f02005a;
	public static final int umeng_common_gradient_orange = 0x7f02005b;
	public static final int umeng_common_gradient_red = 0x7f02005c;
	public static final int umeng_fb_arrow_right = 0x7f02005d;
	public static final int umeng_fb_back_normal = 0x7f02005e;
	public static final int umeng_fb_back_selected = 0x7f02005f;
	public static final int umeng_fb_back_selector = 0x7f020060;
	public static final int umeng_fb_bar_bg = 0x7f020061;
	public static final int umeng_fb_btn_bg_selector = 0x7f020062;
	public static final int umeng_fb_conversation_bg = 0x7f020063;
	public static final int umeng_fb_gradient_green = 0x7f020064;
	public static final int umeng_fb_gradient_orange = 0x7f020065;
	public static final int umeng_fb_gray_frame = 0x7f020066;
	public static final int umeng_fb_list_item = 0x7f020067;
	public static final int umeng_fb_list_item_pressed = 0x7f020068;
	public static final int umeng_fb_list_item_selector = 0x7f020069;
	public static final int umeng_fb_logo = 0x7f02006a;
	public static final int umeng_fb_point_new = 0x7f02006b;
	public static final int umeng_fb_point_normal = 0x7f02006c;
	public static final int umeng_fb_reply_left_bg = 0x7f02006d;
	public static final int umeng_fb_reply_right_bg = 0x7f02006e;
	public static final int umeng_fb_see_list_normal = 0x7f02006f;
	public static final int umeng_fb_see_list_pressed = 0x7f020070;
	public static final int umeng_fb_see_list_selector = 0x7f020071;
	public static final int umeng_fb_statusbar_icon = 0x7f020072;
	public static final int umeng_fb_submit_selector = 0x7f020073;
	public static final int umeng_fb_tick_normal = 0x7f020074;
	public static final int umeng_fb_tick_selected = 0x7f020075;
	public static final int umeng_fb_tick_selector = 0x7f020076;
	public static final int umeng_fb_top_banner = 0x7f020077;
	public static final int umeng_fb_user_bubble = 0x7f020078;
	public static final int umeng_fb_write_normal = 0x7f020079;
	public static final int umeng_fb_write_pressed = 0x7f02007a;
	public static final int umeng_fb_write_selector = 0x7f02007b;
	public static final int umeng_update_button_cancel_bg_focused = 0x7f02007c;
	public static final int umeng_update_button_cancel_bg_normal = 0x7f02007d;
	public static final int umeng_update_button_cancel_bg_selector = 0x7f02007e;
	public static final int umeng_update_button_cancel_bg_tap = 0x7f02007f;
	public static final int umeng_update_button_close_bg_selector = 0x7f020080;
	public static final int umeng_update_button_ok_bg_focused = 0x7f020081;
	public static final int umeng_update_button_ok_bg_normal = 0x7f020082;
	public static final int umeng_update_button_ok_bg_selector = 0x7f020083;
	public static final int umeng_update_button_ok_bg_tap = 0x7f020084;
	public static final int umeng_update_close_bg_normal = 0x7f020085;
	public static final int umeng_update_close_bg_tap = 0x7f020086;
	public static final int umeng_update_dialog_bg = 0x7f020087;
	public static final int umeng_update_title_bg = 0x7f020088;
	public static final int umeng_update_wifi_disable = 0x7f020089;
	/**
	 * wheel_val and wheel_val_white take 0x8a and 0x8b and close the contiguous run. Since these
	 * are compile-time constants, classes built against them hold the literal number. An edited
	 * value only reaches those classes after they are rebuilt as well.
	 */
	public static final int wheel_val = 0x7f02008a;
	public static final int wheel_val_white = 0x7f02008b;
}
