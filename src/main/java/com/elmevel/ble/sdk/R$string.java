package com.elmevel.ble.sdk;

/**
 * Field names must equal the STRING_BEIT_* strings in BeitConstants, which resolve them at
 * runtime.
 */
public final class R$string
{

    public static final int beit_cancel = 0x7f050002;
    public static final int beit_connected = 0x7f050006;
    public static final int beit_no_ble_devices = 0x7f050005;
    public static final int beit_paired = 0x7f050003;
    public static final int beit_scan = 0x7f050004;
    public static final int beit_scanning = 0x7f050001;
    public static final int beit_select_device = 0x7f050000;

    public R$string()
    {
    }
}
