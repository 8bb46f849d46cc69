/*
 * Runs on the UI thread after LoadRecordListTask fills the records, resetting the list adapter
 * with a 5 dp value converted to pixels.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.calc.Utils;

final class UpdateRecordListRunnable implements Runnable {

    UpdateRecordListRunnable(LoadRecordListTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.fragment.listView.setAdapter(task.fragment.listAdapter, Utils.dpToPx(task.fragment.context, 5));
        // Both null checks guard the reload; the checked period button then picks day, week or
        // month data, and any other id loads nothing.
        if (task.fragment.periodGroup != null && task.fragment.dataStore != null) {
        	switch (task.fragment.periodGroup.getCheckedRadioButtonId()) {
        	case R.id.btn_daily:
        		task.fragment.loadDayData();
        		break;
        	case R.id.btn_weekly:
        		task.fragment.loadWeekData();
        		break;
        	case R.id.btn_monthly:
        		task.fragment.loadMonthData();
        		break;
        	}
        }
    }

    final LoadRecordListTask task;
}
