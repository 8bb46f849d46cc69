package com.elmevel.ble.sdk;

public final class R {

    public R() {
    }

    /**
     * Field names must stay equal to the ID_BEIT_* strings in BeitConstants, which look them up by
     * name.
     */
    public static final class id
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

        public id()
        {
        }
    }

    /**
     * Field names must equal the LAYOUT_BEIT_* strings in BeitConstants.
     */
    public static final class layout
    {

        public static final int beit_device_discovery_element = 0x7f030003;
        public static final int beit_device_listview = 0x7f030004;

        public layout()
        {
        }
    }

    /**
     * Field names must equal the STRING_BEIT_* strings in BeitConstants, which resolve them at
     * runtime.
     */
    public static final class string
    {

        public static final int beit_cancel = 0x7f050002;
        public static final int beit_connected = 0x7f050006;
        public static final int beit_no_ble_devices = 0x7f050005;
        public static final int beit_paired = 0x7f050003;
        public static final int beit_scan = 0x7f050004;
        public static final int beit_scanning = 0x7f050001;
        public static final int beit_select_device = 0x7f050000;

        public string()
        {
        }
    }
}
