/*
 * Fills the record form's high, low and pulse inputs from a measurement broadcast such as the one
 * MeasureMessageHandler sends.
 */
package com.elmevel.tonometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 测量结果广播接收器
 */
final class MeasureResultReceiver extends BroadcastReceiver {

    MeasureResultReceiver(RecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String msg = (new StringBuilder()).append("action = ").append(action).toString();
        // Other actions are ignored; a missing extra reads as 0, so that input then shows "0".
        if ("com.elmevel.tonometer.ACTION_EXTRA_MEASURE".equals(action)) {
            // Keys must match the sender's exactly, including hightPressure as spelled.
            fragment.highValueInput.setText(String.valueOf(intent.getIntExtra("hightPressure", 0)));
            fragment.lowValueInput.setText(String.valueOf(intent.getIntExtra("lowPressure", 0)));
            fragment.pulseInput.setText(String.valueOf(intent.getIntExtra("heartRate", 0)));
        }
    }

    final RecordFragment fragment;
}
