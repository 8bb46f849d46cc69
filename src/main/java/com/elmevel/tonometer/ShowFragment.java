/*
 * Shows the stored measurement records as a month calendar with previous and next buttons, a
 * record list, and a chart area. The chart area has day, week and month period buttons, and a
 * switch picks between a range bar chart of low and high pressure and a line chart of pulse.
 * onCreate gets the DAO and a Handler. onCreateView then inflates the layout, calls initViews, and
 * only after that starts loading, because the loaders and helpers use the view fields that
 * initViews fills. Loading runs as tasks on the shared executor, and each task receives this
 * fragment. The static helpers also take the fragment and work on its package-visible fields, such
 * as the period group and the chart containers. A horizontal swipe on the flipper toggles the mode
 * switch.
 */
package com.elmevel.tonometer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;
import com.elmevel.tonometer.ui.CalendarView;
import com.elmevel.tonometer.ui.GraphViewListener;
import com.elmevel.tonometer.ui.LinearLayoutForListView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.RangeCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ShowFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
		GraphViewListener {
	/**
	 * Series counts above this value get an x label on every fifth index only, in both renderers.
	 */
	private static final int MAX_X_POINT = 20;

	/**
	 * Created in onCreate, so it is bound to the looper of the thread running onCreate.
	 */
	private Handler uiHandler;
	TonometerDao dataStore;
	private ScrollView scrollView;

	/**
	 * One-shot flag set through setIsSyncMode and consumed the next time the fragment becomes
	 * visible.
	 */
	private boolean pendingSync;
	/**
	 * Wall-clock milliseconds taken in onCreate.
	 */
	long startTime;

	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView dateTitle;
	TextView emptyText;
	CalendarView calendarView;

	private RadioButton dayButton;
	private RadioButton weekButton;
	private RadioButton monthButton;
	private Switch modeSwitch;
	LinearLayout singleChart;
	LinearLayout multiChart;
	LinearLayoutForListView listView;

	RecordListAdapter listAdapter;
	ViewFlipper viewFlipper;
	/**
	 * Horizontal positions of the last ACTION_DOWN and ACTION_UP; onTouch compares them to detect
	 * a swipe.
	 */
	private float touchDownX;
	private float touchUpX;
	/**
	 * Set to true in onCreateView; reloadCurrentPeriod sets the mode switch to the opposite of
	 * this value.
	 */
	boolean chartMode;
	RadioGroup periodGroup;
	List records;
	List historyList;

	public ShowFragment() {
	}

	/**
	 * Maps flag 0 to the grey heart and 1 to the red heart; any other flag yields null, so callers
	 * must cope with no icon.
	 */
	static Drawable getFlagDrawable(ShowFragment fragment, int flag) {
		Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_heart_red);

		switch (flag) {
		case 0:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_heart_grey);
			break;
		case 1:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_heart_red);
			break;
		default:
			drawable = null;
			break;
		}

		return drawable;
	}

	/**
	 * Maps indexes 0 to 5 to the six time_label strings; any other index gives an empty string,
	 * which is what showRecordDialog shows for an unknown flag.
	 */
	final String getLabelForIndex(int index) {
		String label = getString(R.string.time_label_a);

		switch (index) {
		case 0:
			label = getString(R.string.time_label_a);
			break;
		case 1:
			label = getString(R.string.time_label_b);
			break;
		case 2:
			label = getString(R.string.time_label_c);
			break;
		case 3:
			label = getString(R.string.time_label_d);
			break;
		case 4:
			label = getString(R.string.time_label_e);
			break;
		case 5:
			label = getString(R.string.time_label_f);
			break;
		default:
			label = "";
			break;
		}

		return label;
	}

	// Lays the records out by the selected period: daily lists are padded to
	// seven rows, weekly and monthly lists get one row per day, empty where
	// no record falls on that day.
	static List alignRecordsToPeriod(ShowFragment fragment, List recordList, long time) {
		// The period comes from the radio group's current state, so the result depends on which
		// button is checked when this runs, not when the data was queried.
		int checkedId = fragment.periodGroup.getCheckedRadioButtonId();
		List aligned = new ArrayList();
		// Records match a day by comparing formatted day strings in the default time zone, so any
		// time on that day matches. Only the first matching record of a day is kept, and later
		// ones for the same day are skipped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

		switch (checkedId) {
		case R.id.btn_daily:
			// The caller's list is padded in place and returned itself; for example 3 records get
			// 4 blank records appended, while 9 records are returned untouched.
			if (recordList.size() < 7) {
				for (int size = recordList.size(); size < 7; size++) {
					recordList.add(new MeasureRecord());
				}
			}
			return recordList;
		case R.id.btn_weekly: {
			// With no records the date walk is skipped and seven blank rows are returned directly.
			if (recordList.size() == 0) {
				for (int count = 0; count < 7; count++) {
					aligned.add(new MeasureRecord());
				}
				return aligned;
			}
			Calendar calendar = new GregorianCalendar();
			// With Monday as the first day, setting DAY_OF_WEEK stays inside the Monday-to-Sunday
			// week that holds the given time; a time on a Sunday therefore resolves Monday to six
			// days earlier.
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			calendar.setTime(new Date(time));
			// Monday to Saturday first, Sunday last
			for (int day = Calendar.MONDAY; day <= Calendar.SATURDAY; day++) {
				calendar.set(Calendar.DAY_OF_WEEK, day);
				boolean found = false;
				for (int index = 0; index < recordList.size(); index++) {
					MeasureRecord record = (MeasureRecord) recordList.get(index);
					if (format.format(calendar.getTime()).equals(format.format(new Date(record.time)))) {
						aligned.add(record);
						found = true;
						break;
					}
				}
				if (!found) {
					aligned.add(new MeasureRecord());
				}
			}
			// Calendar.SUNDAY is 1, below MONDAY's 2, so the MONDAY..SATURDAY loop cannot reach it
			// and Sunday is added separately to come seventh.
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			boolean found = false;
			for (int index = 0; index < recordList.size(); index++) {
				MeasureRecord record = (MeasureRecord) recordList.get(index);
				if (format.format(calendar.getTime()).equals(format.format(new Date(record.time)))) {
					aligned.add(record);
					found = true;
					break;
				}
			}
			if (!found) {
				aligned.add(new MeasureRecord());
			}
			break;
		}
		// Unlike the weekly case there is no empty shortcut, but the result is the same: one row
		// per day of the month, for example 30 rows for April, all blank when no records exist.
		case R.id.btn_monthly: {
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(new Date(time));
			// Setting DAY_OF_MONTH keeps the month fixed, so the actual maximum re-read on each
			// pass stays constant.
			for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
				calendar.set(Calendar.DAY_OF_MONTH, day);
				boolean found = false;
				for (int index = 0; index < recordList.size(); index++) {
					MeasureRecord record = (MeasureRecord) recordList.get(index);
					if (format.format(calendar.getTime()).equals(format.format(new Date(record.time)))) {
						aligned.add(record);
						found = true;
						break;
					}
				}
				if (!found) {
					aligned.add(new MeasureRecord());
				}
			}
			break;
		}
		// An unrecognised checked id, such as -1 when no button is checked, yields an empty list.
		default:
			break;
		}

		return aligned;
	}

	/**
	 * Builds a single range series from the first low array and the first high array, matched by
	 * index.
	 */
	final XYMultipleSeriesDataset buildDataset(List xValues, List yValues) {
		double[] arrayOfXValues = (double[]) xValues.get(0);
		double[] arrayOfYValues = (double[]) yValues.get(0);

		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		RangeCategorySeries xySeries = new RangeCategorySeries(getString(R.string.graph_mode_single));
		int lengthOfArray = arrayOfXValues.length;

		for (int index = 0; index < lengthOfArray; index++) {
			// A pair where both values are zero, as in the blank rows added by
			// alignRecordsToPeriod, is replaced by Double.MAX_VALUE, far above the y-axis maximum
			// set by the renderer, instead of becoming a bar at zero.
			if (arrayOfXValues[index] == 0 && arrayOfYValues[index] == 0) {
				xySeries.add(Double.MAX_VALUE, Double.MAX_VALUE);
			} else {
				xySeries.add(arrayOfXValues[index], arrayOfYValues[index]);
			}
		}
		dataSet.addSeries(xySeries.toXYSeries());

		return dataSet;
	}

	/**
	 * Renderer for the range bar chart: seriesNum sets the x-axis maximum and how many x labels
	 * are made, and yMax sets the y-axis maximum and the gradient stop.
	 */
	final XYMultipleSeriesRenderer buildRenderer(Context context, int seriesNum, int yMax) {
		int[] colors = { getResources().getColor(R.color.graph_line_pressure) };
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		// These 20dp sizes are overwritten further down by 18dp values, so the later calls decide
		// the final text sizes.
		renderer.setAxisTitleTextSize(Utils.dpToPx(this.context, 20));
		renderer.setChartTitleTextSize(Utils.dpToPx(this.context, 20));
		renderer.setLabelsTextSize(Utils.dpToPx(this.context, 20));
		renderer.setLegendTextSize(Utils.dpToPx(this.context, 20));

		for (int counter = 0; counter < colors.length; counter++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(colors[counter]);
			renderer.addSeriesRenderer(seriesRenderer);
		}

		// Fixes both axes to start at 0, with x ending at seriesNum and y ending at yMax.
		configureChart(renderer, "", "", "", seriesNum, yMax, Color.GRAY);

		renderer.setBarSpacing(0.5);
		renderer.setPointSize(Utils.dpToPx(this.context, 5));
		renderer.setXLabels(0);
		renderer.setYLabels(6);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowGrid(true);
		renderer.setAxisTitleTextSize(Utils.dpToPx(context, 18));
		renderer.setChartTitleTextSize(Utils.dpToPx(context, 18));
		renderer.setLabelsTextSize(Utils.dpToPx(context, 18));
		renderer.setLegendTextSize(Utils.dpToPx(context, 18));
		renderer.setMargins(new int[] { Utils.dpToPx(context, 18), Utils.dpToPx(context, 50),
				Utils.dpToPx(context, 30), Utils.dpToPx(context, 2) });
		renderer.setPanEnabled(false);
		renderer.setZoomEnabled(false);
		renderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		renderer.setZoomButtonsVisible(false);
		renderer.setShowLegend(false);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
		seriesRenderer.setDisplayChartValues(true);
		seriesRenderer.setChartValuesTextSize(Utils.dpToPx(this.context, 14));
		seriesRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
		seriesRenderer.setChartValuesSpacing(10);
		// The bar gradient runs from the label colour at value 0 to the series colour at value
		// yMax.
		seriesRenderer.setGradientEnabled(true);
		seriesRenderer.setGradientStart(0, getResources().getColor(R.color.graph_label_pressure));
		seriesRenderer.setGradientStop(yMax, seriesRenderer.getColor());

		int xLabelInterval = 1;

		// showChart passes its own count plus one, so a 7-row week arrives as 8 and keeps interval
		// 1, while 30 days arrive as 31 and get interval 5.
		switch (seriesNum) {
		case 7:
			xLabelInterval = 1;
			break;
		case 28:
		case 29:
		case 30:
		case 31:
			xLabelInterval = 5;
			break;
		}

		// Also covers counts above 20 that the switch does not list, for example 32.
		if (seriesNum > MAX_X_POINT) {
			xLabelInterval = 5;
		}

		// Labels run from 0 to seriesNum - 1; with interval 5 and 31 they are 0, 5, 10, …, 30.
		for (int i = 0; i < seriesNum; i++) {
			if (i % xLabelInterval == 0) {
				renderer.addXTextLabel(i, i + "");
			}
		}

		return renderer;
	}

	// Single mode draws a range chart of the pressures, otherwise a line
	// chart of the pulse values is drawn.
	static void showChart(ShowFragment fragment, int seriesNum, int yMax, List recordList, boolean singleMode) {
		// The two titles make addXYSeries build two series, and the two "Line" types tell the
		// combined chart to draw both as lines.
		String[] titles = { fragment.getString(R.string.graph_mode_multi), "" };
		String[] types = { "Line", "Line" };
		int size = recordList.size();

		// Each mode has its own container, and removeAllViews keeps at most one chart in it per
		// call.
		if (singleMode) {
			List minValues = new ArrayList();
			List maxValues = new ArrayList();
			double[] diastolicValues = new double[size];
			for (int index = 0; index < size; index++) {
				diastolicValues[index] = ((MeasureRecord) recordList.get(index)).lowPressure;
			}
			minValues.add(diastolicValues);
			double[] systolicValues = new double[size];
			for (int index = 0; index < size; index++) {
				systolicValues[index] = ((MeasureRecord) recordList.get(index)).highPressure;
			}
			maxValues.add(systolicValues);
			fragment.singleChart.removeAllViews();
			GraphicalView chartView = ChartFactory.getRangeBarChartView(fragment.context,
					fragment.buildDataset(minValues, maxValues),
					fragment.buildRenderer(fragment.context, seriesNum + 1, yMax), BarChart.Type.DEFAULT);
			fragment.singleChart.addView(chartView);
			return;
		}

		List xValues = new ArrayList();
		List yValues = new ArrayList();
		// Both series share the x positions 1..size, so the first record is drawn at x = 1, not at
		// 0.
		for (int series = 0; series < 2; series++) {
			double[] positions = new double[size];
			for (int index = 0; index < size; index++) {
				positions[index] = index + 1;
			}
			xValues.add(positions);
		}
		double[] pulseValues = new double[size];
		for (int index = 0; index < size; index++) {
			// A zero pulse, as in a blank row, becomes Double.MAX_VALUE so the point lands above
			// the y range instead of dropping the line to zero.
			if (((MeasureRecord) recordList.get(index)).cardiacRate == 0) {
				pulseValues[index] = Double.MAX_VALUE;
			} else {
				pulseValues[index] = ((MeasureRecord) recordList.get(index)).cardiacRate;
			}
		}
		yValues.add(pulseValues);
		// The second series is all zeros and uses the second series renderer.
		double[] zeroValues = new double[size];
		for (int index = 0; index < size; index++) {
			zeroValues[index] = 0.0;
		}
		yValues.add(zeroValues);
		fragment.multiChart.removeAllViews();
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		fragment.addXYSeries(dataSet, titles, xValues, yValues, 0);
		GraphicalView chartView = ChartFactory.getCombinedXYChartView(fragment.context, dataSet,
				fragment.buildLineRenderer(fragment.context, seriesNum, yMax), types);
		fragment.multiChart.addView(chartView);
	}

	/**
	 * Shows one record's details in a dismissible dialog. With the daily period checked the time
	 * includes hours and minutes; otherwise only the date is shown.
	 */
	static void showRecordDialog(ShowFragment fragment, MeasureRecord record) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
		builder.setMessage(new StringBuilder(String.valueOf(fragment.getString(R.string.detail_time))).append(" ")
				.append(new SimpleDateFormat(fragment.periodGroup.getCheckedRadioButtonId() == R.id.btn_daily
						? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd", Locale.getDefault()).format(new Date(record.time)))
				.append("\n")
				.append(fragment.getString(R.string.detail_high)).append(" ").append(record.highPressure).append("\n")
				.append(fragment.getString(R.string.detail_low)).append(" ").append(record.lowPressure).append("\n")
				.append(fragment.getString(R.string.detail_pulse)).append(" ").append(record.cardiacRate).append("\n")
				.append(fragment.getString(R.string.detail_feel)).append(" : ")
				.append(fragment.getLabelForIndex(record.flag)).append("\n")
				.append(fragment.getString(R.string.detail_note)).append(" : ").append(record.memo).toString());
		AlertDialog dialog = builder.create();
		// The dialog closes on back and on a touch outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Both axes start at 0; xMax is the point count the caller passes.
	 */
	private static void configureChart(XYMultipleSeriesRenderer renderer, String title, String xTitle, String yTitle,
			double xMax, double yMax, int axesColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(0.0);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(Color.DKGRAY);

	}

	/**
	 * Maps time slot values 0 to 5 to the six mood icons; any other value yields null.
	 */
	static Drawable getTimeSlotDrawable(ShowFragment fragment, int timeSlot) {
		Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_normal_checked);

		switch (timeSlot) {
		case 0:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_normal_checked);
			break;
		case 1:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_happy_checked);
			break;
		case 2:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_sad_checked);
			break;
		case 3:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_dizzy_checked);
			break;
		case 4:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_tight_checked);
			break;
		case 5:
			drawable = fragment.getResources().getDrawable(R.drawable.ic_motion_nervous_checked);
			break;
		default:
			drawable = null;
			break;
		}

		return drawable;
	}

	/**
	 * Renderer for the pulse line chart, with one series renderer per entry of colors.
	 */
	final XYMultipleSeriesRenderer buildLineRenderer(Context context, int seriesNum, int yMax) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// colors[1] keeps the int default 0, which as an ARGB colour is fully transparent, so the
		// all-zero second series is drawn with a transparent line.
		int[] colors = new int[2];
		colors[0] = this.context.getResources().getColor(R.color.graph_label_pressure);
		PointStyle[] pointStyles = { PointStyle.CIRCLE, PointStyle.CIRCLE };
		renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(Utils.dpToPx(this.context, 20));
		renderer.setChartTitleTextSize(Utils.dpToPx(this.context, 20));
		renderer.setLabelsTextSize(Utils.dpToPx(this.context, 20));
		renderer.setLegendTextSize(Utils.dpToPx(this.context, 20));
		renderer.setPointSize(Utils.dpToPx(this.context, 2));
		renderer.setMargins(new int[] { Utils.dpToPx(this.context, 20), Utils.dpToPx(this.context, 50),
				Utils.dpToPx(this.context, 30), Utils.dpToPx(this.context, 2) });

		for (int counter = 0; counter < colors.length; counter++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(colors[counter]);
			seriesRenderer.setPointStyle(pointStyles[counter]);
			renderer.addSeriesRenderer(seriesRenderer);
		}

		// Same axis limits as the bar renderer, but with dark grey axes.
		configureChart(renderer, "", "", "", seriesNum, yMax, Color.DKGRAY);
		renderer.setPointSize(Utils.dpToPx(this.context, 5));
		renderer.setXLabels(0);
		renderer.setYLabels(6);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowGrid(true);
		renderer.setAxisTitleTextSize(Utils.dpToPx(context, 18));
		renderer.setChartTitleTextSize(Utils.dpToPx(context, 18));
		renderer.setLabelsTextSize(Utils.dpToPx(context, 18));
		renderer.setLegendTextSize(Utils.dpToPx(context, 18));
		renderer.setMargins(new int[] { Utils.dpToPx(context, 18), Utils.dpToPx(context, 50),
				Utils.dpToPx(context, 30), Utils.dpToPx(context, 2) });
		renderer.setPanEnabled(false);
		renderer.setZoomEnabled(false);
		renderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		renderer.setZoomButtonsVisible(false);
		renderer.setShowLegend(false);

		// Applies filled points and a line width of 3 to both series renderers.
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setFillPoints(true);
			r.setLineWidth(3);
		}

		int xLabelInterval = 1;

		switch (seriesNum) {
		case 7:
			xLabelInterval = 1;
			break;
		case 28:
		case 29:
		case 30:
		case 31:
			xLabelInterval = 5;
			break;
		}

		if (seriesNum > MAX_X_POINT) {
			xLabelInterval = 5;
		}

		// Unlike the bar renderer, this loop includes seriesNum itself; for 7 it labels 0..7,
		// covering the x positions 1..7.
		for (int i = 0; i < seriesNum + 1; i++) {
			if (i % xLabelInterval == 0) {
				renderer.addXTextLabel(i, Integer.toString(i));
			}
		}

		return renderer;
	}

	/**
	 * Each loader runs asynchronously on the shared executor and gets this fragment to work on.
	 */
	final void loadDayData() {
		ExecutorServiceUtil.getInstance().execute(new DayChartDataLoader(ShowFragment.this));
	}

	final void loadWeekData() {
		ExecutorServiceUtil.getInstance().execute(new WeekChartDataLoader(ShowFragment.this));
	}

	final void loadMonthData() {
		ExecutorServiceUtil.getInstance().execute(new MonthChartDataLoader(ShowFragment.this));
	}

	/**
	 * Expects getShownMonth to return at least two dash-separated parts: the first is shown as the
	 * year and the second as the month, month first in the title. Fewer parts would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void updateDateTitle() {
		String[] arrayOfDates = calendarView.getShownMonth().split("-");
		dateTitle.setText(arrayOfDates[1] + getString(R.string.month_label) + arrayOfDates[0]
				+ getString(R.string.year_label));
	}

	/**
	 * Builds one series per title from the j-th x and y arrays, so both lists need at least
	 * titles.length arrays and each pair must have equal lengths. scale picks the y-axis scale
	 * index.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataSet, String[] titles, List xValues, List yValues, int scale) {
		int titleCount = titles.length;
		for (int j = 0; j < titleCount; j++) {
			XYSeries series = new XYSeries(titles[j], scale);
			double[] xs = (double[]) xValues.get(j);
			double[] ys = (double[]) yValues.get(j);
			int pointCount = xs.length;
			for (int k = 0; k < pointCount; k++)
				series.add(xs[k], ys[k]);
			dataSet.addSeries(series);
		}
	}

	@Override
	protected final void initViews() {
		// Needs the view field to be inflated first, which onCreateView does right before calling
		// this.
		scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		listView = (LinearLayoutForListView) view.findViewById(R.id.measure_record_list);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listAdapter = new RecordListAdapter(ShowFragment.this);
		listView.setAdapter(listAdapter, Utils.dpToPx(context, 5));
		listView.setOnRowClickListener(new RecordItemClickListener(ShowFragment.this));
		// chart part
		modeSwitch = (Switch) view.findViewById(R.id.chart_mode_btn);
		modeSwitch.setTextOff(getString(R.string.graph_mode_single));
		modeSwitch.setTextOn(getString(R.string.graph_mode_multi));
		// The switch is reset before its listener is attached, so this call raises no mode change.
		modeSwitch.setChecked(false);
		modeSwitch.setOnCheckedChangeListener(new ChartModeCheckListener(ShowFragment.this));
		singleChart = (LinearLayout) view.findViewById(R.id.charts_daily);
		multiChart = (LinearLayout) view.findViewById(R.id.charts_multi);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
		// Touches on the flipper go to onTouch, where swipes are detected.
		viewFlipper.setOnTouchListener(this);
		prevButton = (ImageButton) view.findViewById(R.id.btn_date_prev);
		nextButton = (ImageButton) view.findViewById(R.id.btn_date_next);
		dateTitle = (TextView) view.findViewById(R.id.text_view_date);
		emptyText = (TextView) view.findViewById(R.id.empty_view);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
		calendarView.getShownMonth();
		// The title is filled from the calendar's initial month before any navigation.
		updateDateTitle();
		calendarView.setDatePickListener(new DateSelectionListener(ShowFragment.this));
		periodGroup = (RadioGroup) view.findViewById(R.id.chart_period_switch);
		dayButton = (RadioButton) view.findViewById(R.id.btn_daily);
		weekButton = (RadioButton) view.findViewById(R.id.btn_weekly);
		monthButton = (RadioButton) view.findViewById(R.id.btn_monthly);
		periodGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(ShowFragment.this));
	}

	public void changeGraphView(int seriesNum, List xValues, List yValues, boolean singleMode) {
	}

	@Override
	public void onBindView(int position, View chartView) {
		this.view.findViewById(R.id.chart_bind_view);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_date_prev:
			calendarView.showPreviousMonth();
			updateDateTitle();
			break;
		case R.id.btn_date_next:
			calendarView.showNextMonth();
			updateDateTitle();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new Handler();
		// The fragment's context must already be set when onCreate runs, because the DAO is
		// obtained with it here.
		dataStore = TonometerDao.getInstance(context);
		startTime = System.currentTimeMillis();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show, container, false);
		initViews();
		// Set after initViews; refreshData then queues the list load and returns at once.
		chartMode = true;
		refreshData();
		return view;
	}

	/**
	 * The load task runs asynchronously on the shared executor, so nothing is loaded yet when this
	 * returns.
	 */
	final void refreshData() {

		ExecutorServiceUtil.getInstance().execute(new LoadRecordListTask(ShowFragment.this));
	}

	/**
	 * Syncs the switch to the inverse of chartMode and then reloads whichever period is checked;
	 * with no period checked, nothing is loaded.
	 */
	final void reloadCurrentPeriod() {
		modeSwitch.setChecked(!chartMode);

		if (dayButton.isChecked()) {
			loadDayData();
		} else if (weekButton.isChecked()) {
			loadWeekData();
		} else if (monthButton.isChecked()) {
			loadMonthData();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible: it refreshes the list, makes any pending
		// sync request, and then queues LoadRecordsTask.
		if (!hidden) {
			refreshData();
			if (pendingSync) {
				// The flag is cleared before the request, so showing the fragment again does not
				// request a second sync.
				pendingSync = false;
				// The sync is requested only when the host activity is MainActivity; otherwise the
				// flag is still cleared.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).requestSync();
				}
			}

			ExecutorServiceUtil.getInstance().execute(new LoadRecordsTask(ShowFragment.this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();

			if (touchUpX - touchDownX > 100) {
				// Left to Right swipe action
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));

				// Each completed swipe flips the switch, whose listener flips the mode and the
				// screen and reloads the current period.
				modeSwitch.toggle();
			} else if (touchDownX - touchUpX > 100) {

				// Right to left swipe action
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_right));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_to_left));

				modeSwitch.toggle();

			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The value is held until the fragment is next shown, when onHiddenChanged acts on it once.
	 */
	public void setIsSyncMode(boolean pending) {
		pendingSync = pending;
	}
}
