/*
 * Form for entering a blood pressure record: high value, low value, pulse, a feeling radio choice,
 * a note, and a date and time that start at the current moment. The date and time text views are
 * written by the update methods, and saveRecord parses them back, so their formats must stay in
 * step. saveRecord validates the input, hands the insert to a background executor, and then resets
 * the form. The form keeps the chosen feeling and note as defaults for next time. A broadcast
 * receiver for the measure-result action is registered once the activity exists and unregistered
 * in onDestroy.
 */
package com.elmevel.tonometer;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.storage.TonometerDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RecordFragment extends BaseFragment implements OnClickListener {

	TextView dateView;
	TextView timeView;
	EditText highValueInput;
	EditText lowValueInput;
	EditText pulseInput;
	EditText noteInput;
	RadioGroup stateGroup;
	private LinearLayout dateTimeRow;
	private Button saveButton;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy, so the two calls must stay
	 * paired.
	 */
	private BroadcastReceiver receiver = new MeasureResultReceiver(this);

	int year;
	int month;
	int day;
	int hour;
	int minute;

	TonometerDao measureStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		measureStore = TonometerDao.getInstance(getActivity());
	}

	@Override
	protected final void initViews() {
		dateView = (TextView) view.findViewById(R.id.date);

		timeView = (TextView) view.findViewById(R.id.time);

		highValueInput = (EditText) view.findViewById(R.id.high);
		// The three numeric fields are editable only when StateHolder.state is 2, and otherwise
		// they stay disabled.
		highValueInput.setEnabled(StateHolder.state == 2);
		lowValueInput = (EditText) view.findViewById(R.id.low);
		lowValueInput.setEnabled(StateHolder.state == 2);
		pulseInput = (EditText) view.findViewById(R.id.pulse);
		pulseInput.setEnabled(StateHolder.state == 2);

		noteInput = (EditText) view.findViewById(R.id.note);

		stateGroup = (RadioGroup) view.findViewById(R.id.state);

		saveButton = (Button) view.findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new RecordClickListener(this));

		dateTimeRow = (LinearLayout) view.findViewById(R.id.logtime);
		dateTimeRow.setOnClickListener(this);

		// Restores the feeling radio id and memo that saveRecord stored last, so a new form starts
		// with the previous choices.
		stateGroup.check(PreferenceStore.getInstance(context).getDefaultFeel());
		noteInput.setText(PreferenceStore.getInstance(context).getDefaultMemo());

	}

	// Validates the inputs, stores the record in the background and resets the form
	void saveRecord() {
		if (!TextUtils.isEmpty(highValueInput.getText().toString())
				&& !TextUtils.isEmpty(lowValueInput.getText().toString())
				&& !TextUtils.isEmpty(pulseInput.getText().toString())) {
			long recordTime = System.currentTimeMillis();
			try {
				// Joins the two views into text such as "2009-03-05 14:07" to match this pattern.
				// If parsing fails, the record keeps the current time.
				recordTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
						.parse(dateView.getText().toString() + " " + timeView.getText().toString()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int high = Integer.parseInt(highValueInput.getText().toString());
			int low = Integer.parseInt(lowValueInput.getText().toString());
			// Equal values pass, for example 120/120, and only a high value strictly below the low
			// value is rejected.
			if (high < low) {
				Toast.makeText(getActivity(), R.string.record_high_below_low, Toast.LENGTH_SHORT).show();
			} else {
				int pulse = Integer.parseInt(pulseInput.getText().toString());
				int level = Utils.isDiffInRange(high, low);
				int feel;
				// Maps the checked radio button to a feeling code from 0 to 5. When nothing
				// matching is checked, the code falls back to 0, the same as "great".
				switch (stateGroup.getCheckedRadioButtonId()) {
				case R.id.feel_great:
					feel = 0;
					break;
				case R.id.feel_happy:
					feel = 1;
					break;
				case R.id.feel_sad:
					feel = 2;
					break;
				case R.id.feel_dizzy:
					feel = 3;
					break;
				case R.id.feel_tight:
					feel = 4;
					break;
				case R.id.feel_nervous:
					feel = 5;
					break;
				default:
					feel = 0;
					break;
				}
				String note = noteInput.getText().toString();
				// The insert runs on the shared executor thread. The form is reset and the toast
				// shown without waiting for the insert to finish.
				ExecutorServiceUtil.getInstance()
						.execute(new InsertRecordRunnable(this, recordTime, high, low, pulse, level, feel, note));
				// Stores the radio button id itself, not the 0 to 5 code, because initViews passes
				// the stored value straight to RadioGroup.check.
				PreferenceStore.getInstance(context).setDefaultFeel(stateGroup.getCheckedRadioButtonId());
				PreferenceStore.getInstance(context).setDefaultMemo(note);
				stateGroup.check(PreferenceStore.getInstance(context).getDefaultFeel());
				noteInput.setText(PreferenceStore.getInstance(context).getDefaultMemo());
				resetDateTime();
				highValueInput.setText("");
				lowValueInput.setText("");
				pulseInput.setText("");
				Toast.makeText(getActivity(), R.string.record_saved, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), R.string.record_missing_values, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.elmevel.tonometer.ACTION_EXTRA_MEASURE");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logtime:
			RecordTimeSetListener timeListener = new RecordTimeSetListener(this);
			// Both pickers open from the current year, month, day, hour and minute fields. The
			// date dialog is shown second, so the two dialogs appear stacked.
			TimePickerDialog time_pick = new TimePickerDialog(context, timeListener, hour, minute, true);
			time_pick.show();

			RecordDateSetListener dateListener = new RecordDateSetListener(this);
			DatePickerDialog date_pick = new DatePickerDialog(context, dateListener, year, month, day);
			date_pick.show();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mum_record, container, false);
		// initViews must run first, because resetDateTime writes into dateView and timeView, which
		// it looks up.
		initViews();
		resetDateTime();
		return view;
	}

	void resetDateTime() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		updateDateView();
		updateTimeView();
	}

	void updateTimeView() {
		StringBuilder sb = new StringBuilder();
		// Pads single digits, so hour 9 and minute 5 become "09:05", matching the HH:mm part that
		// saveRecord parses.
		sb.append(hour < 10 ? "0" + hour : hour).append(":");
		sb.append(minute < 10 ? "0" + minute : minute);

		timeView.setText(sb);
	}

	void updateDateView() {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		// Calendar months count from 0, so the stored month 2 is shown as "03". Padding keeps the
		// text in the yyyy-MM-dd form.
		sb.append(month + 1 < 10 ? "0" + (month + 1) : month + 1).append("-");
		sb.append(day < 10 ? "0" + day : day);

		dateView.setText(sb);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Undoes the registration made in onActivityCreated. It uses the same receiver instance,
		// which is created once per fragment.
		getActivity().unregisterReceiver(receiver);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String message = "onHiddenChanged = " + hidden;
	}
	
	

}
