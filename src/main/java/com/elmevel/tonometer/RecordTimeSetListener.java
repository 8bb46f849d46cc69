/*
 * Copies the hour and minute chosen in a TimePickerDialog into the RecordFragment and redraws its
 * time view.
 */
package com.elmevel.tonometer;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class RecordTimeSetListener
        implements TimePickerDialog.OnTimeSetListener {
    public RecordTimeSetListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay,
                                int minute) {
        // hourOfDay runs 0 to 23; both fields are set before updateTimeView so it reads the new
        // time.
        fragment.hour = hourOfDay;
        fragment.minute = minute;
        fragment.updateTimeView();
        String str = (new StringBuilder()).append(hourOfDay).append(" ").append(minute).toString();
    }

    final RecordFragment fragment;
}
