package com.elmevel.ble.sdk.samsung200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private MainActivity main;
    private TonometerDevice device;

    @Before
    public void connected() throws Exception {
        main = SamsungPhone.bluetoothMode();
        device = SamsungPhone.device();
        device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        device.addRecord(2025, 3, 15, 9, 30, 125, 82, 70);
        SamsungPhone.connect(main, device);
    }

    /** The stored last device is a BluetoothDevice handed to the service wait thread, which connects it. */
    @Test
    public void afterALinkLossAutoConnectReconnectsToTheLastDevice() {
        device.setInRange(false);
        SamsungPhone.settle();
        assertDisconnected();
        device.setInRange(true);
        SamsungPhone.fragment(main).tryAutoConnect(5000);
        SamsungPhone.handshake(main, device);
        assertEquals("2", SamsungPhone.badge(main));
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
    }

    /** An auto-connect that gets no link in its time gives up. */
    @Test
    public void disconnectEndsTheLinkAndAnAutoConnectToADeviceAwayGivesUp() {
        SamsungPhone.fragment(main).disconnect();
        SamsungPhone.settle();
        assertFalse(device.isConnected());
        assertEquals(21, SamsungPhone.fragment(main).getState());
        assertDisconnected();
        device.setInRange(false);
        SamsungPhone.fragment(main).tryAutoConnect(3000);
        SamsungPhone.settle();
        assertEquals("蓝牙连接中...", SamsungPhone.dialog());
        SamsungPhone.wait(3);
        assertNull(SamsungPhone.dialog());
        assertEquals("蓝牙已断开", SamsungPhone.toast());
    }

    /** A connect that gets no link turns the adapter off after 10 s and on again a second later. */
    @Test
    public void aConnectWithoutALinkResetsTheAdapterAfterTenSeconds() {
        SamsungPhone.fragment(main).disconnect();
        device.setInRange(false);
        SamsungPhone.settle();
        SamsungPhone.fragment(main).connect(SamsungPhone.ADDRESS);
        SamsungPhone.wait(9);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        SamsungPhone.wait(1);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        SamsungPhone.wait(1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    /**
     * The adapter going off drops the link (the SDK reports it) and the BLE fragment, while the device
     * information is still being read; on again, a new fragment scans, and the user picks the device and connects.
     */
    @Test
    public void bluetoothTurnedOffAndOnLetsTheUserConnectAgain() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        state(BluetoothAdapter.STATE_OFF);
        assertDisconnected();
        assertFalse(device.isConnected());
        assertNull(SamsungPhone.fragment(main));
        adapter.enable();
        state(BluetoothAdapter.STATE_ON);
        SamsungPhone.connect(main, device);
        SamsungPhone.wait(4);
        assertEquals("2", SamsungPhone.badge(main));
        assertTrue(Host.describe(main).startsWith("title bar: [] Record [Connected]"));
    }

    private void state(int state) {
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        SamsungPhone.settle();
    }

    private void assertDisconnected() {
        assertTrue(Host.describe(main), Host.describe(main).matches("(?s)title bar: \\[] Record \\[(Not connected|Connect)].*"));
        assertNull(SamsungPhone.badge(main));
        assertEquals("蓝牙已断开", SamsungPhone.toast());
    }
}
