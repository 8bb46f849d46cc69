package com.elmevel.tonometer;

import android.app.Activity;

import java.util.List;

final class LoadRecordsTask implements Runnable {

    LoadRecordsTask(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List records = fragment.dataStore.listDates();
        // The fragment may have been detached (screen left) while the query ran.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ApplyRecordsRunnable(this, records));
        }
    }

    final ShowFragment fragment;
}
