package com.elmevel.tonometer_57600;

/**
 * Animation resource IDs use type byte 0x04. Each value is the 0x7f package byte, then the type
 * byte, then a 16-bit entry index. These entries run from 0x0000 to 0x0017 with no gaps, which
 * makes 24 animations. Each value must match the packaged resource table exactly.
 */
public final class R$anim {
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
