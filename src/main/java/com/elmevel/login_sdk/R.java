package com.elmevel.login_sdk;

public final class R {
    public static final class anim {
        public static final int login_bottom_popupwindow_anim_enter = 2130968576;
        public static final int login_bottom_popupwindow_anim_exit = 2130968577;
        public static final int login_slide_bottom_in = 2130968578;
        public static final int login_slide_bottom_out = 2130968579;
        public static final int login_slide_left_in = 2130968580;
        public static final int login_slide_left_out = 2130968581;
        public static final int login_slide_right_in = 2130968582;
        public static final int login_slide_right_out = 2130968583;
        public static final int login_slide_top_in = 2130968584;
        public static final int login_slide_top_out = 2130968585;
    }

    public static final class attr {
        public static final int SwipeBackLayoutStyle = 2130771974;
        public static final int edge_flag = 2130771969;
        public static final int edge_size = 2130771968;
        public static final int shadow_bottom = 2130771973;
        public static final int shadow_left = 2130771970;
        public static final int shadow_right = 2130771971;
        public static final int shadow_top = 2130771972;
    }

    public static final class color {
        public static final int login_bg_action_bar = 2131099654;
        public static final int login_bg_body = 2131099653;
        public static final int login_bg_bottom_popupwindow_content_imageview = 2131099658;
        public static final int login_bg_bottom_popupwindow_contentlayout = 2131099657;
        public static final int login_bg_list_item_normal = 2131099655;
        public static final int login_bg_list_item_pressed = 2131099656;
        public static final int login_sport_account_text = 2131099659;
        public static final int login_text_color_action_bar = 2131099651;
        public static final int login_text_color_list_item = 2131099652;
        public static final int login_text_color_menu = 2131099650;
        public static final int login_transparent = 2131099660;
        public static final int login_troke_rectangles = 2131099649;
        public static final int wheel_bg = 2131099648;
    }

    public static final class dimen {
        public static final int login_action_bar_item_left_margin = 2131296265;
        public static final int login_action_bar_item_right_margin = 2131296266;
        public static final int login_activity_account_stature_padding = 2131296262;
        public static final int login_activity_horizontal_margin = 2131296256;
        public static final int login_activity_vertical_margin = 2131296257;
        public static final int login_corner_radiu = 2131296258;
        public static final int login_text_size_account_sport = 2131296260;
        public static final int login_text_size_account_stature = 2131296261;
        public static final int login_text_size_actionbar = 2131296263;
        public static final int login_text_size_actionbar_btn = 2131296264;
        public static final int login_text_size_list_item = 2131296259;
    }

    public static final class drawable {
        public static final int border = 2130837519;
        public static final int ic_launcher = 2130837531;
        public static final int inner = 2130837563;
        public static final int inner_white = 2130837564;
        public static final int login_bg_list_item_all_normal = 2130837565;
        public static final int login_bg_list_item_all_pressed = 2130837566;
        public static final int login_bg_list_item_bot_normal = 2130837567;
        public static final int login_bg_list_item_bot_pressed = 2130837568;
        public static final int login_bg_list_item_mid_normal = 2130837569;
        public static final int login_bg_list_item_mid_pressed = 2130837570;
        public static final int login_bg_list_item_top_normal = 2130837571;
        public static final int login_bg_list_item_top_pressed = 2130837572;
        public static final int login_bg_rounded_rectangle = 2130837573;
        public static final int login_detail_background = 2130837574;
        public static final int login_gray = 2130837644;
        public static final int login_ic_return = 2130837575;
        public static final int login_ic_settings_arrow_normal = 2130837576;
        public static final int login_ic_settings_arrow_pressed = 2130837577;
        public static final int login_rank_default = 2130837578;
        public static final int login_selector_btn_white = 2130837579;
        public static final int login_selector_list_item_all = 2130837580;
        public static final int login_selector_list_item_bot = 2130837581;
        public static final int login_selector_list_item_mid = 2130837582;
        public static final int login_selector_list_item_top = 2130837583;
        public static final int login_selector_pref_more = 2130837584;
        public static final int shadow_bottom = 2130837590;
        public static final int shadow_left = 2130837591;
        public static final int shadow_right = 2130837592;
        public static final int shadow_top = 2130837593;
        public static final int wheel_val = 2130837642;
        public static final int wheel_val_white = 2130837643;
    }

    public static final class id {
        public static final int accountLinearLayout = 2131230804;
        public static final int all = 2131230724;
        public static final int avatarLinearLayout = 2131230819;
        public static final int bottom = 2131230723;
        public static final int bottomBar = 2131230863;
        public static final int bottom_popupwindow = 2131230849;
        public static final int day = 2131230860;
        public static final int emailEditText = 2131230811;
        public static final int hint = 2131230859;
        public static final int hour = 2131230861;
        public static final int left = 2131230720;
        public static final int login_LinearLayout1 = 2131230810;
        public static final int login_avatarImageView = 2131230805;
        public static final int login_averageTextView = 2131230807;
        public static final int login_backButton = 2131230856;
        public static final int login_bar_titleTextView = 2131230803;
        public static final int login_birthdayLinearLayout = 2131230828;
        public static final int login_birthdayRelativeLayout = 2131230825;
        public static final int login_birthdayTextView = 2131230827;
        public static final int login_birthdayUnitTextView = 2131230826;
        public static final int login_birthdayUnitWheelView = 2131230830;
        public static final int login_bodyHeightUnitWheelView = 2131230841;
        public static final int login_bodyHeightWheelView = 2131230840;
        public static final int login_bodyWeightDecimalWheelView = 2131230847;
        public static final int login_bodyWeightIntWheelView = 2131230846;
        public static final int login_bodyWeightUnitWheelView = 2131230848;
        public static final int login_bottomLinearLayout = 2131230855;
        public static final int login_bottom_popup_view_content_imageview = 2131230850;
        public static final int login_bottom_popup_view_content_layout = 2131230851;
        public static final int login_cityLinearLayout = 2131230833;
        public static final int login_cityRelativeLayout = 2131230831;
        public static final int login_cityTextView = 2131230832;
        public static final int login_cityWheelView = 2131230835;
        public static final int login_confirmPasswordEditText = 2131230821;
        public static final int login_containerLinearLayout = 2131230809;
        public static final int login_cornerListView = 2131230813;
        public static final int login_cornerListView1 = 2131230853;
        public static final int login_cornerListView2 = 2131230854;
        public static final int login_emailEditText = 2131230815;
        public static final int login_femaleRadioButton = 2131230823;
        public static final int login_findPasswordButton = 2131230817;
        public static final int login_heightLinearLayout = 2131230839;
        public static final int login_heightRelativeLayout = 2131230836;
        public static final int login_heightTextView = 2131230838;
        public static final int login_heightUnitTextView = 2131230837;
        public static final int login_itemLeftTextView = 2131230801;
        public static final int login_itemRightTextView = 2131230802;
        public static final int login_maleRadioButton = 2131230824;
        public static final int login_moreImageView = 2131230865;
        public static final int login_nextButton = 2131230857;
        public static final int login_nickEditText = 2131230820;
        public static final int login_nickTextView = 2131230806;
        public static final int login_openAvatarButton = 2131230728;
        public static final int login_openCameraButton = 2131230726;
        public static final int login_openGalleryButton = 2131230727;
        public static final int login_openInformationButton = 2131230729;
        public static final int login_openLogoutButton = 2131230731;
        public static final int login_openUpdatePasswordButton = 2131230730;
        public static final int login_passwordEditText = 2131230816;
        public static final int login_pager = 2131230725;
        public static final int login_popRelativeLayout = 2131230852;
        public static final int login_provinceWheelView = 2131230834;
        public static final int login_registerButton = 2131230814;
        public static final int login_registerOKButton = 2131230818;
        public static final int login_sexRadioGroup = 2131230822;
        public static final int login_submitButton = 2131230812;
        public static final int login_switchView = 2131230866;
        public static final int login_titleTextView = 2131230864;
        public static final int login_userDetailTextView = 2131230808;
        public static final int login_weightLinearLayout = 2131230845;
        public static final int login_weightRelativeLayout = 2131230842;
        public static final int login_weightTextView = 2131230844;
        public static final int login_weightUnitTextView = 2131230843;
        public static final int login_yearWheelView = 2131230829;
        public static final int mins = 2131230862;
        public static final int popLinearLayout = 2131230858;
        public static final int right = 2131230721;
        public static final int swipe = 2131230896;
        public static final int top = 2131230722;
    }

    public static final class layout {
        public static final int login_action_bar = 2130903052;
        public static final int login_activity_account = 2130903053;
        public static final int login_activity_find_password = 2130903054;
        public static final int login_activity_login = 2130903055;
        public static final int login_activity_login_bloc = 2130903056;
        public static final int login_activity_register = 2130903057;
        public static final int login_activity_update_avatar = 2130903058;
        public static final int login_activity_update_password = 2130903059;
        public static final int login_activity_update_stature = 2130903060;
        public static final int login_bottom_popupwindow_contentview = 2130903061;
        public static final int login_popup_account = 2130903062;
        public static final int login_popup_bottom_bar = 2130903063;
        public static final int login_popup_view_date = 2130903064;
        public static final int login_simple_list_item_1 = 2130903065;
        public static final int login_simple_list_item_2 = 2130903066;
        public static final int login_simple_list_item_3 = 2130903067;
        public static final int swipeback_layout = 2130903075;
    }

    public static final class string {
        public static final int app_name = 2131034119;
        public static final int login_account_logout = 2131034139;
        public static final int login_account_update_avartar = 2131034143;
        public static final int login_account_update_password = 2131034145;
        public static final int login_account_update_stature = 2131034144;
        public static final int login_app_name = 2131034120;
        public static final int login_average = 2131034146;
        public static final int login_back = 2131034169;
        public static final int login_birthday = 2131034155;
        public static final int login_birthday_unit = 2131034156;
        public static final int login_btn_register = 2131034134;
        public static final int login_cancel = 2131034153;
        public static final int login_choose_photo = 2131034152;
        public static final int login_city = 2131034157;
        public static final int login_confirm = 2131034170;
        public static final int login_female = 2131034141;
        public static final int login_find_password = 2131034135;
        public static final int login_forget_confirm = 2131034167;
        public static final int login_forget_confirm_password = 2131034166;
        public static final int login_forget_confirm_password_hint = 2131034165;
        public static final int login_forget_raw_password = 2131034163;
        public static final int login_forget_raw_password_hint = 2131034164;
        public static final int login_height = 2131034158;
        public static final int login_height_unit = 2131034159;
        public static final int login_hint_find_password = 2131034133;
        public static final int login_hint_nick = 2131034168;
        public static final int login_hint_password = 2131034132;
        public static final int login_hint_user_name = 2131034131;
        public static final int login_login = 2131034121;
        public static final int login_login_forgot_password = 2131034126;
        public static final int login_login_password = 2131034125;
        public static final int login_login_use_bloc = 2131034130;
        public static final int login_login_use_qq = 2131034129;
        public static final int login_login_use_sina_weibo = 2131034127;
        public static final int login_login_use_tencent_weibo = 2131034128;
        public static final int login_login_username = 2131034124;
        public static final int login_male = 2131034142;
        public static final int login_more = 2131034149;
        public static final int login_next = 2131034137;
        public static final int login_register = 2131034122;
        public static final int login_register_ok = 2131034123;
        public static final int login_return = 2131034162;
        public static final int login_save = 2131034138;
        public static final int login_sex = 2131034154;
        public static final int login_submit = 2131034136;
        public static final int login_take_photo = 2131034151;
        public static final int login_title_account = 2131034148;
        public static final int login_user_detail = 2131034147;
        public static final int login_username = 2131034140;
        public static final int login_waiting = 2131034150;
        public static final int login_weight = 2131034160;
        public static final int login_weight_unit = 2131034161;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int SwipeBackLayout = 2131165185;
        public static final int login_AppBaseTheme = 2131165186;
        public static final int login_AppTheme = 2131165187;
        public static final int login_BottomButton = 2131165190;
        public static final int login_BottomContainer = 2131165189;
        public static final int login_BottomPopupWindowAnimationStyle = 2131165188;
    }

    public static final class styleable {
        public static final int[] SwipeBackLayout = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 5;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int SwipeBackLayout_shadow_top = 4;
    }
}
