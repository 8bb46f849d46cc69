/*
 * Checks the main screen's sync button. Records stored on a connected device are saved into the
 * app's database, the device and its badge are cleared, and the show tab lists the records. A link
 * lost partway through keeps what had arrived and reports the upload as interrupted. The upload
 * runs asynchronously, so SamsungPhone.until polls each condition. rows reads the saved records
 * back on a separate thread.
 */
package com.elmevel.ble.sdk.samsung200;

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
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Air;
import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    @Test
    public void syncSavesTheDevicesRecordsClearsTheDeviceAndTheBadgeAndTheShowTabListsThem() throws Exception {
        final MainActivity main = SamsungPhone.bluetoothMode();
        final TonometerDevice device = SamsungPhone.device();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added to get the month as the device expects
        // it.
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        // The arguments are year, month, day, hour and minute, then high pressure, low pressure
        // and heart rate, as the checks on the first row below confirm.
        device.addRecord(y, m, d, 0, 5, 123, 80, 72);
        device.addRecord(y, m, d, 0, 10, 141, 92, 66);
        SamsungPhone.connect(main, device);
        // The badge shows how many records are waiting on the device.
        assertEquals("2", SamsungPhone.badge(main));
        main.findViewById(R.id.btnMainSync).performClick();
        // A null badge means no badge is shown once nothing is waiting.
        SamsungPhone.until("the device cleared", () -> device.records().isEmpty() && SamsungPhone.badge(main) == null);
        assertEquals("上传离线数据完成", SamsungPhone.toast());
        SamsungPhone.until("two rows", () -> rows(main).size() == 2);
        MeasureRecord first = (MeasureRecord) rows(main).get(0);
        // The saved time is in epoch milliseconds in local time: today's date followed by 0005
        // gives the 00:05 record, which sorts first.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse(String.format("%d%02d%02d0005", y, m, d)).getTime(), first.time);
        assertEquals(123, first.highPressure);
        assertEquals(80, first.lowPressure);
        assertEquals(72, first.cardiacRate);
        // Rows that come from the device get this fixed memo.
        assertEquals("离线测量", first.memo);
        main.findViewById(R.id.btnMainShow).performClick();
        SamsungPhone.wait(1);
        String show = Host.describe(main);
        // The show tab lists each row as time, high, low and rate on separate lines.
        assertTrue(show, show.startsWith("title bar: [] History []") && show.contains("00:05\n123\n80\n72")
                && show.contains("00:10\n141\n92\n66"));
    }

    /** The device goes away when asked for its second record: the first is kept, the upload reported interrupted. */
    @Test
    public void aLinkLostDuringSyncReportsTheUploadInterrupted() throws Exception {
        final MainActivity main = SamsungPhone.bluetoothMode();
        final TonometerDevice device = new TonometerDevice(SamsungPhone.ADDRESS, "BP monitor") {
            @Override
            public boolean write(UUID service, UUID characteristic, byte[] value) {
                // The link drops before this write is passed on whenever bytes 7 and 8 are 5 and
                // 2; the length check keeps value[8] in range.
                if (value.length > 8 && value[7] == 5 && value[8] == 2) {
                    setInRange(false);
                }
                return super.write(service, characteristic, value);
            }
        };
        // This subclassed device is added to Air by hand before connecting.
        Air.add(device);
        device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        device.addRecord(2025, 3, 15, 21, 5, 141, 92, 66);
        SamsungPhone.connect(main, device);
        main.findViewById(R.id.btnMainSync).performClick();
        // Losing the link also clears the badge.
        SamsungPhone.until("the link lost", () -> SamsungPhone.badge(main) == null);
        assertEquals("上传离线数据中断", SamsungPhone.toast());
        // Only the record delivered before the drop is saved.
        SamsungPhone.until("one row", () -> rows(main).size() == 1);
    }

    /** The saved records, read off the main thread as the app reads them. */
    static List rows(MainActivity main) {
        // A one-slot array lets the lambda pass its result out, because a lambda can only capture
        // effectively final locals.
        final List[] rows = new List[1];
        Thread reader = new Thread(() -> rows[0] = TonometerDao.getInstance(main).listSince("time", 0));
        // Joining the thread makes rows return only after the read has finished.
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of returning a null list.
            throw new AssertionError(e);
        }
        return rows[0];
    }
}
