package com.elmevel.login_sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmevel.login_sdk.R;

/**
 * A list drawn as one rounded group. When a row is touched, the pressed highlight takes the
 * shape of its place in the group: rounded all round for a single row, rounded at the top for
 * the first row, at the bottom for the last row, and square for the rows between.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION) {
				int count = getAdapter().getCount();
				if (count == 1) {
					setSelector(R.drawable.login_selector_list_item_all);
				} else if (position == 0) {
					setSelector(R.drawable.login_selector_list_item_top);
				} else if (position == count - 1) {
					setSelector(R.drawable.login_selector_list_item_bot);
				} else {
					setSelector(R.drawable.login_selector_list_item_mid);
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
