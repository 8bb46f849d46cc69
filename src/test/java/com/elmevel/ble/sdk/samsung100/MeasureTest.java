/*
 * Robolectric test of a measurement on a connected device. willMeasure primes the device, and a
 * tap on the right title item starts the measurement. The dialog then changes at one-second steps
 * before it closes and the values fill the record tab.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elmevel.tonometer.MainActivity;
import com.elmevel.tonometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    @Test
    public void measuringShowsCuffPressureAndHeartbeatThenFillsTheRecordTab() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        TonometerDevice device = Phone.device();
        Phone.connect(main, device);
        // The result is set before the tap, so the measurement returns these values.
        device.willMeasure(128, 84, 70);
        Phone.tapRightItem(main);
        Phone.settle();
        assertEquals("保持安静，请确定袖带与心脏部位保持同高", Phone.dialog());
        // After 3 s the dialog shows a number of cuff pressure and --- where the heartbeat will
        // go.
        Phone.wait(3);
        assertTrue(Phone.dialog(), Phone.dialog().matches("气压：\\d+，---"));
        Phone.wait(1);
        assertTrue(Phone.dialog(), Phone.dialog().endsWith("，检测到心跳..."));
        // One more second closes the dialog, and the record views hold the primed values.
        Phone.wait(1);
        assertNull(Phone.dialog());
        assertEquals("128", text(main, R.id.high));
        assertEquals("84", text(main, R.id.low));
        assertEquals("70", text(main, R.id.pulse));
        // The device received exactly one 0x23 message from the whole measurement.
        assertEquals(1, device.received(0x23));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
