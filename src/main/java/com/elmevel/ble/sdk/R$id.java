package com.elmevel.ble.sdk;

/**
 * Field names must stay equal to the ID_BEIT_* strings in BeitConstants, which look them up by
 * name.
 */
public final class R$id
{

    public static final int beit_about = 0x7f080024;
    public static final int beit_address = 0x7f080022;
    public static final int beit_btn_cancel = 0x7f080027;
    public static final int beit_empty = 0x7f080026;
    public static final int beit_name = 0x7f080021;
    public static final int beit_new_devices = 0x7f080025;
    public static final int beit_paired = 0x7f08001f;
    public static final int beit_rssi = 0x7f080020;
    public static final int beit_title_devices = 0x7f080023;

    public R$id()
    {
    }
}
