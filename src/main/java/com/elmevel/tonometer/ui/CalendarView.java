/*
 * Draws one month on a 7-column grid whose cell size follows the view's width, and turns taps into
 * a selected day. The month calendar is pinned to day 1 at midnight, so its weekday gives the
 * first day's column. onDraw and dayAt share the same column and row arithmetic, so a drawn day
 * and a tapped point land on the same cell. Marks and the selection are matched as "yyyy-MM-dd"
 * strings, and every change to the month, the marks or the selection calls invalidate to redraw.
 */
package com.elmevel.tonometer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month grid: a row of weekday names (Sunday first) and up to six weeks of days. Days that have
 * records carry a dot, the selected day is filled, and a tap on a day selects it and tells the
 * DatePickListener.
 */
public class CalendarView extends View {

    /**
     * Six rows cover the worst case: a 31-day month starting on Saturday fills cells 6 to 36, and
     * 36 / 7 = 5 is the sixth row.
     */
    private static final int ROWS = 6;

    /**
     * Stays on day 1 of the shown month, which firstColumn, getActualMaximum and the tap-to-date
     * conversion all rely on.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * Starts at the current moment, so today is drawn as selected until a tap picks another day.
     */
    private final Calendar selected = Calendar.getInstance();
    /**
     * Keys are formatted days, so several records on one day still give a single dot.
     */
    private final Set<String> markedDays = new HashSet<String>();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] weekdays;
    private DatePickListener listener;
    private float downX;
    private float downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        String[] shortWeekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        weekdays = new String[7];
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by the Calendar constants with index 0 unused, so SUNDAY
            // + i (1 to 7) copies Sunday through Saturday into indexes 0 to 6.
            weekdays[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    /**
     * The shown month as "yyyy-MM".
     */
    public String getShownMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime());
    }

    /**
     * Shows the previous month.
     */
    public void showPreviousMonth() {
        // Adding months to day 1 never needs clamping to a shorter month, so the day stays 1.
        month.add(Calendar.MONTH, -1);
        invalidate();
    }

    /**
     * Shows the next month.
     */
    public void showNextMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
    }

    public void setDatePickListener(DatePickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the days of the given dates (java.util.Date) as having records.
     */
    public void setRecords(List records) {
        // Earlier marks are dropped; each element is cast to Date, so anything else throws
        // ClassCastException.
        markedDays.clear();
        for (Object record : records) {
            markedDays.add(dayFormat.format((Date) record));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square day cells plus the weekday row.
        int height = width / 7 * ROWS + headerHeight(width);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private int headerHeight(int width) {
        return width / 14;
    }

    private float cellHeight() {
        // The rows share what is left below the header; at the measured height the cells come out
        // square, but a height forced by the parent stretches them.
        return (getHeight() - headerHeight(getWidth())) / (float) ROWS;
    }

    /**
     * The grid column of the first day of the shown month (0 = Sunday).
     */
    private int firstColumn() {
        // Example: a month starting on Wednesday gives 4 - 1 = 3.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        int header = headerHeight(getWidth());
        // Ascent is negative, so half of descent plus ascent is the baseline's offset from the
        // text's middle; subtracting it centres each label vertically on its y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(Color.GRAY);
        for (int column = 0; column < 7; column++) {
            canvas.drawText(weekdays[column], cellWidth * column + cellWidth / 2, header / 2f - textOffset,
                    textPaint);
        }

        // A copy, so stepping through the days leaves the shown month on day 1.
        Calendar day = (Calendar) month.clone();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int dayOfMonth = 1; dayOfMonth <= days; dayOfMonth++) {
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Example: with first column 3, day 10 is cell 12, which is column 5 of row 1.
            int cell = firstColumn() + dayOfMonth - 1;
            float centerX = cellWidth * (cell % 7) + cellWidth / 2;
            float centerY = header + cellHeight * (cell / 7) + cellHeight / 2;
            // Comparing formatted days ignores the time of day held in selected.
            boolean isSelected = dayFormat.format(day.getTime()).equals(dayFormat.format(selected.getTime()));
            if (isSelected) {
                fillPaint.setColor(Color.rgb(0xd0, 0x30, 0x30));
                canvas.drawCircle(centerX, centerY, Math.min(cellWidth, cellHeight) * 0.4f, fillPaint);
            }
            if (markedDays.contains(dayFormat.format(day.getTime()))) {
                // On a selected day the dot turns white so it shows on the red circle.
                fillPaint.setColor(isSelected ? Color.WHITE : Color.rgb(0xd0, 0x30, 0x30));
                canvas.drawCircle(centerX, centerY + cellHeight * 0.25f, cellHeight * 0.05f, fillPaint);
            }
            textPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(dayOfMonth), centerX, centerY - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The down point is kept so a tap counts only when the finger lifts on the same day; a
            // drag across cells selects nothing.
            downX = event.getX();
            downY = event.getY();
            // Consuming the down event is what makes the view receive the matching up event.
            return true;
        case MotionEvent.ACTION_UP:
            int dayOfMonth = dayAt(event.getX(), event.getY());
            if (dayOfMonth > 0 && dayOfMonth == dayAt(downX, downY)) {
                // Copying month first gives the tapped day at midnight, in the shown month.
                selected.setTime(month.getTime());
                selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                invalidate();
                if (listener != null) {
                    listener.onDateSelected(selected.getTime());
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The day of the shown month under the point, or 0 outside the days.
     */
    private int dayAt(float x, float y) {
        int header = headerHeight(getWidth());
        if (y < header || x < 0 || x >= getWidth() || getWidth() == 0) {
            return 0;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - header) / cellHeight());
        // The inverse of onDraw's cell formula: row 1, column 5 with first column 3 gives 7 + 5 -
        // 3 + 1 = 10.
        int dayOfMonth = row * 7 + column - firstColumn() + 1;
        // Blank leading or trailing cells, and points below the sixth row, give 0.
        return dayOfMonth >= 1 && dayOfMonth <= month.getActualMaximum(Calendar.DAY_OF_MONTH) && row < ROWS
                ? dayOfMonth : 0;
    }
}
