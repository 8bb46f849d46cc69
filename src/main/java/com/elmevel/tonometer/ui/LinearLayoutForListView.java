package com.elmevel.tonometer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of its adapter, so it can sit inside a ScrollView.
 * Each row is tagged with its position (an Integer) and gets the click listener.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private View emptyView;
    private View.OnClickListener onClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The view shown instead of the rows while the adapter is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Inflates all rows of the adapter again, with dividerHeight pixels between rows.
     */
    public void setAdapter(BaseAdapter adapter, int dividerHeight) {
        this.adapter = adapter;
        removeAllViews();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, this);
            row.setTag(Integer.valueOf(position));
            row.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = position == 0 ? 0 : dividerHeight;
            addView(row, params);
        }
        updateEmptyView();
    }

    /**
     * Every row, present and future, reports its clicks here.
     */
    public void setOnRowClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        for (int index = 0; index < getChildCount(); index++) {
            getChildAt(index).setOnClickListener(listener);
        }
    }

    private void updateEmptyView() {
        boolean empty = adapter == null || adapter.getCount() == 0;
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
