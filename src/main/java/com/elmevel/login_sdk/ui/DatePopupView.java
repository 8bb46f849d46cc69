/*
 * Pop-up picker for choosing a day within fifteen days either side of today, plus an hour and a
 * minute, shown on three wheels beside a display-only hint wheel. initView inflates the layout,
 * fills the wheels and keeps a timestamp for each day row in dates. getValue maps the selected
 * rows back to a "yyyy-MM-dd HH:mm" string. initDate moves the hour and minute wheels to a given
 * time and puts a single label on the hint wheel.
 */
package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elmevel.login_sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

/**
 * 日期时间选择弹出框
 */
public class DatePopupView extends BasePopupView {
	private WheelView hourWheel;
	private WheelView minsWheel;
	private WheelView dayWheel;
	private WheelView hintWheel;
	/**
	 * Assigned in initView before any adapter is created, because both adapter types read it to
	 * size their text.
	 */
	Context context;

	public DatePopupView(Context context, final BottomPopupWindow popupWindow,
			View.OnClickListener listener) {
		super(context, popupWindow, listener);
	}

	/**
	 * 时间戳转换为指定格式日期
	 */
	public static String convert2String(long when, String format) { 
	    if (when > 0) {  
	        return (format == null || format == "") ? 
	        		"" : new SimpleDateFormat(format).format(new Date(when));  
	    } else {  
	        return "";  
	    }   
	}
	
	@Override
	protected final void initView() {
		context = getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.login_popup_view_date, this, true);

		hourWheel = (WheelView) contentView.findViewById(R.id.hour);
		minsWheel = (WheelView) contentView.findViewById(R.id.mins);
		dayWheel = (WheelView) contentView.findViewById(R.id.day);
		hintWheel = (WheelView) contentView.findViewById(R.id.hint);
		int hour = 0;
		int mins = 0;
		// 时
		NumericAdapter hours = new NumericAdapter(this, context, 0, 23);
		hourWheel.setViewAdapter(hours);
		hourWheel.setCurrentItem(hour);
		// 分
		NumericAdapter minutes = new NumericAdapter(this, context, 0, 59);
		minsWheel.setViewAdapter(minutes);
		minsWheel.setCurrentItem(mins);
		
		// 当前时间前后各15天
		long now = System.currentTimeMillis();
		// Fifteen days in milliseconds is 1,296,000,000, which still fits in an int before it is
		// added to the long.
		long dayBeforeNow = now - 3600 * 24 * 15 * 1000;
		long dayAfterNow = now + 3600 * 24 * 15 * 1000;
		dates = new ArrayList();
		List<String> time_day = new ArrayList();
		
		// Stepping one day at a time from -15 to +15 days, both ends included, gives 31 rows. Each
		// row keeps the current time of day.
		while (dayBeforeNow <= dayAfterNow) {
			dates.add(dayBeforeNow);
			time_day.add(convert2String(dayBeforeNow, "MM-dd"));
			dayBeforeNow += 3600 * 24 * 1 * 1000;
		}
		String[] converstionTypes = time_day.toArray(new String[0]);

		// 日
		ArrayAdapter dayAdapter = new ArrayAdapter(this, context, converstionTypes);
		dayWheel.setViewAdapter(dayAdapter);
		// Row 15 is the middle of the 31 rows, so today starts selected.
		dayWheel.setCurrentItem(15);
	}
	
	/**
	 * Timestamps parallel to the day wheel's labels. getValue looks one up by the day wheel's
	 * current row.
	 */
	private List dates;

	@Override
	public String getValue() {
		// Parses the text shown on the wheel rather than using the row index; for these ranges
		// starting at 0 the two are equal.
		int hour = Integer.valueOf(((NumericAdapter) hourWheel.getViewAdapter())
				.getItemText(hourWheel.getCurrentItem()).toString());
		int mins = Integer.valueOf(((NumericAdapter) minsWheel.getViewAdapter())
				.getItemText(minsWheel.getCurrentItem()).toString());
		int day = dayWheel.getCurrentItem();
		Long longDate = (Long) dates.get(day);
		
		String time_day = convert2String(longDate, "yyyy-MM-dd");
		String msg = "";
		String t1 = "";
		String t2 = "";
		// Pads single digits; for example, hour 9 and minute 5 give "09:05".
		if (hour < 10) {
			t1 = "0";
		}
		if (mins < 10) {
			t2 = "0";
		}
		msg = time_day + " " + t1 + hour + ":" + t2 + mins;
		return msg;
	}
	
	/**
	 * 初始化选项值
	 */
	public void initDate(long hour, String converstionType) {
		// No time yet (0 or less) shows 00:00, as initView does.
		String[] date = (hour > 0 ? convert2String(hour, "HH:mm") : "00:00").split(":");
		// Relies on initView having assigned the wheels. The argument is a millisecond timestamp
		// whose local hour and minute become row numbers; for example, 14:30 selects hour row 14
		// and minute row 30.
		int hourInt = Integer.parseInt(date[0]);
		int minsInt = Integer.parseInt(date[1]);
		// 时
		hourWheel.setCurrentItem(hourInt);
		// 分
		minsWheel.setCurrentItem(minsInt);
		String[] converstionTypes = {converstionType};
		ArrayAdapter dayAdapter = new ArrayAdapter(this, context, converstionTypes);
		// Each call gives the hint wheel a new one-item adapter, so the wheel shows only the label
		// passed in.
		hintWheel.setViewAdapter(dayAdapter);
		hintWheel.setCurrentItem(0);
	}
}
