/*
 * Click handler that asks the RecordFragment to save the current record, whichever view it is
 * attached to.
 */
package com.elmevel.tonometer;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {

    RecordClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.saveRecord();
    }

    final RecordFragment fragment;
}
