/*
 * Drives the app's Bluetooth connect path through the Phone helpers and a DeviceOnAir. The tests
 * cover picking a device, the handshake commands the phone sends, and what the title bar, badge,
 * toast and SDK show afterward. Each test starts a fresh app in Bluetooth mode. It then follows
 * one path: a successful connection, a failed service discovery, a handshake step answered
 * wrongly, a switch to a second device, or a reconnect after doneWithDevice.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;

import com.elmevel.ble.sdk.BeitManager;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void connectingShakesHandsAndTheBadgeShowsTheDevicesRecordCount() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        DeviceOnAir air = Phone.device();
        air.device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        air.device.addRecord(2025, 3, 15, 9, 30, 125, 82, 70);
        Phone.connect(main, air);
        // Connected in the title bar and a badge of 2, the number of records added above, show the
        // handshake ran to its record count.
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
        assertEquals("2", Phone.badge(main));
        assertEquals("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂", Phone.toast());
        // The device keeps the bytes the phone wrote to set it up; all four must match exactly.
        assertArrayEquals(new byte[] {0x21, 1, 6, 1}, air.device.uartSetup());
        // The SDK keeps the address of the device just connected.
        assertEquals(Phone.ADDRESS, BeitManager.getInstance(main).getLastConnectedDeviceAddress(main));
    }

    /** A service discovery that fails is no connection: the phone ends the link. */
    @Test
    public void aFailedServiceDiscoveryEndsTheLink() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        DeviceOnAir air = Phone.device();
        Phone.connect(main, air);
        BluetoothGatt client = Phone.fragment(main).getMainService().bluetoothGatt;
        // Calls the app's own callback directly with GATT_FAILURE, as if discovery had failed
        // after the link came up; settle then runs the work it posts.
        shadowOf(client).getGattCallback().onServicesDiscovered(client, BluetoothGatt.GATT_FAILURE);
        Phone.settle();
        assertFalse(air.device.isConnected());
        // The fragment must report state 21 once the phone has ended the link.
        assertEquals(21, Phone.fragment(main).getState());
    }

    /** Each handshake step is sent again every 2 s until its reply succeeds, then never again. */
    @Test
    public void aWrongDeviceIdShowsItsMessageAndIsAskedForAgainUntilRight() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        final DeviceOnAir air = Phone.device();
        // With id 0xA3 the device's answer to step 1 is not accepted and the error dialog shows;
        // 0xA2, set below, is accepted.
        air.device.setDeviceId(0xA3);
        Phone.pick(main, air);
        Phone.until("the device id reply", () -> "DEVICE ID 错误".equals(Phone.dialog()));
        Phone.wait(2);
        // Two sends of step 1 after 2 s: the first one plus one resend.
        assertEquals(2, air.device.received(1));
        air.device.setDeviceId(0xA2);
        Phone.wait(2);
        Phone.handshake(main, air);
        // Six more seconds pass after the handshake. Step 1 stays at 3 sends: two rejected ones
        // and the accepted one. Steps 0, 2 and 3 stay at 1, so no step is sent again once its
        // reply succeeded.
        Phone.wait(6);
        assertEquals(1, air.device.received(0));
        assertEquals(3, air.device.received(1));
        assertEquals(1, air.device.received(2));
        assertEquals(1, air.device.received(3));
    }

    /** Connecting to another device closes the first device's GATT client and shakes hands with the new one. */
    @Test
    public void connectingToAnotherDeviceClosesTheFirstClient() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        DeviceOnAir first = Phone.device();
        Phone.connect(main, first);
        BluetoothGatt firstClient = Phone.fragment(main).getMainService().bluetoothGatt;
        DeviceOnAir second = new DeviceOnAir(new TonometerDevice("00:11:22:AA:BB:DD", "BP monitor"));
        // The second device is reached by address through the fragment, not through the scan
        // dialog.
        Phone.fragment(main).connect(second.device.address());
        Phone.handshake(main, second);
        // The first client must be closed, not only disconnected.
        assertTrue(shadowOf(firstClient).isClosed());
        assertFalse(first.device.isConnected());
        assertTrue(second.device.isConnected());
    }

    /** After the SDK's doneWithDevice the link is still up at system level: connecting again opens a new client. */
    @Test
    public void connectingAgainAfterDoneWithDeviceOpensANewClient() throws Exception {
        MainActivity main = Phone.bluetoothMode();
        final DeviceOnAir air = Phone.device();
        Phone.connect(main, air);
        Phone.fragment(main).getMainService().doneWithDevice();
        Phone.fragment(main).connect(Phone.ADDRESS);
        // Steps 0 and 4 each reaching two sends means a complete second handshake ran.
        Phone.until("the second handshake", () -> air.device.received(0) == 2 && air.device.received(4) == 2);
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
    }
}
