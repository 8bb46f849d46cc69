/*
 * Copies the date chosen in a DatePickerDialog into the RecordFragment's fields and redraws its
 * date view.
 */
package com.elmevel.tonometer;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class RecordDateSetListener
        implements DatePickerDialog.OnDateSetListener {

    public RecordDateSetListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,
                                int dayOfMonth) {
        fragment.year = year;
        // DatePicker months are zero-based (January is 0) and are stored unshifted; all fields are
        // set before updateDateView so it shows the new date.
        fragment.month = monthOfYear;
        fragment.day = dayOfMonth;
        fragment.updateDateView();
        String str = (new StringBuilder()).append(year).append(" ").append(monthOfYear).append(" ").append(dayOfMonth).toString();
    }

    final RecordFragment fragment;
}
