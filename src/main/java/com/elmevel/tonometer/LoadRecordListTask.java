package com.elmevel.tonometer;

final class LoadRecordListTask implements Runnable {
    LoadRecordListTask(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.records = fragment.dataStore.listByDay("time DESC , _id DESC", fragment.startTime);
        fragment.getActivity().runOnUiThread(new UpdateRecordListRunnable(this));
    }

    final ShowFragment fragment;
}
