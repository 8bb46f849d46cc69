/*
 * Checks offline sync end to end on samsung100. Two records are placed on the device for today,
 * the device is connected, and the badge shows their count. The sync button is tapped, and the
 * test waits until the device is empty and the badge has gone. It then checks the toast, the rows
 * stored through TonometerDao, and the History list on the Show tab.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;
import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Test
    public void syncSavesTheDevicesRecordsClearsTheDeviceAndTheShowTabListsThem() throws Exception {
        final MainActivity main = Phone.bluetoothMode();
        final TonometerDevice device = Phone.device();
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, hence the +1 before the month goes to addRecord and into the
        // expected timestamp.
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        device.addRecord(y, m, d, 0, 5, 123, 80, 72);
        device.addRecord(y, m, d, 0, 10, 141, 92, 66);
        Phone.connect(main, device);
        assertEquals("2", Phone.badge(main));
        main.findViewById(R.id.btnMainSync).performClick();
        // Sync is finished only when both hold: the device has no records and the badge is
        // cleared.
        Phone.until("the device cleared", () -> device.records().isEmpty() && Phone.badge(main) == null);
        assertEquals("上传离线数据完成", Phone.toast());
        Phone.until("two rows", () -> rows(main).size() == 2);
        MeasureRecord first = (MeasureRecord) rows(main).get(0);
        // The expected time is parsed in local time from a zero-padded string, for example year
        // 2024, month 3, day 7 gives "202403070005".
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse(String.format("%d%02d%02d0005", y, m, d)).getTime(), first.time);
        assertEquals("123 80 72 离线测量", first.highPressure + " " + first.lowPressure + " " + first.cardiacRate + " " + first.memo);
        main.findViewById(R.id.btnMainShow).performClick();
        Phone.wait(1);
        String show = Host.describe(main);
        // The description is also the failure message, so a mismatch shows the whole screen text.
        assertTrue(show, show.startsWith("title bar: [] History []") && show.contains("00:05\n123\n80\n72")
                && show.contains("00:10\n141\n92\n66"));
    }

    /** The saved records, read off the main thread as the app reads them. */
    static List rows(MainActivity main) {
        // A one-element array lets the lambda hand its result back to this thread.
        final List[] rows = new List[1];
        Thread reader = new Thread(() -> rows[0] = TonometerDao.getInstance(main).listSince("time", 0));
        reader.start();
        try {
            // join returns only after the reader has finished, so rows[0] is set when it is
            // returned.
            reader.join();
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of returning null.
            throw new AssertionError(e);
        }
        return rows[0];
    }
}
