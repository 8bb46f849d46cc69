package com.elmevel.tonometer;

import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

final class GoogleOfflineMeasurementRunnable implements Runnable {
    final BLEGoogleFragment fragment;
    private final long measurementTime;
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;
    private final int fourthValue;

    GoogleOfflineMeasurementRunnable(BLEGoogleFragment bLEGoogleFragment, long measurementTime, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        this.fragment = bLEGoogleFragment;
        this.measurementTime = measurementTime;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final void run() {
        TonometerDao.getInstance(this.fragment.getActivity()).save(new MeasureRecord(this.measurementTime, "", this.firstValue, this.secondValue, this.thirdValue, this.fourthValue, 0, "离线测量"));
    }
}
