/*
 * Checks SDK calls on a connected tonometer beyond the ones the app itself makes: RSSI polling, a
 * battery read, two alert-level writes and the device-information reads after the handshake.
 * Before each test the phone is put in Bluetooth mode and connected to a device. Three of the four
 * tests gather broadcast intents with SamsungPhone.heard before they act, then let time pass and
 * check what was heard. The fourth checks what the device stored.
 */
package com.elmevel.ble.sdk.samsung200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
     * The action of the broadcasts that carry a characteristic's value, with the UUID and VALUE
     * extras.
     */
    private static final String READ = "com.elmevel.ble.sdk.gatt.action.characteristic.read";
    private MainActivity main;
    private TonometerDevice device;

    /**
     * Runs before each test, so every test starts with the device already connected.
     */
    @Before
    public void connected() throws Exception {
        main = SamsungPhone.bluetoothMode();
        device = SamsungPhone.device();
        SamsungPhone.connect(main, device);
    }

    @Test
    public void rssiIsPolledEveryThreeSecondsUntilStopped() {
        // The list is taken before polling starts so that the first poll's broadcast is caught.
        List<Intent> rssi = SamsungPhone.heard("com.elmevel.ble.sdk.gatt.action.rssi");
        device.setRssi(-70);
        SamsungPhone.fragment(main).startReadingRSSI();
        // Settling delivers the first poll, which reads -70. The value then changes, and three
        // seconds later the second poll reads -81.
        SamsungPhone.settle();
        device.setRssi(-81);
        SamsungPhone.wait(3);
        SamsungPhone.fragment(main).stopReadingRSSI();
        // Six more seconds would hold two more polls if stopping did nothing, so a count of
        // exactly two shows that polling stopped.
        SamsungPhone.wait(6);
        assertEquals(2, rssi.size());
        assertEquals(-70, rssi.get(0).getIntExtra("RSSI", 0));
        assertEquals(-81, rssi.get(1).getIntExtra("RSSI", 0));
    }

    @Test
    public void batteryLevelIsRead() {
        List<Intent> read = SamsungPhone.heard(READ);
        device.setBattery(57);
        // True only means the read was issued; the value comes later as a READ broadcast, so the
        // test settles before checking.
        assertTrue(SamsungPhone.fragment(main).getMainService().readBattery());
        SamsungPhone.settle();
        assertEquals(TonometerDevice.BATTERY_LEVEL.toString(), read.get(0).getStringExtra("UUID"));
        assertArrayEquals(new byte[] {57}, read.get(0).getByteArrayExtra("VALUE"));
    }

    @Test
    public void alertLevelsAreWritten() {
        assertTrue(SamsungPhone.fragment(main).getMainService().writeIasAlertLevel(2));
        assertTrue(SamsungPhone.fragment(main).getMainService().writeLlsAlertLevel(1));
        SamsungPhone.settle();
        // The device keeps a level for each service, so the two writes must land on different
        // characteristics.
        assertEquals(2, device.alertLevel(TonometerDevice.IMMEDIATE_ALERT));
        assertEquals(1, device.alertLevel(TonometerDevice.LINK_LOSS));
    }

    /** Read a second apart after the handshake; without the OTA service no firmware check follows. */
    @Test
    public void deviceInformationIsReadAfterTheHandshake() {
        List<Intent> read = SamsungPhone.heard(READ);
        // Four seconds covers the handshake and the reads, which come a second apart.
        SamsungPhone.wait(4);
        List<String> values = new ArrayList<String>();
        for (Intent i : read) {
            // Characters 4 to 8 of a full UUID string are its 16-bit short id, so 00002a24-...
            // gives 2a24.
            values.add(i.getStringExtra("UUID").substring(4, 8) + "=" + new String(i.getByteArrayExtra("VALUE")));
        }
        // Comparing the joined list checks both the order and the number of reads.
        assertEquals("[2a24=BP-1, 2a25=0001, 2a26=1, 2a29=acme]", values.toString());
    }
}
