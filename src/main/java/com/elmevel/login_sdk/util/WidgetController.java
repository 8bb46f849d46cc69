/*
 * Static helpers for Android views. getWidth and getHeight measure a view with no size limits. The
 * setLayout methods replace a view's layout params with RelativeLayout params that carry new
 * margins. setListViewHeightBasedOnChildren makes a ListView tall enough to show every row.
 */
package com.elmevel.login_sdk.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class WidgetController {
	public static int getWidth(View v) {
		// Both specs are UNSPECIFIED with size 0, so the result is the width the view wants, not
		// the width its parent would give it. measure runs again on every call.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v.getMeasuredWidth();
	}

	public static int getHeight(View v) {
		// The same unconstrained measure as getWidth, so the height is the view's natural height.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		return v.getMeasuredHeight();
	}

	public static void setLayout(View v, int x, int y) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				v.getLayoutParams());
		// The right margin becomes width + x and the bottom margin height + y, using the copied
		// params' width and height. These may be the MATCH_PARENT (-1) or WRAP_CONTENT (-2)
		// constants, so a WRAP_CONTENT width with x = 10 gives a right margin of 8.
		params.setMargins(x, y, params.width + x, params.height + y);

		// Building from plain MarginLayoutParams carries over size and margins only, so any
		// RelativeLayout rules the view had are not kept.
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params);
		v.setLayoutParams(relativeParams);
	}

	public static void setLayoutX(View v, int x) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				v.getLayoutParams());
		// Only the left and right margins change; top and bottom keep their current values.
		params.setMargins(x, params.topMargin, params.width + x,
				params.bottomMargin);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params);
		v.setLayoutParams(relativeParams);
	}

	public static void setLayoutY(View v, int y) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				v.getLayoutParams());
		// Only the top and bottom margins change; left and right keep their current values.
		params.setMargins(params.leftMargin, y, params.rightMargin, params.height
				+ y);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(params);
		v.setLayoutParams(relativeParams);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there are no rows to measure, and the list keeps its current height.
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		final int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes spec value 0, which is UNSPECIFIED with size 0, so each row
			// reports its natural height whatever the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 40 px with 2 px dividers give 120
		// + 2 * 2 = 124. An empty adapter gives 0, because max stops the divider count from going
		// negative.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}
}
