/*
 * Opens the detail dialog for a tapped row; the view's tag must be an Integer index that is still
 * valid in fragment.records.
 */
package com.elmevel.tonometer;

import android.view.View;

import com.elmevel.tonometer.models.MeasureRecord;

final class RecordItemClickListener implements View.OnClickListener {
    RecordItemClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int position = ((Integer) view.getTag()).intValue();
        ShowFragment.showRecordDialog(fragment, (MeasureRecord) fragment.records.get(position));
    }

    final ShowFragment fragment;
}
