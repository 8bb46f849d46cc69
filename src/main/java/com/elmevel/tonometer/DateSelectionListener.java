/*
 * On a picked date, shows it as year-month-day in the fragment's empty-state text and then
 * refreshes the fragment's data.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.ui.DatePickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateSelectionListener implements DatePickListener {

    DateSelectionListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateText = dateFormat.format(date);
        fragment.emptyText.setText((new StringBuilder()).append(dateText).toString());
        // startTime must be set before refreshData runs, so the refresh works from the newly
        // picked moment.
        fragment.startTime = date.getTime();
        fragment.refreshData();
    }

    final ShowFragment fragment;
}
