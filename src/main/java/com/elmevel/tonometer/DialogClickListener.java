/*
 * Handles the choice in a time-range dialog. The chosen index moves a calendar back from now by
 * one week, one, three or six months, or one year, or sets it to the epoch for the whole history.
 * A LoadRecordListTask for that start time is then queued on the shared executor, together with
 * the Show tab's fragment.
 */
package com.elmevel.tonometer;

import android.content.Context;
import android.content.DialogInterface;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;

import java.util.Calendar;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	DialogClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Calendar from = Calendar.getInstance();
		// An index outside 0 to 5 leaves the start at the current time, so the range is empty up
		// to now. For example, index 2 sets the start three calendar months back.
		switch (which) {
        case 0: {
        	final Context context = activity.activityContext;
        	from.add(Calendar.WEEK_OF_YEAR, -1);
        	break;
        }

        case 1: {
        	final Context context = activity.activityContext;
        	from.add(Calendar.MONTH, -1);
        	break;
        }

        case 2: {
        	final Context context = activity.activityContext;
        	from.add(Calendar.MONTH, -3);
        	break;
        }

        case 3: {
        	final Context context = activity.activityContext;
        	from.add(Calendar.MONTH, -6);
        	break;
        }

        case 4: {
        	final Context context = activity.activityContext;
        	from.add(Calendar.YEAR, -1);
        	break;
        }

        case 5: {
            final Context context = activity.activityContext;
            // Zero is the Unix epoch, the earliest start any choice gives.
            from.setTimeInMillis(0);
            break;
        }
		}
		// The chosen range's records take the place of the day list in the Show tab.
		final ShowFragment fragment = (ShowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameProviderShow);
		// Loading runs on the shared executor rather than on the UI thread that delivers the
		// click.
		ExecutorServiceUtil.getInstance().execute(new LoadRecordListTask(fragment, from.getTimeInMillis()));
	}
}
