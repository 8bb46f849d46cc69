/*
 * Robolectric tests of connecting through Samsung's BLE SDK 1.0: picking a device in the scan
 * dialog, pairing it first when it is not bonded, and the handshake that ends with the record
 * count on the badge. They also cover a refused subscription and the adapter restart after a
 * connect with no link. Phone.bond imitates the system by setting the bond state, broadcasting
 * ACTION_BOND_STATE_CHANGED and settling. The fields are set inside each test, since some tests
 * build their own device.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.elmevel.ble.sdk.BeitManager;
import com.elmevel.tonometer.MainActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Air;
import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private MainActivity main;
    private TonometerDevice device;

    @Test
    public void connectingShakesHandsAndTheBadgeShowsTheDevicesRecordCount() throws Exception {
        main = Phone.bluetoothMode();
        device = Phone.device();
        device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        device.addRecord(2025, 3, 15, 9, 30, 125, 82, 70);
        Phone.connect(main, device);
        assertEquals("title bar: [] Record [Connected]", Phone.title(main));
        assertEquals("2", Phone.badge(main));
        assertEquals("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂", Phone.toast());
        // The exact setup bytes the device must have received during the handshake.
        assertArrayEquals(new byte[] {0x21, 1, 6, 1}, device.uartSetup());
        assertEquals(Phone.ADDRESS, BeitManager.getInstance(main).getLastConnectedDeviceAddress(main));
        // A frame of 0xFF, 0xFE and a zero length goes first. The app must still take the count
        // frame after it, so the badge turns to 5.
        device.send(new byte[] {(byte) 0xFF, (byte) 0xFE, 0});
        device.send(TonometerDevice.frame(4, 0, 5));
        Phone.until("the count after a zero length", () -> "5".equals(Phone.badge(main)));
    }

    /** A device never paired is bonded first; the connect follows once the phone reports the bond. */
    @Test
    public void aNewDeviceIsConnectedOnceThePairingHasBondedIt() throws Exception {
        newDevicePicked();
        // Until the bond is reported no connect happens, and the connecting dialog stays up.
        assertFalse(device.isConnected());
        assertEquals("蓝牙连接中...", Phone.dialog());
        // The bonded broadcast starts the connect. handshake then waits for its last step.
        Phone.bond(Phone.remote(), BluetoothDevice.BOND_BONDED);
        Phone.handshake(main, device);
        assertEquals("title bar: [] Record [Connected]", Phone.title(main));
    }

    /** Bond news of another device changes nothing; a refused pairing ends the attempt as a disconnect. */
    @Test
    public void aRefusedPairingEndsTheAttemptAndOtherDevicesBondsAreIgnored() throws Exception {
        newDevicePicked();
        TonometerDevice other = new TonometerDevice("00:11:22:AA:BB:DD", "another");
        Air.add(other);
        // This bond news names another address, so the attempt in progress ignores it and the
        // other device stays unconnected.
        Phone.bond(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(other.address()), BluetoothDevice.BOND_BONDED);
        assertFalse(other.isConnected());
        assertEquals("蓝牙连接中...", Phone.dialog());
        // With createBond set to fail, BOND_NONE stands for a refused pairing. It closes the
        // dialog and shows the disconnect toast.
        shadowOf(Phone.remote()).setCreatedBond(false);
        Phone.bond(Phone.remote(), BluetoothDevice.BOND_NONE);
        assertNull(Phone.dialog());
        assertEquals("蓝牙已断开", Phone.toast());
        // Four more seconds show that no later retry connects.
        Phone.wait(4);
        assertFalse(device.isConnected());
    }

    /** The device refuses the notification subscription: the phone ends the link instead of going on without replies. */
    @Test
    public void aRefusedSubscriptionEndsTheLink() throws Exception {
        main = Phone.bluetoothMode();
        device = new TonometerDevice(Phone.ADDRESS, "BP monitor") {
            @Override
            public synchronized boolean setNotifying(UUID service, UUID characteristic, boolean on) {
                // Every subscription request is refused.
                return false;
            }
        };
        Air.add(device);
        shadowOf(Phone.remote()).setName(device.name());
        shadowOf(Phone.remote()).setBondState(BluetoothDevice.BOND_BONDED);
        Phone.pick(main);
        Phone.settle();
        assertFalse(device.isConnected());
        assertEquals("蓝牙已断开", Phone.toast());
        // No setup bytes arrive, because the link ended before the handshake.
        assertNull(device.uartSetup());
    }

    /** A connect that gets no link within 10 s restarts the adapter: off, and on again a second later. */
    @Test
    public void aConnectWithoutALinkIn10SecondsRestartsTheAdapter() throws Exception {
        main = Phone.bluetoothMode();
        // The device is out of range, so the connect gets no link.
        Phone.device().setInRange(false);
        Phone.fragment(main).connect(Phone.ADDRESS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Trace: at 9 s the adapter is still on. At 10 s it is off, and at 11 s it is on again.
        Phone.wait(9);
        assertTrue(adapter.isEnabled());
        Phone.wait(1);
        assertFalse(adapter.isEnabled());
        Phone.wait(1);
        assertTrue(adapter.isEnabled());
    }

    /** The device in range but never paired, picked in the scan dialog: the phone starts pairing. */
    private void newDevicePicked() throws Exception {
        main = Phone.bluetoothMode();
        device = Phone.device();
        shadowOf(Phone.remote()).setBondState(BluetoothDevice.BOND_NONE);
        // BOND_NONE with createBond set to succeed makes the pick start a pairing.
        shadowOf(Phone.remote()).setCreatedBond(true);
        Phone.pick(main);
    }
}
