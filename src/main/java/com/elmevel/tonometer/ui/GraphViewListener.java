package com.elmevel.tonometer.ui;

import android.view.View;

/**
 * Told when a chart view is bound to its position.
 */
public interface GraphViewListener {
    void onBindView(int position, View chartView);
}
