/*
 * Drives the Show tab of a freshly opened app with method 2 through Robolectric. Records are
 * stored through Screens.save off the main thread, and then what the tab renders is read back:
 * list rows, row icons, the detail dialog, chart datasets (read by reflection), the calendar's
 * marked days and the data-range dialog. The helpers rows, text, icon and chart turn views into
 * plain strings so assertions compare text; TipsExpertMoreTest reuses text. Screens.open clears
 * the DAO and preference singletons, so records from one test never reach another. The tab loads
 * on the app's single worker thread, so every step that starts a load is followed by a settle
 * before views are read.
 */
package com.elmevel.tonometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.ui.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Show tab: day list, record detail, calendar, charts, and the data-range dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShowFragmentTest {

    /** Each listed row as "time high/low/pulse feel". */
    static List<String> rows(ShowFragment show) {
        // Counts only the rows the ListView has laid out as children, not the adapter's full
        // count, in on-screen order.
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < show.listView.getChildCount(); i++) {
            View row = show.listView.getChildAt(i);
            // Builds one string per row, for example "20:00 150/95/88 Tight".
            out.add(text(row, R.id.RECORD_TIME) + " " + text(row, R.id.TEXT_HIGH) + "/" + text(row, R.id.TEXT_LOW) + "/"
                    + text(row, R.id.TEXT_HEART) + " " + text(row, R.id.TEXT_STATE));
        }
        // Returns an empty list when the day has no records, since the list then has no children.
        return out;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Gives the drawable resource id the ImageView's background was created from, via its
     * Robolectric shadow, so rows are checked against R.drawable ids rather than pixels.
     */
    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    /** The chart's first series as (x,y) points; blank days are left out. */
    static String chart(LinearLayout charts) throws Exception {
        // Reads the private "dataset" field of the container's first child, so the chart view must
        // be child 0.
        XYMultipleSeriesDataset data = (XYMultipleSeriesDataset) Screens.get(charts.getChildAt(0), "dataset");
        XYSeries series = data.getSeriesAt(0);
        // The prefix is the total point count including blank points: "14:" means fourteen points
        // even when only four are printed.
        StringBuilder out = new StringBuilder(series.getItemCount() + ":");
        for (int k = 0; k < series.getItemCount(); k++) {
            // Points whose y is Double.MAX_VALUE are the blank-day placeholders; the rest are
            // printed with x and y truncated to int.
            if (series.getY(k) != Double.MAX_VALUE) {
                out.append(" ").append((int) series.getX(k)).append(",").append((int) series.getY(k));
            }
        }
        return out.toString();
    }

    @Test
    public void showTabListsTheDayWithIconsDetailAndChartAndTheCalendarPicksDays() throws Exception {
        // The records are saved after the screen opens but before the Show tab is picked, so the
        // tab's first load finds them.
        MainActivity main = Screens.open(2);
        // Two records today at 08:00 and 20:00 (flags 1 and 4), and a third at 09:30 on the 15th
        // of last month (flag 2).
        Screens.save(Screens.daysAgo(0, 8), 118, 100, 70, 1, "");
        Screens.save(Screens.daysAgo(0, 20), 150, 95, 88, 4, "stairs");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        long fifteenth = Screens.at(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1, 15, 9, 30);
        Screens.save(fifteenth, 130, 85, 75, 2, "");
        Screens.menu(main, R.id.btnMainShow);
        ShowFragment show = Screens.show(main);
        // Only today's records are listed, newest first; flag 4 reads Tight and flag 1 reads
        // Happy.
        assertEquals(Arrays.asList("20:00 150/95/88 Tight", "08:00 118/100/70 Happy"), rows(show));
        View first = show.listView.getChildAt(0);
        assertEquals(R.drawable.ic_motion_tight_checked, icon(first, R.id.RECORD_ICON));
        // The two rows get different status icons: red for the 150/95 record, grey for the 118/100
        // one.
        assertEquals(R.drawable.ic_heart_red, icon(first, R.id.STATUS_ICON));
        assertEquals(R.drawable.ic_heart_grey, icon(show.listView.getChildAt(1), R.id.STATUS_ICON));
        // A click on a row opens an AlertDialog whose message lists the record's values, feeling
        // and note.
        first.performClick();
        String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(detail, detail.contains("Systolic 150\nDiastolic 95\nPulse 88\nFeeling : Tight\nNote : stairs"));
        // The day's range chart: diastolic to systolic per record, oldest first, padded to seven days.
        assertEquals("14: 1,100 1,118 2,95 2,150", chart(show.singleChart));
        // The renderer is read the same way as the dataset, and the first series' colour is
        // checked.
        XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) Screens.get(show.singleChart.getChildAt(0), "renderer");
        assertEquals(0xFFD32F2F, renderer.getSeriesRendererAt(0).getColor());

        // markedDays is a private set of yyyy-MM-dd strings: two entries, because today's two
        // records share one day.
        CalendarView calendar = main.findViewById(R.id.calendar_view);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Set marked = (Set) Screens.get(calendar, "markedDays");
        assertEquals(2, marked.size());
        assertTrue(marked.contains(day.format(fifteenth)));
        // The current month label is kept so the next button can be checked to return to it.
        String thisMonth = text(main.getWindow().getDecorView(), R.id.text_view_date);
        // Prev moves the calendar back one month, shown as MM/yyyy.
        Screens.click(main, R.id.btn_date_prev);
        assertEquals(new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(fifteenth),
                text(main.getWindow().getDecorView(), R.id.text_view_date));
        // Tapping the 15th shows that date in empty_view and reloads the list to that day's single
        // record, whose flag 2 reads Sad.
        tapDay(calendar, lastMonth, 15);
        assertEquals(day.format(fifteenth), text(main.getWindow().getDecorView(), R.id.empty_view));
        assertEquals(Arrays.asList("09:30 130/85/75 Sad"), rows(show));
        Screens.click(main, R.id.btn_date_next);
        assertEquals(thisMonth, text(main.getWindow().getDecorView(), R.id.text_view_date));
    }

    /** A finger on that day's cell of the shown month (Sunday-first grid under a weekday row). */
    static void tapDay(CalendarView calendar, Calendar month, int dayOfMonth) {
        // Lays the view out at a fixed 700 by 650 px so the hit math below has known sizes: 700 /
        // 7 columns gives cells 100 px wide.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 650);
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index counted from the grid's top-left. If the 1st is a Wednesday (DAY_OF_WEEK 4),
        // the 15th gives 4 - 1 + 15 - 1 = 17: column 3, row 2.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + dayOfMonth - 1;
        // For cell 17, x = 3 * 100 + 50 = 350, the cell's centre.
        float x = cell % 7 * 100 + 50;
        // For cell 17, y = 50 + 2 * 100 + 50 = 300: the first 50 skips the weekday row and the
        // last 50 reaches the cell's centre.
        float y = 50 + cell / 7 * 100 + 50;
        // A down and an up at the same point, 10 ms apart, make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Settles so the day load started by the tap has finished before the caller reads the
        // list.
        Screens.settle();
    }

    @Test
    public void weekAndMonthChartsAndTheModeSwitchAndSwipe() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.save(Screens.daysAgo(0, 8), 120, 80, 70, 1, "");
        Screens.save(Screens.daysAgo(0, 20), 150, 96, 90, 4, "");
        Screens.menu(main, R.id.btnMainShow);
        ShowFragment show = Screens.show(main);
        Calendar today = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; this shifts it to Monday = 1 through
        // Sunday = 7. For example Monday: (2 + 5) % 7 + 1 = 1, and Sunday: (1 + 5) % 7 + 1 = 7.
        int weekday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        Screens.click(main, R.id.btn_weekly);
        // Two points per weekday give 14. Today's y values equal the means of its two records: (80
        // + 96) / 2 = 88 and (120 + 150) / 2 = 135.
        assertEquals("14: " + weekday + ",88 " + weekday + ",135", chart(show.singleChart));
        Screens.click(main, R.id.btn_monthly);
        int date = today.get(Calendar.DAY_OF_MONTH);
        // The month chart has two points for each day of the current month (28 to 31 days), and
        // today's are again 88 and 135.
        assertEquals(2 * today.getActualMaximum(Calendar.DAY_OF_MONTH) + ": " + date + ",88 " + date + ",135",
                chart(show.singleChart));
        // The switch turns to the pulse line; a swipe across the charts turns back.
        Screens.click(main, R.id.chart_mode_btn);
        assertEquals(1, show.viewFlipper.getDisplayedChild());
        // The pulse chart has one point per day; today's value 80 is the mean of the pulses 70 and
        // 90.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH) + ": " + date + ",80", chart(show.multiChart));
        // A leftward drag from x 300 to x 100 within 10 ms flips the charts back to child 0.
        show.viewFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        show.viewFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 10, 0));
        Screens.settle();
        assertEquals(0, show.viewFlipper.getDisplayedChild());
        assertTrue(show.chartMode);
    }

    /** The screen is re-created (e.g. turned) while the tab's loads still run: they end without a crash. */
    @Test
    public void loadsStillRunningWhenTheScreenIsRecreatedEndQuietly() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.menu(main, R.id.btnMainShow);
        // Weekly is picked first so the buttons pressed below each switch to a different period.
        Screens.click(main, R.id.btn_weekly);
        // Crashes from any thread are collected; the list is copy-on-write because the handler may
        // run on worker threads while the test reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Blocks the app's single worker thread, so every load the presses below queue waits
        // behind this task.
        CountDownLatch hold = new CountDownLatch(1);
        ExecutorServiceUtil.getInstance().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            // Each period's chart and day list, then the tab left and shown again, all queued behind the hold.
            for (int id : new int[] {R.id.chart_mode_btn, R.id.btn_monthly, R.id.chart_mode_btn, R.id.btn_daily,
                    R.id.chart_mode_btn, R.id.login_itemLeftTextView, R.id.btnMainRecord, R.id.login_itemLeftTextView,
                    R.id.btnMainShow}) {
                // press rather than click: click settles, which would wait on the blocked worker
                // for up to ten seconds on every press.
                Screens.press(main, id);
            }
            // The activity is re-created while all the loads are still queued, so they complete
            // after their screen is gone.
            main.recreate();
            Host.idle();
        } finally {
            // Released in finally so the shared worker thread is never left blocked, even if a
            // press throws.
            hold.countDown();
        }
        // Runs the queued loads and then the results they post to the main looper.
        Screens.settle();
        // The old handler is restored before asserting, so a failing assertion does not leave the
        // replacement installed.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void periodsLayTheRecordsOutDayByDay() throws Exception {
        MainActivity main = Screens.open(2);
        // alignRecordsToPeriod is static; it takes the fragment and lays records out by the period
        // checked in its periodGroup.
        ShowFragment show = Screens.show(main);
        // 2024-05-15 is a Wednesday, so the 13th is that week's Monday and the 19th its Sunday.
        long wednesday = Screens.at(2024, 5, 15, 8, 0);
        // Monday 00:05 has flag 1, Wednesday 08:00 flag 2, Wednesday 09:00 flag 3 and Sunday 23:00
        // flag 4; only the flags differ between records on one day.
        List records = new ArrayList(Arrays.asList(record(Screens.at(2024, 5, 13, 0, 5), 1), record(wednesday, 2),
                record(wednesday + 3600000, 3), record(Screens.at(2024, 5, 19, 23, 0), 4)));
        show.periodGroup.check(R.id.btn_weekly);
        Screens.settle();
        // Monday first, Sunday last; the first record of a day stands for it.
        assertEquals("[1, 0, 2, 0, 0, 0, 4]", flags(ShowFragment.alignRecordsToPeriod(show, records, wednesday)));
        // A reference time of Sunday noon gives the same week, so weeks end on Sunday.
        assertEquals("[1, 0, 2, 0, 0, 0, 4]",
                flags(ShowFragment.alignRecordsToPeriod(show, records, Screens.at(2024, 5, 19, 12, 0))));
        show.periodGroup.check(R.id.btn_monthly);
        Screens.settle();
        // February 2024 has 29 days (a leap year), so the record on the 29th lands at index 28.
        List february = ShowFragment.alignRecordsToPeriod(show,
                Arrays.asList(record(Screens.at(2024, 2, 29, 22, 0), 5)), Screens.at(2024, 2, 3, 0, 0));
        assertEquals(29, february.size());
        assertEquals(5, ((MeasureRecord) february.get(28)).flag);
        show.periodGroup.check(R.id.btn_daily);
        Screens.settle();
        // With the daily period both records of one day are kept in order, and the list is padded
        // to seven entries that read flag 0.
        assertEquals("[2, 3, 0, 0, 0, 0, 0]", flags(ShowFragment.alignRecordsToPeriod(show,
                new ArrayList(Arrays.asList(record(wednesday, 2), record(wednesday, 3))), wednesday)));
    }

    static MeasureRecord record(long time, int flag) {
        // Fixed 120/80/70 values; only time and flag vary. The sixth argument sits where
        // Screens.save passes Utils.isDiffInRange.
        return new MeasureRecord(time, "", 120, 80, 70, 1, flag, "");
    }

    static String flags(List records) {
        List<Integer> out = new ArrayList<Integer>();
        for (Object o : records) {
            out.add(((MeasureRecord) o).flag);
        }
        return out.toString();
    }

    @Test
    public void dataRangeDialogListsTheChosenRangesRecords() throws Exception {
        MainActivity main = Screens.open(2);
        // Ages in days; each record's systolic is 120 + i, so a row shows which age it came from.
        int[] ages = {3, 20, 80, 150, 300, 500};
        for (int i = 0; i < ages.length; i++) {
            Screens.save(Screens.daysAgo(ages[i], 12), 120 + i, 80, 70, 0, "");
        }
        Screens.menu(main, R.id.btnMainShow);
        ShowFragment show = Screens.show(main);
        View bar = main.getActionBar().getCustomView();
        View right = Screens.barItem(main, R.id.login_itemRightTextView);
        float dp = main.getResources().getDisplayMetrics().density;
        // The right item must be at least 48 dp in both directions.
        assertTrue(right.getWidth() >= 48 * dp && right.getHeight() >= 48 * dp);
        for (int range = 0; range < 6; range++) {
            // A tap near the title bar's right end, where its right item is.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 32 * dp, bar.getHeight() / 2f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() - 32 * dp, bar.getHeight() / 2f, 0));
            Screens.settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog offers six ranges, one per age bucket.
            assertEquals(6, shadowOf(dialog).getItems().length);
            // Range r must list r + 1 records: each wider range takes in the next older age, which
            // is listed last at index r, and flag 0 reads Normal.
            shadowOf(dialog).clickOnItem(range);
            Screens.settle();
            List<String> rows = rows(show);
            assertEquals(range + 1, rows.size());
            assertEquals("12:00 " + (120 + range) + "/80/70 Normal", rows.get(range));
        }
    }
}
