package com.elmevel.tonometer_57600;

public final class R {
}
