/*
 * Starts each test with the app connected to a device holding two records. Each test then ends the
 * link one way: the device going out of range, the app's own disconnect, or the adapter being
 * turned off. After each, it checks the disconnected title bar, the empty badge and the toast. It
 * also checks that tryAutoConnect reconnects when the device is back and gives up after its time
 * when it is not, and that a new scan can start once Bluetooth is on again.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private MainActivity main;
    private DeviceOnAir air;

    @Before
    public void connected() throws Exception {
        main = Phone.bluetoothMode();
        air = Phone.device();
        air.device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        air.device.addRecord(2025, 3, 15, 9, 30, 125, 82, 70);
        Phone.connect(main, air);
    }

    @Test
    public void afterALinkLossAutoConnectReconnectsToTheLastDevice() {
        air.device.setInRange(false);
        // Out of range, the device drops the link; DeviceOnAir reports this on the main looper, so
        // settle runs it before the checks.
        Phone.settle();
        assertDisconnected();
        air.device.setInRange(true);
        Phone.fragment(main).tryAutoConnect(5000);
        Phone.handshake(main, air);
        // A badge of 2 again shows the reconnect reran the handshake and read the record count.
        assertEquals("2", Phone.badge(main));
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
    }

    /** An auto-connect that gets no link in its time gives up. */
    @Test
    public void disconnectEndsTheLinkAndAnAutoConnectToADeviceAwayGivesUp() {
        Phone.fragment(main).disconnect();
        Phone.settle();
        assertFalse(air.device.isConnected());
        assertDisconnected();
        air.device.setInRange(false);
        Phone.fragment(main).tryAutoConnect(3000);
        Phone.settle();
        // Right after the auto-connect starts, the connecting dialog is up; its text is compared
        // as given.
        assertEquals("蓝牙连接中...", Phone.dialog());
        // Waiting three seconds for a window of 3000 closes the dialog and shows the disconnected
        // toast.
        Phone.wait(3);
        assertNull(Phone.dialog());
        assertEquals("蓝牙已断开", Phone.toast());
    }

    /** The adapter going off drops the BLE fragment and the link; on again, a new fragment scans for devices. */
    @Test
    public void bluetoothTurnedOffAndOnGivesAFreshStart() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter turning off, the lost link and the state broadcast are each made by the
        // test, in that order.
        adapter.disable();
        air.device.dropLink();
        state(BluetoothAdapter.STATE_OFF);
        assertDisconnected();
        // With the adapter off, the BLE fragment is gone, so fragment returns null.
        assertNull(Phone.fragment(main));
        adapter.enable();
        state(BluetoothAdapter.STATE_ON);
        Phone.tapRightItem(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one LE scan is running, the one started by tapping Connect on the fresh
        // fragment.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    private void state(int state) {
        // Sent through the activity so its registered receivers hear it; settle runs them.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Phone.settle();
    }

    private void assertDisconnected() {
        // The title may read either "Not connected" or "Connect". (?s) lets .* cover the rest of a
        // multi-line description, which also serves as the failure message.
        assertTrue(Host.describe(main), Host.describe(main).matches("(?s)title bar: \\[] Record \\[(Not connected|Connect)].*"));
        assertNull(Phone.badge(main));
        assertEquals("蓝牙已断开", Phone.toast());
    }
}
