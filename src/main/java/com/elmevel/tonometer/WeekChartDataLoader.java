/*
 * Builds the chart data for one week. It queries dataStore.listByWeek from startTime, ordered by
 * time then _id, aligns the rows with alignRecordsToPeriod and publishes them as historyList. It
 * then takes the largest highPressure when chartMode is true, otherwise the largest cardiacRate,
 * and passes the list and that maximum to a WeekChartUpdater through runOnUiThread.
 */
package com.elmevel.tonometer;

import android.app.Activity;

import com.elmevel.tonometer.models.MeasureRecord;

import java.util.Iterator;
import java.util.List;

final class WeekChartDataLoader implements Runnable {
    WeekChartDataLoader(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List list = ShowFragment.alignRecordsToPeriod(fragment, fragment.dataStore.listByWeek("time ASC , _id ASC", fragment.startTime), fragment.startTime);
        fragment.historyList = list;
        // Starting at 0 means an empty list yields 0, which WeekChartUpdater raises to the 300
        // axis floor.
        float maxValue = 0.0F;
        Iterator iterator = list.iterator();

        do {
            if (!iterator.hasNext()) {
                break;
            }
            MeasureRecord measureRecord = (MeasureRecord) iterator.next();
            if (fragment.chartMode) {
                if (measureRecord.highPressure > maxValue) {
                    maxValue = measureRecord.highPressure;
                }
            } else if (measureRecord.cardiacRate > maxValue) {
                maxValue = measureRecord.cardiacRate;
            }
        } while (true);
        // The fragment may have been detached (screen left) while the query ran.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new WeekChartUpdater(this, list, maxValue));
        }
    }

    final ShowFragment fragment;
}
