package com.elmevel.tonometer;

import java.util.List;

final class LoadRecordsTask implements Runnable {

    LoadRecordsTask(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List records = fragment.dataStore.listDates();
        fragment.getActivity().runOnUiThread(new ApplyRecordsRunnable(this, records));
    }

    final ShowFragment fragment;
}
