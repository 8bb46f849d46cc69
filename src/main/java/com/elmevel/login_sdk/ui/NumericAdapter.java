/*
 * Wheel adapter for a range of integers. DatePopupView uses it for hours 0–23 and minutes 0–59,
 * and it draws each number as 10dp text in a sans-serif face.
 */
package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmevel.login_sdk.util.Utils;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 日期选择滚轮使用的数字适配器
 */
class NumericAdapter extends NumericWheelAdapter {
	final DatePopupView popupView;

	public NumericAdapter(DatePopupView datePopupView, Context context,
			int minValue, int maxValue) {
		super(context, minValue, maxValue);
		popupView = datePopupView;
		// Needs the popup's context field to be assigned already; it converts 10 dip to pixels for
		// that display.
		setTextSize(Utils.convertDip2Pixels(popupView.context, 10));
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected final void configureTextView(TextView view) {
		super.configureTextView(view);
		// Applied after the base configuration, so this typeface takes precedence over the one set
		// there.
		view.setTypeface(Typeface.SANS_SERIF);
	}
}
