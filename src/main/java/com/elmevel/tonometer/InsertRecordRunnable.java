/*
 * Snapshot of one manual measurement taken at construction; running it builds a MeasureRecord and
 * hands it to the fragment's measureStore, on whatever thread executes the runnable.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.models.MeasureRecord;

final class InsertRecordRunnable implements Runnable {

    InsertRecordRunnable(RecordFragment fragment, long timestamp,
                         int highPressure, int lowPressure, int heartRate,
                         int level, int feel,
                         String note) {
        this.fragment = fragment;
        this.timestamp = timestamp;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.heartRate = heartRate;
        this.level = level;
        this.feel = feel;
        this.note = note;
    }

    @Override
    public final void run() {
        // The second constructor argument is always an empty string here; the values are the ones
        // captured earlier, so edits made after construction are not saved.
        MeasureRecord measureRecord = new MeasureRecord(timestamp, "", highPressure, lowPressure, heartRate,
                level, feel, note);
        fragment.measureStore.save(measureRecord);
    }

    final RecordFragment fragment;

    private final long timestamp;

    private final int highPressure;

    private final int lowPressure;

    private final int heartRate;

    private final int level;

    private final int feel;

    private final String note;

}
