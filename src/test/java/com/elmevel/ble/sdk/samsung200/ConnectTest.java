/*
 * Tests the samsung200 connection handshake and its failure paths. Connecting through SamsungPhone
 * must show the Connected title and the record count on the badge, and leave the expected UART
 * setup bytes on the device. One test wraps the device's write so the first time sync and the
 * first measurement permit are dropped, which shows that each is sent again. Two tests make the
 * link fail, once through a failed service discovery and once through a refused notification
 * subscription. In both the phone must end the link.
 */
package com.elmevel.ble.sdk.samsung200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.elmevel.ble.sdk.BeitManager;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import standin.Air;
import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Test
    public void connectingShakesHandsAndTheBadgeShowsTheDevicesRecordCount() throws Exception {
        MainActivity main = SamsungPhone.bluetoothMode();
        // BeitManager picked the samsung200 SDK for this phone.
        assertEquals("samsung200", BeitManager.getInstance(main).getSupportedSdkName());
        TonometerDevice device = SamsungPhone.device();
        device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        device.addRecord(2025, 3, 15, 9, 30, 125, 82, 70);
        SamsungPhone.connect(main, device);
        // Host.describe is also the failure message, so a mismatch prints the whole screen.
        assertTrue(Host.describe(main), Host.describe(main).startsWith("title bar: [] Record [Connected]"));
        assertEquals("2", SamsungPhone.badge(main));
        assertEquals("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂", SamsungPhone.toast());
        // The UART setup bytes the device recorded during the handshake.
        assertArrayEquals(new byte[] {0x21, 1, 6, 1}, device.uartSetup());
        assertEquals(10, SamsungPhone.fragment(main).getState());
        assertEquals(SamsungPhone.ADDRESS, BeitManager.getInstance(main).getLastConnectedDeviceAddress(main));
        // A three-byte frame is sent first, and then a count frame built by frame(4, 0, 5). The
        // badge must still reach 5 afterwards.
        device.send(new byte[] {(byte) 0xFF, (byte) 0xFE, 0});
        device.send(TonometerDevice.frame(4, 0, 5));
        SamsungPhone.until("the count after a zero length", () -> "5".equals(SamsungPhone.badge(main)));
    }

    /** An unanswered time sync is sent again 2 s later, and then an unanswered measurement permit (W28). */
    @Test
    public void anUnansweredTimeSyncOrMeasurementPermitIsSentAgain() throws Exception {
        MainActivity main = SamsungPhone.bluetoothMode();
        final int[] seen = new int[4];
        // Write returns true without passing the value on, so the phone sees success while the
        // device never gets the command.
        TonometerDevice device = new TonometerDevice(SamsungPhone.ADDRESS, "BP monitor") {
            @Override
            public boolean write(UUID service, UUID characteristic, byte[] value) {
                // Command byte at index 7 of a frame whose byte 1 is 3; any other write gets -1
                // and passes through.
                int command = value.length > 7 && value[1] == 3 ? value[7] : -1;
                // Trace: the first time sync is dropped (seen[2] goes 0 to 1), and the resend
                // passes (seen[2] becomes 2). The first permit after that is dropped because
                // seen[2] > 1 (seen[3] goes 0 to 1), and its resend passes (seen[3] becomes 2). A
                // permit arriving before the time sync is resent would pass without being counted.
                if (command == 2 && seen[2]++ == 0 || command == 3 && seen[2] > 1 && seen[3]++ == 0) {
                    return true;
                }
                return super.write(service, characteristic, value);
            }
        };
        Air.add(device);
        SamsungPhone.pick(main);
        SamsungPhone.until("the time sync", () -> seen[2] == 1);
        // Waits for the two-second resend of the time sync before expecting the permit.
        SamsungPhone.wait(2);
        SamsungPhone.until("the permit", () -> seen[3] == 1);
        SamsungPhone.wait(2);
        SamsungPhone.handshake(main, device);
        assertEquals(2, seen[2]);
        assertEquals(2, seen[3]);
        // The device received each command once, the resend; the dropped copy never reached it.
        assertEquals(1, device.received(2));
        assertEquals(1, device.received(3));
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
    }

    /** A service discovery that fails is no connection: the phone ends the link. */
    @Test
    public void aFailedServiceDiscoveryEndsTheLink() throws Exception {
        MainActivity main = SamsungPhone.bluetoothMode();
        TonometerDevice device = SamsungPhone.device();
        SamsungPhone.connect(main, device);
        GattAppService service = SamsungPhone.fragment(main).getMainService();
        // The SDK's GATT callback is reached by reflection so a failed discovery can be injected
        // into it directly.
        Object callback = SamsungPhone.field(service, "gattCallback");
        // Status 129 is non-zero; the test treats it as a failed discovery.
        callback.getClass().getMethod("onServicesDiscovered", BluetoothDevice.class, int.class).invoke(callback, service.bluetoothDevice, 129);
        SamsungPhone.settle();
        assertFalse(device.isConnected());
        // 21 is the state the fragment reports once the link has ended, the same as after
        // disconnect.
        assertEquals(21, SamsungPhone.fragment(main).getState());
    }

    /** The device refuses the notification subscription: the phone ends the link instead of going on without replies. */
    @Test
    public void aRefusedSubscriptionEndsTheLink() throws Exception {
        MainActivity main = SamsungPhone.bluetoothMode();
        TonometerDevice device = new TonometerDevice(SamsungPhone.ADDRESS, "BP monitor") {
            @Override
            public synchronized boolean setNotifying(UUID service, UUID characteristic, boolean on) {
                return false;
            }
        };
        Air.add(device);
        SamsungPhone.pick(main);
        SamsungPhone.settle();
        assertFalse(device.isConnected());
        assertEquals(21, SamsungPhone.fragment(main).getState());
        assertEquals("蓝牙已断开", SamsungPhone.toast());
        // No command 0 reached the device before the link ended.
        assertEquals(0, device.received(0));
    }
}
