package com.elmevel.tonometer_57600;

/**
 * Color IDs use type byte 0x06, with entries 0x00 to 0x1b and none skipped. Like every constant in
 * these classes, they are static final ints. javac copies the value into each class that reads
 * them, so changing a number here leaves already compiled callers holding the old ID.
 */
public final class R$color {
	public static final int app_theme_color = 0x7f06000d;
	public static final int app_theme_pressed_color = 0x7f06000e;
	public static final int bg_action_bar = 0x7f060010;
	public static final int bg_content = 0x7f060012;
	public static final int bg_list_item_normal = 0x7f060017;
	public static final int bg_list_item_pressed = 0x7f060018;
	public static final int bg_menu = 0x7f060011;
	public static final int bkg_menu_item_normal = 0x7f060014;
	public static final int bkg_menu_item_pressed = 0x7f060015;
	public static final int login_bg_action_bar = 0x7f060006;
	public static final int login_bg_body = 0x7f060005;
	public static final int login_bg_list_item_normal = 0x7f060007;
	public static final int login_bg_list_item_pressed = 0x7f060008;
	public static final int login_bg_bottom_popupwindow_contentlayout = 0x7f060009;
	public static final int login_bg_bottom_popupwindow_content_imageview = 0x7f06000a;
	public static final int login_sport_account_text = 0x7f06000b;
	public static final int login_transparent = 0x7f06000c;
	public static final int login_text_color_menu = 0x7f060002;
	public static final int login_text_color_action_bar = 0x7f060003;
	public static final int login_text_color_list_item = 0x7f060004;
	public static final int login_troke_rectangles = 0x7f060001;
	public static final int text_color_action_bar = 0x7f06000f;
	public static final int text_sliding_menu_item = 0x7f060013;
	public static final int text_color_list_item = 0x7f060019;
	public static final int troke_rectangles = 0x7f060016;
	/**
	 * The pressed color takes entry 0x1a and the normal color 0x1b, so index order and name order
	 * differ here.
	 */
	public static final int umeng_fb_color_btn_normal = 0x7f06001b;
	public static final int umeng_fb_color_btn_pressed = 0x7f06001a;
	public static final int wheel_bg = 0x7f060000;
}
