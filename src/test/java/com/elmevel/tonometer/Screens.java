package com.elmevel.tonometer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the screen tests share: a fresh app, the title bar, the menu, and waiting for the app's worker thread. */
public final class Screens {
    private Screens() {
    }

    /** The app started anew (no database or settings kept from an earlier test) with method 0, 1 or 2 picked. */
    static MainActivity open(int method) throws Exception {
        reset();
        Host.phone();
        return Host.pick(Host.startLauncher(), method);
    }

    /** No database or settings kept from an earlier test: the app's singletons hold the first context they got. */
    public static void reset() throws Exception {
        setStatic(TonometerDao.class, "instance", null);
        setStatic(PreferenceStore.class, "instance", null);
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static TextView barItem(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    static String title(Activity activity) {
        return barItem(activity, R.id.login_bar_titleTextView).getText().toString();
    }

    static String right(Activity activity) {
        return barItem(activity, R.id.login_itemRightTextView).getText().toString();
    }

    static void click(Activity activity, int id) {
        press(activity, id);
        settle();
    }

    /** A tap that leaves the app's worker thread alone (only the main looper runs). */
    static void press(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            view = barItem(activity, id);
        }
        view.performClick();
        Host.idle();
    }

    /** Opens the menu with the title bar's left item and picks an entry. */
    static void menu(MainActivity main, int entry) {
        click(main, R.id.login_itemLeftTextView);
        click(main, entry);
    }

    static ShowFragment show(MainActivity main) {
        return (ShowFragment) main.getSupportFragmentManager().findFragmentById(R.id.frameProviderShow);
    }

    /** Runs the main looper and the app's single worker thread until both are idle. */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            Host.idle();
            CountDownLatch done = new CountDownLatch(1);
            ExecutorServiceUtil.getInstance().execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Host.idle();
    }

    /** The DAO works off the main thread only, as in the app. */
    public static <T> T off(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    /** A record as the Record tab stores it. */
    static void save(long time, int high, int low, int pulse, int flag, String memo) throws Exception {
        off(() -> TonometerDao.getInstance(Host.app()).save(
                new MeasureRecord(time, "", high, low, pulse, Utils.isDiffInRange(high, low), flag, memo)));
    }

    static List list(Callable<List> query) throws Exception {
        return off(query);
    }

    public static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    static long daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }
}
