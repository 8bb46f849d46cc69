/*
 * Measures through the headset jack: Headset.tonometer makes the tonometer's signal what every
 * AudioRecord reads, and the tests check the progress-dialog messages and Record-tab fields the
 * app shows. Before each test the app starts on a phone host with method 1 picked; after each, the
 * cable is unplugged. Tests chain frames on the HeadsetJackSignal and call Headset.heard, which
 * waits until the app has read the whole signal and then runs the main looper, so assertions see
 * the effect of the last frame. Headset.dialog returns null whenever no progress dialog is
 * showing.
 */
package com.elmevel.tonometer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.widget.TextView;

import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HeadsetJackSignal;

/** Measuring through the headset jack (state 1), from the main screen as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetMeasureTest {
    private MainActivity main;
    private HeadsetJackSignal tonometer;

    @Before
    public void start() throws Exception {
        Host.phone();
        // The signal source is set before the app starts, so every AudioRecord it makes reads this
        // tonometer.
        tonometer = Headset.tonometer();
        main = Host.pick(Host.startLauncher(), 1);
    }

    @After
    public void unplug() {
        // While plugged the app keeps recording, so each test ends unplugged.
        Headset.plug(false);
    }

    private String field(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Plugged in and ready: the right item is tapped, the tonometer's frames are heard. */
    private void ready() {
        Headset.plug(true);
        Headset.tapRightItem(main);
    }

    @Test
    public void rightItemAsksForTheHeadsetUntilItIsPlugged() {
        // Tapped before plugging in, the dialog asks for the headset.
        Headset.tapRightItem(main);
        assertEquals("请插入耳机口...", Headset.dialog());
        // Plugging in while the dialog shows switches its message to the plugged-in one.
        Headset.plug(true);
        assertEquals("检测到耳机已插入...", Headset.dialog());
        // Unplugging closes the dialog.
        Headset.plug(false);
        assertNull(Headset.dialog());
        Headset.plug(true);
        // Plugged in first and then tapped, the dialog opens straight to the plugged-in message.
        Headset.tapRightItem(main);
        assertEquals("检测到耳机已插入...", Headset.dialog());
    }

    @Test
    public void measurementFillsTheRecordTabAndSaveStoresIt() throws Exception {
        ready();
        // Each frame replaces the dialog message; the result frame closes it and fills the high,
        // low and pulse fields.
        Headset.heard(tonometer.keepQuiet());
        assertEquals("保持安静，请确定袖带与心脏部位保持同高", Headset.dialog());
        Headset.heard(tonometer.cuffPressure(300));
        assertEquals("气压：300，---", Headset.dialog());
        Headset.heard(tonometer.heartbeat());
        assertEquals("气压：300，检测到心跳...", Headset.dialog());
        Headset.heard(tonometer.result(128, 82, 70));
        assertNull(Headset.dialog());
        assertEquals("128/82/70", field(R.id.high) + "/" + field(R.id.low) + "/" + field(R.id.pulse));

        // Save stores the record and clears the fields; the record is read back on the app's
        // worker thread, off the main thread as the DAO requires.
        main.findViewById(R.id.save_btn).performClick();
        final List<MeasureRecord> saved = new ArrayList<MeasureRecord>();
        final CountDownLatch done = new CountDownLatch(1);
        ExecutorServiceUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saved.addAll(TonometerDao.getInstance(Host.app()).listByDay(null, System.currentTimeMillis()));
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, saved.size());
        MeasureRecord record = saved.get(0);
        assertEquals("128/82/70", record.highPressure + "/" + record.lowPressure + "/" + record.cardiacRate);
        assertEquals("", field(R.id.high));
    }

    /** Also after the cable was pulled and plugged back: the recording starts again. */
    @Test
    public void errorCodeIsShown() throws Exception {
        ready();
        Headset.plug(false);
        Headset.plug(true);
        Headset.heard(tonometer.error(3));
        assertEquals("错误：找不到高压值,袖带气压不足", Headset.dialog());
    }

    @Test
    public void frameWithBadChecksumIsIgnored() throws Exception {
        ready();
        // (0xE7 + 35 + 128 + 82 + 70) & 0xFF = 546 & 0xFF = 34; sending 35 makes the checksum
        // wrong. The error frame after it shows that later frames are still decoded.
        int sum = (0xE7 + 35 + 128 + 82 + 70) & 0xFF;
        Headset.heard(tonometer.bytes(0xE7, 35, 0, 128, 82, 70, sum + 1).error(1));
        assertEquals("错误：检测不到心跳", Headset.dialog());
        assertEquals("", field(R.id.high));
    }

    /** The checksum is a byte sum that wraps; a frame equal to the one before is dropped, later it counts again. */
    @Test
    public void checksumWrapsAndRepeatedFrameIsDropped() throws Exception {
        ready();
        // 0xE7 + 35 + 200 + 150 + 120 = 736, sent as 736 & 0xFF = 0xE0.
        Headset.heard(tonometer.result(200, 150, 120));
        assertEquals("200", field(R.id.high));
        // Save clears the fields, so a later fill can only come from a frame that is decoded
        // again.
        main.findViewById(R.id.save_btn).performClick();
        // The same frame straight after is dropped as a repeat, so the field stays empty.
        Headset.heard(tonometer.result(200, 150, 120));
        assertEquals("", field(R.id.high));
        // A different frame in between makes the same result count again.
        Headset.heard(tonometer.keepQuiet().result(200, 150, 120));
        assertEquals("200", field(R.id.high));
    }

    /** While the headset is plugged the app records endlessly; the app's other background tasks still run. */
    @Test
    public void recordingLeavesOtherBackgroundTasksFree() throws Exception {
        ready();
        Headset.heard(tonometer.keepQuiet());
        final CountDownLatch ran = new CountDownLatch(1);
        // A task on AsyncTask's default executor must run within five seconds while recording goes
        // on, so recording does not hold that executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ran.countDown();
                return null;
            }
        }.execute();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
