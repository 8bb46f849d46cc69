package com.elmevel.tonometer;

import android.app.Activity;

final class LoadRecordListTask implements Runnable {
    LoadRecordListTask(ShowFragment fragment) {
        this(fragment, -1);
    }

    /** With since at 0 or later: every record from then on (the data-range dialog) instead of the day's. */
    LoadRecordListTask(ShowFragment fragment, long since) {
        this.fragment = fragment;
        this.since = since;
    }

    @Override
    public final void run() {
        if (since < 0) {
            fragment.records = fragment.dataStore.listByDay("time DESC , _id DESC", fragment.startTime);
        } else {
            fragment.records = fragment.dataStore.listSince("time DESC , _id DESC", since);
        }
        // The fragment may have been detached (screen left) while the query ran.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new UpdateRecordListRunnable(this));
        }
    }

    final ShowFragment fragment;

    private final long since;
}
