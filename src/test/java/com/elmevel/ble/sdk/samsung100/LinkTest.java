/*
 * Robolectric tests of an established link: loss out of range followed by an automatic reconnect,
 * a disconnect followed by tryAutoConnect, an auto-connect that runs out of time, and the adapter
 * turned off and on. connected() links to a device holding one record. reconnected() can therefore
 * recognise a second handshake by the badge reading 1.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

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
        main = Phone.bluetoothMode();
        device = Phone.device();
        device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        Phone.connect(main, device);
    }

    /** The app reconnects by itself after a link loss, once the device is back in range. */
    @Test
    public void aLostLinkIsShownAndMadeAgainWhenTheDeviceIsBack() {
        device.setInRange(false);
        Phone.settle();
        assertDisconnected();
        assertEquals("蓝牙连接中...", Phone.dialog());
        // Three seconds out of range, then back; a second later the reconnect is awaited.
        Phone.wait(3);
        device.setInRange(true);
        Phone.wait(1);
        reconnected();
    }

    @Test
    public void afterADisconnectAutoConnectReconnectsToTheLastDevice() {
        Phone.fragment(main).disconnect();
        Phone.settle();
        assertFalse(device.isConnected());
        assertDisconnected();
        // The reconnect has up to 5000 ms.
        Phone.fragment(main).tryAutoConnect(5000);
        reconnected();
    }

    /** An auto-connect that gets no link in its time gives up. */
    @Test
    public void anAutoConnectToADeviceAwayGivesUp() {
        Phone.fragment(main).disconnect();
        device.setInRange(false);
        Phone.settle();
        // 3000 ms pass with the device away. The dialog then closes with the disconnect toast, and
        // once back in range the device still gets no link two seconds later.
        Phone.fragment(main).tryAutoConnect(3000);
        Phone.settle();
        assertEquals("蓝牙连接中...", Phone.dialog());
        Phone.wait(3);
        assertNull(Phone.dialog());
        assertEquals("蓝牙已断开", Phone.toast());
        device.setInRange(true);
        Phone.wait(2);
        assertFalse(device.isConnected());
    }

    /** The adapter going off drops the BLE fragment and the link; on again, a new fragment connects. */
    @Test
    public void bluetoothTurnedOffAndOnGivesAFreshStart() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        // The device's own side of the link is dropped too, and the state change is broadcast by
        // hand through state.
        device.dropLink();
        state(BluetoothAdapter.STATE_OFF);
        assertDisconnected();
        // The BLE fragment is removed while the adapter is off.
        assertNull(Phone.fragment(main));
        Phone.wait(2);
        assertFalse(device.isConnected());
        adapter.enable();
        state(BluetoothAdapter.STATE_ON);
        // After the adapter is on again a new pick is needed, which the fresh fragment connects.
        Phone.pick(main);
        reconnected();
    }

    private void state(int state) {
        // Broadcasts an adapter state change as the system would, then settles.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Phone.settle();
    }

    private void assertDisconnected() {
        assertEquals("title bar: [] Record [Not connected]", Phone.title(main));
        assertNull(Phone.badge(main));
        assertEquals("蓝牙已断开", Phone.toast());
    }

    private void reconnected() {
        // received(4) is the count that Phone.handshake waits on. Reaching 2 means a handshake
        // after the one in connected().
        Phone.until("a second handshake", () -> device.received(4) == 2 && Phone.badge(main) != null);
        assertEquals("1", Phone.badge(main));
        assertEquals("title bar: [] Record [Connected]", Phone.title(main));
    }
}
