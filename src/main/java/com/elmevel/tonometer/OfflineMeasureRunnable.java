/*
 * Stores one reading, with its time, systolic, diastolic, pulse rate and level, as a MeasureRecord
 * through TonometerDao. It uses the fragment's activity as the context.
 */
package com.elmevel.tonometer;

import com.elmevel.tonometer.storage.TonometerDao;
import com.elmevel.tonometer.models.MeasureRecord;

final class OfflineMeasureRunnable implements Runnable {
	private final long timestamp;
	private final int systolic;
	private final int diastolic;
	private final int level;
	private final int pulseRate;
	final BLESamsung200Fragment fragment;
	OfflineMeasureRunnable(BLESamsung200Fragment fragment, long timestamp, int systolic,
			int diastolic, int pulseRate, int level) {
		this.fragment = fragment;
		this.timestamp = timestamp;
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.pulseRate = pulseRate;
		this.level = level;
	}

	@Override
	public final void run() {
		
		// The arguments follow MeasureRecord's constructor order, with pulse rate before level.
		// The empty string, the 0 and the fixed Chinese label fill the remaining fields.
		TonometerDao.getInstance(fragment.getActivity()).save(new MeasureRecord(timestamp, "", systolic, diastolic, pulseRate, level, 0, "离线测量"));
		
	}
}
