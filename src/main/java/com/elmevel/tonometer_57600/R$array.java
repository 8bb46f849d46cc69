package com.elmevel.tonometer_57600;

/**
 * Entry order follows the resource table, not the names. measure_title is entry 2.
 */
public final class R$array {
	public static final int measure_title = 0x7f0a0002;
	public static final int setting_items = 0x7f0a0000;
	public static final int setting_items_layout = 0x7f0a0001;
}
