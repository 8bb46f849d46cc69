/*
 * Tests what the samsung100 SDK gives a caller on a connected device: RSSI polling that can be
 * stopped, the device information reads after the handshake, and battery and alert-level access by
 * a fragment the caller defines. Each test sets up the app and a TonometerDevice through Phone,
 * connects, and collects broadcast intents with Phone.heard. It then moves time on with
 * Phone.settle or Phone.wait before asserting. Whether readBattery succeeds is checked against two
 * fragments: the app's own, and Caller, which passes battery and alert service UUIDs to its
 * constructor.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Air;
import standin.TonometerDevice;

/** What the SDK offers a caller beyond the app's own use, on a connected device. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
    /**
     * Action of the characteristic-read broadcast, built on the Phone.GATT prefix; both read tests
     * filter their intents by it.
     */
    private static final String READ = Phone.GATT + "characteristic.read";

    @Test
    public void rssiIsPolledEveryThreeSecondsUntilStopped() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        TonometerDevice device = Phone.device();
        Phone.connect(main, device);
        // Requested before polling starts, so the list is already collecting when the first
        // reading is broadcast.
        List<Intent> rssi = Phone.heard(Phone.GATT + "rssi");
        // The first poll runs during settle and sees -70; the next poll, three seconds on, sees
        // -81.
        device.setRssi(-70);
        Phone.fragment(main).startReadingRSSI();
        Phone.settle();
        device.setRssi(-81);
        Phone.wait(3);
        // Polling stops here, and six more seconds would cover two further three-second polls, so
        // any later poll would push the count past 2.
        Phone.fragment(main).stopReadingRSSI();
        Phone.wait(6);
        assertEquals(2, rssi.size());
        // The RSSI extra is read as a short, so the default must be a short as well.
        assertEquals(-70, rssi.get(0).getShortExtra("RSSI", (short) 0));
        assertEquals(-81, rssi.get(1).getShortExtra("RSSI", (short) 0));
    }

    /** Read a second apart after the handshake; the battery only by a fragment that registers its service. */
    @Test
    public void deviceInformationIsReadAfterTheHandshake() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        TonometerDevice device = Phone.device();
        device.setInformation("BP-7", "0042", "3", "acme");
        Phone.connect(main, device);
        List<Intent> read = Phone.heard(READ);
        // The four reads come a second apart, so four seconds covers them all.
        Phone.wait(4);
        List<String> values = new ArrayList<String>();
        for (Intent i : read) {
            // substring(4, 8) takes the 16-bit short form out of a standard 128-bit Bluetooth UUID
            // string, for example "00002a24-..." gives "2a24". The value bytes are read back as
            // text.
            values.add(i.getStringExtra("UUID").substring(4, 8) + "=" + new String(i.getByteArrayExtra("VALUE")));
        }
        // Standard Device Information characteristics in read order: model number, serial number,
        // firmware revision and manufacturer name, matching the four setInformation arguments.
        assertEquals("[2a24=BP-7, 2a25=0042, 2a26=3, 2a29=acme]", values.toString());
        // The app's own fragment is asked too, and its readBattery must return false.
        assertFalse(Phone.fragment(main).getMainService().readBattery());
    }

    /** A caller's fragment that registers the battery and alert services reads and writes them; asked for an update, it has no OTA service to start. */
    @Test
    public void aCallersFragmentReadsTheBatteryAndWritesAlertLevels() {
        // This test builds its own host, a bare FragmentActivity, instead of using MainActivity in
        // Bluetooth mode, so it resets Air and the phone itself.
        Air.clear();
        Host.phone();
        TonometerDevice device = Phone.device();
        device.setBattery(57);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Caller caller = new Caller();
        activity.getSupportFragmentManager().beginTransaction().add(caller, "caller").commit();
        // Lets the fragment commit run, so Caller is attached before it is used.
        Host.idle();
        // Connects by address directly through the selection callback, with no scan dialog.
        caller.onRequestSelectDevice(Phone.ADDRESS);
        // The test takes state 10 as connected.
        Phone.until("connected", () -> caller.getState() == 10);
        List<Intent> read = Phone.heard(READ);
        assertTrue(caller.getMainService().readBattery());
        caller.getMainService().writeIasAlertLevel(2);
        caller.getMainService().writeLlsAlertLevel(1);
        // The test only requires this call to return without throwing when no listener is given;
        // it asserts nothing about the update.
        caller.getMainService().otaUpdate("firmware.hex", null);
        Phone.settle();
        // The battery read is the first broadcast heard, and its value is the single byte set with
        // setBattery(57).
        assertEquals(TonometerDevice.BATTERY_LEVEL.toString(), read.get(0).getStringExtra("UUID"));
        assertArrayEquals(new byte[] {57}, read.get(0).getByteArrayExtra("VALUE"));
        // Both writes reached the device: 2 on the immediate alert service, 1 on link loss.
        assertEquals(2, device.alertLevel(TonometerDevice.IMMEDIATE_ALERT));
        assertEquals(1, device.alertLevel(TonometerDevice.LINK_LOSS));
    }

    /**
     * Caller registers only the battery, immediate alert and link loss services. Its callbacks are
     * empty because the test reads results from broadcasts and from the device.
     */
    public static class Caller extends BLEBaseFragment {
        public Caller() {
            super(new String[] {BATTERY_UUID.toString(), IMMEDIATE_ALERT_UUID.toString(), LINK_LOSS_UUID.toString()});
        }

        public void characteristicRead(UUID uuid, byte[] value) {
        }

        public void characteristicWrite(UUID uuid, byte[] value) {
        }

        public void descriptorWrite(UUID uuid, byte[] value, int status) {
        }

        public void rssiRead(int rssi) {
        }

        /**
         * The GUI hooks do nothing; the activity hosting Caller here has no layout of its own.
         */
        public void setGUI() {
        }

        public void showConnectedGUI() {
        }

        public void showConnectingGUI() {
        }

        public void showDisconnectedGUI() {
        }
    }
}
