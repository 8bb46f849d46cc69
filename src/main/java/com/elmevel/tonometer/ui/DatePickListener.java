package com.elmevel.tonometer.ui;

import java.util.Date;

/**
 * Told which day was tapped on a CalendarView.
 */
public interface DatePickListener {
    void onDateSelected(Date date);
}
