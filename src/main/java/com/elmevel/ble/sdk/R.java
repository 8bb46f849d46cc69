package com.elmevel.ble.sdk;

public final class R {

    public R() {
    }
}
