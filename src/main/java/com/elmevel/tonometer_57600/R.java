package com.elmevel.tonometer_57600;

public final class R {

    /**
     * Animation resource IDs use type byte 0x04. Each value is the 0x7f package byte, then the type
     * byte, then a 16-bit entry index. These entries run from 0x0000 to 0x0017 with no gaps, which
     * makes 24 animations. Each value must match the packaged resource table exactly.
     */
    public static final class anim {
        public static final int login_bottom_popupwindow_anim_enter = 0x7f040000;
        public static final int login_bottom_popupwindow_anim_exit = 0x7f040001;
        public static final int login_slide_bottom_in = 0x7f040002;
        public static final int login_slide_bottom_out = 0x7f040003;
        public static final int login_slide_left_in = 0x7f040004;
        public static final int login_slide_left_out = 0x7f040005;
        public static final int login_slide_right_in = 0x7f040006;
        public static final int login_slide_right_out = 0x7f040007;
        public static final int login_slide_top_in = 0x7f040008;
        public static final int login_slide_top_out = 0x7f040009;
        public static final int slide_bottom_in = 0x7f04000a;
        public static final int slide_bottom_out = 0x7f04000b;
        public static final int slide_left_in = 0x7f04000c;
        public static final int slide_left_out = 0x7f04000d;
        public static final int slide_left_out_alpha = 0x7f04000e;
        public static final int slide_right_in = 0x7f04000f;
        public static final int slide_right_in_alpha = 0x7f040010;
        public static final int slide_right_out = 0x7f040011;
        public static final int slide_top_in = 0x7f040012;
        public static final int slide_top_out = 0x7f040013;
        public static final int umeng_fb_slide_in_from_left = 0x7f040014;
        public static final int umeng_fb_slide_in_from_right = 0x7f040015;
        public static final int umeng_fb_slide_out_from_left = 0x7f040016;
        public static final int umeng_fb_slide_out_from_right = 0x7f040017;
    }

    /**
     * Entry order follows the resource table, not the names. measure_title is entry 2.
     */
    public static final class array {
        public static final int measure_title = 0x7f0a0002;
        public static final int setting_items = 0x7f0a0000;
        public static final int setting_items_layout = 0x7f0a0001;
    }

    /**
     * Attribute IDs use type byte 0x01. The alphabetical listing hides the real entry sequence.
     * edge_size is entry 0, and selectorDrawable at 0x14 is the last. Each number must still match the
     * packaged table.
     */
    public static final class attr {
        public static final int SwipeBackLayoutStyle = 0x7f010006;
        public static final int behindOffset = 0x7f01000a;
        public static final int behindScrollScale = 0x7f01000c;
        public static final int behindWidth = 0x7f01000b;
        public static final int edge_flag = 0x7f010001;
        public static final int edge_size = 0x7f010000;
        public static final int fadeDegree = 0x7f010012;
        public static final int fadeEnabled = 0x7f010011;
        public static final int mode = 0x7f010007;
        public static final int selectorDrawable = 0x7f010014;
        public static final int selectorEnabled = 0x7f010013;
        public static final int shadowDrawable = 0x7f01000f;
        public static final int shadowWidth = 0x7f010010;
        public static final int shadow_bottom = 0x7f010005;
        public static final int shadow_left = 0x7f010002;
        public static final int shadow_right = 0x7f010003;
        public static final int shadow_top = 0x7f010004;
        public static final int touchModeAbove = 0x7f01000d;
        public static final int touchModeBehind = 0x7f01000e;
        public static final int viewAbove = 0x7f010008;
        public static final int viewBehind = 0x7f010009;
    }

    /**
     * Color IDs use type byte 0x06, with entries 0x00 to 0x1b and none skipped. Like every constant in
     * these classes, they are static final ints. javac copies the value into each class that reads
     * them, so changing a number here leaves already compiled callers holding the old ID.
     */
    public static final class color {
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

    /**
     * Dimension IDs use type byte 0x09. For example, text_size_tono_record = 0x7f090015 splits into
     * package 0x7f, type 0x09 and entry 0x0015, which is 21. The resource table fixes the entry
     * numbers, and the listing order here carries no meaning. The login_ entries hold the low indices
     * 0x00 to 0x0a.
     */
    public static final class dimen {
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

    /**
     * Drawable IDs use type byte 0x02. Each value packs three fields: the top byte 0x7f marks the
     * app's own package, the next byte gives the resource type, and the low 16 bits give the entry
     * index within that type. For example, ic_next = 0x7f020033 is entry 0x33, which is 51. A lookup
     * with an ID that has no matching entry in the packaged table fails at run time. So each number
     * here must agree with that table, not just be unique.
     */
    public static final class drawable {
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
}
