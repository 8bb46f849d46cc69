package com.elmevel.tonometer_57600;

/**
 * Dimension IDs use type byte 0x09. For example, text_size_tono_record = 0x7f090015 splits into
 * package 0x7f, type 0x09 and entry 0x0015, which is 21. The resource table fixes the entry
 * numbers, and the listing order here carries no meaning. The login_ entries hold the low indices
 * 0x00 to 0x0a.
 */
public final class R$dimen {
	public static final int action_bar_item_left_margin = 0x7f090019;
	public static final int action_bar_item_right_margin = 0x7f09001a;
	public static final int activity_horizontal_margin = 0x7f09000b;
	public static final int activity_vertical_margin = 0x7f09000c;
	public static final int corner_radiu = 0x7f090014;
	public static final int fragment_record_bg_item_padding = 0x7f090017;
	public static final int fragment_record_item_padding = 0x7f090016;
	public static final int login_action_bar_item_left_margin = 0x7f090009;
	public static final int login_action_bar_item_right_margin = 0x7f09000a;
	public static final int login_activity_account_stature_padding = 0x7f090006;
	public static final int login_activity_horizontal_margin = 0x7f090000;
	public static final int login_activity_vertical_margin = 0x7f090001;
	public static final int login_corner_radiu = 0x7f090002;
	public static final int login_text_size_account_sport = 0x7f090004;
	public static final int login_text_size_account_stature = 0x7f090005;
	public static final int login_text_size_actionbar = 0x7f090007;
	public static final int login_text_size_actionbar_btn = 0x7f090008;
	public static final int login_text_size_list_item = 0x7f090003;
	public static final int sliding_menu_item_image_margin_left = 0x7f090012;
	public static final int sliding_menu_item_padding = 0x7f090010;
	public static final int sliding_menu_item_text_margin_left = 0x7f090011;
	public static final int sliding_menu_offset = 0x7f090013;
	public static final int text_size_actionbar = 0x7f09000d;
	public static final int text_size_actionbar_btn = 0x7f09000e;
	public static final int text_size_list_item = 0x7f090018;
	public static final int text_size_sliding_menu_item = 0x7f09000f;
	public static final int text_size_tono_record = 0x7f090015;
}
