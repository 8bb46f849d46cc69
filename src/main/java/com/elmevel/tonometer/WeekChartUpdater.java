/*
 * Calls showChart on the UI thread with the record count, the records and chartMode. The axis top
 * is 300 unless the maximum exceeds it; then it is the maximum plus one, truncated, so 310.5 gives
 * 311.
 */
package com.elmevel.tonometer;

import java.util.List;

final class WeekChartUpdater implements Runnable {

    WeekChartUpdater(WeekChartDataLoader loader,
                  List records, float maxValue) {
        this.loader = loader;
        this.records = records;
        this.maxValue = maxValue;
    }

    @Override
    public final void run() {
        ShowFragment.showChart(loader.fragment, records.size(), (int) (
          maxValue > 300F ? 1.0F + maxValue : 300F),
         records, loader.fragment.chartMode);
    }

    final WeekChartDataLoader loader;

    private final List records;

    private final float maxValue;
}
