package com.elmevel.ble.sdk;

/**
 * Field names must equal the LAYOUT_BEIT_* strings in BeitConstants.
 */
public final class R$layout
{

    public static final int beit_device_discovery_element = 0x7f030003;
    public static final int beit_device_listview = 0x7f030004;

    public R$layout()
    {
    }
}
