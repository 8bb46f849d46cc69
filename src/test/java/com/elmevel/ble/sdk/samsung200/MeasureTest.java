/*
 * Tests a blood-pressure measurement on samsung200 from tap to result. Each test starts connected
 * through SamsungPhone. The device is scripted with willMeasure or willFail, and the right
 * title-bar item is tapped. The test then follows the dialog text second by second. A successful
 * run must end with the readings on the record tab; a failed one must end with the error text,
 * after which a new measurement can start.
 */
package com.elmevel.ble.sdk.samsung200;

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

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private MainActivity main;
    private TonometerDevice device;

    @Before
    public void connected() throws Exception {
        main = SamsungPhone.bluetoothMode();
        device = SamsungPhone.device();
        SamsungPhone.connect(main, device);
    }

    @Test
    public void measuringShowsCuffPressureAndHeartbeatThenFillsTheRecordTab() {
        // Scripts the next measurement's result: high 128, low 84, pulse 70.
        device.willMeasure(128, 84, 70);
        SamsungPhone.tapRightItem(main);
        SamsungPhone.settle();
        assertEquals("保持安静，请确定袖带与心脏部位保持同高", SamsungPhone.dialog());
        // After 3 s the dialog shows the cuff pressure, with "---" because no heartbeat is known
        // yet.
        SamsungPhone.wait(3);
        assertTrue(SamsungPhone.dialog(), SamsungPhone.dialog().matches("气压：\\d+，---"));
        SamsungPhone.wait(1);
        assertTrue(SamsungPhone.dialog(), SamsungPhone.dialog().endsWith("，检测到心跳..."));
        SamsungPhone.wait(1);
        // One second after the heartbeat step the dialog closes and the readings are filled in.
        assertNull(SamsungPhone.dialog());
        assertEquals("128", text(R.id.high));
        assertEquals("84", text(R.id.low));
        assertEquals("70", text(R.id.pulse));
        // The device received commands 0x20 and 0x23 exactly once each during the run.
        assertEquals(1, device.received(0x20));
        assertEquals(1, device.received(0x23));
    }

    /** A running measurement is not started again; its error code ends it with its text, and the next one may start. */
    @Test
    public void anErrorCodeShowsItsTextAndEndsTheMeasurement() {
        // Scripts the next measurement to fail with error code 3.
        device.willFail(3);
        SamsungPhone.tapRightItem(main);
        SamsungPhone.settle();
        // A second tap while measuring only shows a toast and sends nothing new.
        SamsungPhone.tapRightItem(main);
        assertEquals("测量中...", SamsungPhone.toast());
        SamsungPhone.wait(2);
        assertEquals("错误：找不到高压值,袖带气压不足", SamsungPhone.dialog());
        assertEquals(1, device.received(0x24));
        device.willMeasure(120, 80, 60);
        SamsungPhone.tapRightItem(main);
        SamsungPhone.settle();
        // Two 0x20 commands in all, from the first and third taps, which shows the second tap sent
        // nothing.
        assertEquals(2, device.received(0x20));
        assertEquals("保持安静，请确定袖带与心脏部位保持同高", SamsungPhone.dialog());
    }

    /**
     * Text of the TextView with the given id in the main activity.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
