/*
 * When run, saves one measurement, with values captured in the constructor, through the
 * TonometerDao instance obtained from the fragment's activity.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

final class GoogleOfflineMeasurementRunnable implements Runnable {
    final BLEGoogleFragment fragment;
    private final long measurementTime;
    private final int systolic;
    private final int diastolic;
    private final int heartRate;
    private final int level;

    GoogleOfflineMeasurementRunnable(BLEGoogleFragment fragment, long measurementTime, int systolic, int diastolic, int heartRate, int level) {
        this.fragment = fragment;
        this.measurementTime = measurementTime;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = heartRate;
        this.level = level;
    }

    @Override
    public final void run() {
        // The record gets an empty string as its second argument, 0 as its seventh and a fixed
        // text label as its last. The time, systolic, diastolic, heart rate and level values pass
        // through unchanged.
        TonometerDao.getInstance(this.fragment.getActivity()).save(new MeasureRecord(this.measurementTime, "", this.systolic, this.diastolic, this.heartRate, this.level, 0, "离线测量"));
    }
}
