/*
 * Posted to the UI thread by LoadRecordsTask once its date query finishes, it hands that date list
 * to the fragment's calendar view.
 */
package com.elmevel.tonometer;

import java.util.List;

final class ApplyRecordsRunnable implements Runnable {

    ApplyRecordsRunnable(LoadRecordsTask task, List records) {
        this.task = task;
        this.records = records;
    }

    @Override
    public final void run() {
        task.fragment.calendarView.setRecords(records);
    }

    final LoadRecordsTask task;

    private final List records;

}
