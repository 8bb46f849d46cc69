package com.elmevel.tonometer;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {

    RecordClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecordFragment.saveRecord(fragment);
    }

    final RecordFragment fragment;
}
