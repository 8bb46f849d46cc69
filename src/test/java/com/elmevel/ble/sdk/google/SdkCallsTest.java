/*
 * Robolectric tests of calls a caller can make on a connected device: RSSI polling, a battery
 * read, alert-level writes and the device information reads after the handshake. The device is
 * connected in connected(), and results are checked through intents captured by Phone.heard or
 * through the device's own state.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elmevel.tonometer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

/** What the SDK offers a caller beyond the app's own use, on a connected device. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /**
     * The action of characteristic-read broadcasts, used by two tests.
     */
    private static final String READ = "com.elmevel.ble.sdk.gatt.action.characteristic.read";
    private MainActivity main;
    private DeviceOnAir air;

    @Before
    public void connected() throws Exception {
        main = Phone.bluetoothMode();
        air = Phone.device();
        Phone.connect(main, air);
    }

    @Test
    public void rssiIsPolledEveryThreeSecondsUntilStopped() {
        List<Intent> rssi = Phone.heard("com.elmevel.ble.sdk.gatt.action.rssi");
        air.device.setRssi(-70);
        // Trace: the first read right away gives -70. After the change, the poll at 3 s gives -81.
        // stopReadingRSSI then holds the count at 2 through 6 more seconds, which would otherwise
        // bring two more polls.
        Phone.fragment(main).startReadingRSSI();
        Phone.settle();
        air.device.setRssi(-81);
        Phone.wait(3);
        Phone.fragment(main).stopReadingRSSI();
        Phone.wait(6);
        assertEquals(2, rssi.size());
        assertEquals(-70, rssi.get(0).getIntExtra("RSSI", 0));
        assertEquals(-81, rssi.get(1).getIntExtra("RSSI", 0));
    }

    @Test
    public void batteryLevelIsRead() {
        List<Intent> read = Phone.heard(READ);
        air.device.setBattery(57);
        // The listener is set up before the read, so the read's broadcast is captured.
        Phone.fragment(main).getMainService().readBattery();
        Phone.settle();
        assertEquals(TonometerDevice.BATTERY_LEVEL.toString(), read.get(0).getStringExtra("UUID"));
        assertArrayEquals(new byte[] {57}, read.get(0).getByteArrayExtra("VALUE"));
    }

    @Test
    public void alertLevelsAreWritten() {
        Phone.fragment(main).getMainService().writeIasAlertLevel(2);
        Phone.fragment(main).getMainService().writeLlsAlertLevel(1);
        // The writes are checked at once on the device, without settling first.
        assertEquals(2, air.device.alertLevel(TonometerDevice.IMMEDIATE_ALERT));
        assertEquals(1, air.device.alertLevel(TonometerDevice.LINK_LOSS));
    }

    /** Read a second apart after the handshake; without the OTA service no firmware check follows. */
    @Test
    public void deviceInformationIsReadAfterTheHandshake() {
        List<Intent> read = Phone.heard(READ);
        // Four seconds cover the four reads made a second apart.
        Phone.wait(4);
        List<String> values = new ArrayList<String>();
        for (Intent i : read) {
            // Characters 4 to 7 of a full Bluetooth base UUID string give its short form, such as
            // 2a24.
            values.add(i.getStringExtra("UUID").substring(4, 8) + "=" + new String(i.getByteArrayExtra("VALUE")));
        }
        assertEquals("[2a24=BP-1, 2a25=0001, 2a26=1, 2a29=acme]", values.toString());
    }
}
