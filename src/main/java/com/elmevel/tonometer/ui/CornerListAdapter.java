/*
 * Builds each row in code: a horizontal LinearLayout whose child 0 is the icon and whose later
 * children are TextViews carrying the ids from "to". getView reuses a row handed back to it,
 * setting the icon, texts and background afresh for the position. background picks corner radii by
 * comparing the position with getCount. Sizes are written in dp and converted to pixels through
 * the context's display metrics.
 */
package com.elmevel.tonometer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows for a rounded group list: an icon (iconResIds[position]) and one TextView per "to" id,
 * showing data.get(position).get(from[i]). The first row has rounded top corners, the last row
 * rounded bottom corners, and a single row is rounded all round.
 */
public class CornerListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, String>> data;
    private final int[] iconResIds;
    private final String[] from;
    private final int[] to;

    public CornerListAdapter(Context context, List<Map<String, String>> data, int[] iconResIds, String[] from,
            int[] to) {
        this.context = context;
        this.data = data;
        this.iconResIds = iconResIds;
        this.from = from;
        this.to = to;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a row this adapter built, as the cast and getChildAt(0)
        // below expect.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(12);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
            iconParams.rightMargin = padding;
            row.addView(icon, iconParams);
            for (int i = 0; i < to.length; i++) {
                TextView text = new TextView(context);
                // These ids let findViewById find each text again when the row is reused.
                text.setId(to[i]);
                text.setTextColor(Color.BLACK);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Zero width with weight 1 splits the width left after the icon equally among the
                // texts.
                row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        ImageView icon = (ImageView) row.getChildAt(0);
        // Positions past the end of iconResIds, or holding 0, clear the icon so a reused row does
        // not keep another row's image.
        if (position < iconResIds.length && iconResIds[position] != 0) {
            icon.setImageResource(iconResIds[position]);
        } else {
            icon.setImageDrawable(null);
        }
        Map<String, String> item = data.get(position);
        // Only as many pairs as both arrays have are filled, matched by index.
        for (int i = 0; i < to.length && i < from.length; i++) {
            ((TextView) row.findViewById(to[i])).setText(item.get(from[i]));
        }
        // A fresh drawable each time, because the corners depend on the position and a reused row
        // may move between first, middle and last.
        row.setBackground(background(position));
        return row;
    }

    private GradientDrawable background(int position) {
        float radius = dp(8);
        float top = position == 0 ? radius : 0;
        float bottom = position == getCount() - 1 ? radius : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(1, Color.LTGRAY);
        // Radii come in x, y pairs for top-left, top-right, bottom-right and bottom-left; a single
        // row is both position 0 and getCount() - 1, so all corners are rounded.
        drawable.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
        return drawable;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
