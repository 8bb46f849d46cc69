package com.elmevel.tonometer_57600;

/**
 * Attribute IDs use type byte 0x01. The alphabetical listing hides the real entry sequence.
 * edge_size is entry 0, and selectorDrawable at 0x14 is the last. Each number must still match the
 * packaged table.
 */
public final class R$attr {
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
