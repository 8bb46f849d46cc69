package com.elmevel.ble.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user of any BLE stack sees and taps, and the waits the app's threads and clock need. */
public class BleSteps {
    protected BleSteps() {
    }

    /** Runs the main looper until the condition holds; frames pass the app's receive thread in real time. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Host.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("never: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the phone's clock run (retries, the device's measuring steps), settling after each second. */
    public static void wait(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /** Runs the main looper until nothing has come for 100 ms (the receive thread hands frames on in real time). */
    public static void settle() {
        for (int quiet = 0; quiet < 20; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                Host.idle();
                quiet = 0;
            }
        }
    }

    /** The badge on the sync item, or null when hidden. */
    public static String badge(MainActivity main) {
        TextView badge = (TextView) main.findViewById(R.id.tvMainSyncBadge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** The message of the progress dialog on screen, or null. */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing() ? String.valueOf(shadowOf((ProgressDialog) d).getMessage()) : null;
    }

    /** Every broadcast of this action from now on, as a caller holding RECV_BEIT receives them. */
    public static List<Intent> heard(String action) {
        final List<Intent> heard = new ArrayList<Intent>();
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
        return heard;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static int id(String name) {
        return Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
    }

    public static void tapRightItem(MainActivity main) {
        main.getActionBar().getCustomView().findViewById(R.id.login_itemRightTextView).performClick();
        Host.idle();
    }
}
