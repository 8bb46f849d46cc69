/*
 * Runs measurements through the right title item on a connected device. Before each tap the device
 * is told to measure or to fail. The test then steps the looper second by second through the
 * progress dialog, ending at the values on the record tab or at the error text. It counts the
 * commands the phone sent, by command byte, through received.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private static final String QUIET = "保持安静，请确定袖带与心脏部位保持同高";
    private MainActivity main;
    private DeviceOnAir air;

    @Before
    public void connected() throws Exception {
        main = Phone.bluetoothMode();
        air = Phone.device();
        Phone.connect(main, air);
    }

    @Test
    public void measuringShowsCuffPressureAndHeartbeatThenFillsTheRecordTab() {
        // The values the device will report; they reappear below as high, low and pulse.
        air.device.willMeasure(128, 84, 70);
        Phone.tapRightItem(main);
        Phone.until("the start", () -> QUIET.equals(Phone.dialog()));
        // The dialog is timed: after 3 s it shows digits for the pressure and a placeholder for
        // the heartbeat. A second later it ends with the heartbeat text, and after one more second
        // it is closed.
        Phone.wait(3);
        assertTrue(Phone.dialog(), Phone.dialog().matches("气压：\\d+，---"));
        Phone.wait(1);
        assertTrue(Phone.dialog(), Phone.dialog().endsWith("，检测到心跳..."));
        Phone.wait(1);
        assertNull(Phone.dialog());
        assertEquals("128", text(R.id.high));
        assertEquals("84", text(R.id.low));
        assertEquals("70", text(R.id.pulse));
        // Commands 0x20 and 0x23 were each sent exactly once during the whole measurement.
        assertEquals(1, air.device.received(0x20));
        assertEquals(1, air.device.received(0x23));
    }

    /** A running measurement is not started again; its error code ends it with its text, and the next one may start. */
    @Test
    public void anErrorCodeShowsItsTextAndEndsTheMeasurement() {
        air.device.willFail(3);
        Phone.tapRightItem(main);
        Phone.until("the start", () -> Phone.dialog() != null);
        // A second tap while a measurement runs only shows a toast. Command 0x20 stays at one send
        // until the next start, which the final check counts as two.
        Phone.tapRightItem(main);
        assertEquals("测量中...", Phone.toast());
        Phone.wait(2);
        // willFail(3) chooses the error code; the dialog shows that code's text, compared as
        // given.
        assertEquals("错误：找不到高压值,袖带气压不足", Phone.dialog());
        // The error is answered with exactly one 0x24 command.
        assertEquals(1, air.device.received(0x24));
        air.device.willMeasure(120, 80, 60);
        Phone.tapRightItem(main);
        Phone.until("the second start", () -> QUIET.equals(Phone.dialog()));
        assertEquals(2, air.device.received(0x20));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
